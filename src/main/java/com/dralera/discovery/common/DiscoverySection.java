/*
 * Holds one home-screen section's id, display name, icon string and state. Sections are built by
 * DiscoveryLiteral.getDiscoverySections, which can raise an earlier entry to COMPLETED through
 * setCompletedState. As a Parcelable, the two enums are written as Serializable and the strings as
 * plain strings.
 */
package com.dralera.discovery.common;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverySection implements Parcelable {

    /* This class holds the id, name, icon and state of a section */

    private SectionsId sectionId;
    private String sectionName;
    private String sectionIcon;
    private SectionStates sectionState;

    DiscoverySection(SectionsId sectionId, String sectionName, String sectionIcon, SectionStates
            sectionState) {
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.sectionIcon = sectionIcon;
        this.sectionState = sectionState;
    }

    public SectionsId getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public SectionStates getSectionState() {
        return sectionState;
    }

    /**
     * Package-private, so only this package can force the state; getDiscoverySections uses it when
     * a later section implies an earlier one is done.
     */
    void setCompletedState() {
        sectionState = SectionStates.COMPLETED;
    }

    public String getSectionIcon() {
        return sectionIcon;
    }

    /* Parcelable implementation */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must match the read order in the Parcel constructor: id, name, icon, state.
        dest.writeSerializable(sectionId);
        dest.writeString(sectionName);
        dest.writeString(sectionIcon);
        dest.writeSerializable(sectionState);
    }

    private DiscoverySection(Parcel in) {

        sectionId = (SectionsId) in.readSerializable();
        sectionName = in.readString();
        sectionIcon = in.readString();
        sectionState = (SectionStates) in.readSerializable();

    }

    public static final Creator CREATOR = new Creator() {
        public DiscoverySection[] newArray(int size) {
            return new DiscoverySection[size];
        }

        public DiscoverySection createFromParcel(Parcel in) {
            return new DiscoverySection(in);
        }
    };
}
