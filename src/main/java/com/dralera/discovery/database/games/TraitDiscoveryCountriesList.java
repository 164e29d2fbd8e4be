/*
 * Holds one country's id, name and continent id, fixed after construction, and passes them between
 * Android components as a Parcelable.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

public class TraitDiscoveryCountriesList implements Parcelable {
    /**
     * Android looks up this static field by name when unparcelling, and newArray lets typed arrays
     * be built for parcelled lists.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public TraitDiscoveryCountriesList createFromParcel(Parcel p)
        {
            return new TraitDiscoveryCountriesList(p);
        }

        public TraitDiscoveryCountriesList[] newArray(int size)
        {
            return new TraitDiscoveryCountriesList[size];
        }
    };

    private int countryId;
    private String countryName;
    private int continentId;

    public TraitDiscoveryCountriesList(int countryId, String countryName, int continentId){
        this.countryId = countryId;
        this.countryName = countryName;
        this.continentId = continentId;
    }

    public int getCountryId() {
        return countryId;
    }
    public String getCountryName() {
        return countryName;
    }
    public int getContinentId() {
        return continentId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, a String and an int; the Parcel constructor reads the same three in the same
     * order, and that order is the only link between the two.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(countryId);
        out.writeString(countryName);
        out.writeInt(continentId);
    }

    private TraitDiscoveryCountriesList(Parcel in)
    {
        this.countryId = in.readInt();
        this.countryName = in.readString();
        this.continentId = in.readInt();
    }
}
