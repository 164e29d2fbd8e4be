/*
 * Section progress levels; getDiscoverySections starts every section at LOCKED.
 */
package com.dralera.discovery.common;

public enum SectionStates {
    LOCKED,
    UNLOCKED,
    IN_PROGRESS,
    COMPLETED
}
