/*
 * Section identifiers; their declaration order differs from the display order.
 */
package com.dralera.discovery.common;

public enum SectionsId {
    DISCOVER_QUALITIES,
    DISCOVER_PERSONALITY,
    DISCOVER_TRAIT,
    SHARE_AVATAR,
    SEND_REPORT,
    DISCOVER_IMPROVEMENT,
    DISCOVER_TRIGGER
}
