/*
 * Carries one state entry as an immutable Parcelable: its id, its name and the id of the country
 * it belongs to. It has only a constructor and getters. writeToParcel and the private Parcel
 * constructor move the three fields in the order int, string, int.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

public class TraitDiscoveryStatesList implements Parcelable {

    private int stateId;
    private String stateName;
    private int countryId;

    public TraitDiscoveryStatesList(int stateId, String stateName, int countryId) {
        this.stateId = stateId;
        this.stateName = stateName;
        this.countryId = countryId;
    }

    public int getStateId() {
        return stateId;
    }
    public String getStateName() {
        return stateName;
    }
    public int getCountryId() {
        return countryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stateId);
        dest.writeString(stateName);
        dest.writeInt(countryId);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TraitDiscoveryStatesList[] newArray(int size) {
            return new TraitDiscoveryStatesList[size];
        }

        public TraitDiscoveryStatesList createFromParcel(Parcel in) {
            return new TraitDiscoveryStatesList(in);
        }
    };

    private TraitDiscoveryStatesList(Parcel in) {
        stateId = in.readInt();
        stateName = in.readString();
        countryId = in.readInt();
    }
}
