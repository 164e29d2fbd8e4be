/*
 * Pairs a trait name with its strength and weakness texts and passes them between Android
 * components as a Parcelable. All three fields are set once in the constructor. Only the strength
 * and weakness have getters, but the name still travels through the parcel.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

public class TraitDiscoveryTraitStrengthWeakness implements Parcelable {

    private String traitName;
    private String traitStrength;
    private String traitWeakness;

    public TraitDiscoveryTraitStrengthWeakness(String traitName, String traitStrength, String traitWeakness) {
        this.traitName = traitName;
        this.traitStrength = traitStrength;
        this.traitWeakness = traitWeakness;
    }

    public String getTraitStrength() {
        return traitStrength;
    }
    public String getTraitWeakness() {
        return traitWeakness;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(traitName);
        dest.writeString(traitStrength);
        dest.writeString(traitWeakness);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TraitDiscoveryTraitStrengthWeakness[] newArray(int size) {
            return new TraitDiscoveryTraitStrengthWeakness[size];
        }

        public TraitDiscoveryTraitStrengthWeakness createFromParcel(Parcel in) {
            return new TraitDiscoveryTraitStrengthWeakness(in);
        }
    };

    private TraitDiscoveryTraitStrengthWeakness(Parcel in) {
        traitName = in.readString();
        traitStrength = in.readString();
        traitWeakness = in.readString();
    }

}
