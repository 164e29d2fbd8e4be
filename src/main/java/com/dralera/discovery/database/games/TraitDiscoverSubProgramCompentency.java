/*
 * Carries one competency or quality entry of a sub-program, with the value the user gave it,
 * across Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * handle the eight fields in the same fixed order. setUserValue is the only mutator, so only the
 * user's value can change after construction.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

public class TraitDiscoverSubProgramCompentency implements Parcelable {
    /**
     * Raw-typed, so calls made through CREATOR return Object.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public TraitDiscoverSubProgramCompentency createFromParcel(Parcel p)
        {
            return new TraitDiscoverSubProgramCompentency(p);
        }

        public TraitDiscoverSubProgramCompentency[] newArray(int size)
        {
            return new TraitDiscoverSubProgramCompentency[size];
        }
    };

    private int baseProgramId;
    private int subProgramId;
    /**
     * isCompentencyOrQuality and isOther are plain ints, stored and parcelled without any check on
     * their values.
     */
    private int isCompentencyOrQuality;
    private int compentencyNo;
    private String competencyName;
    private String competencyDesc;
    private int isOther;
    private int userValue;

    public TraitDiscoverSubProgramCompentency(int progId, int subPrgId,
                int isCompentency, int cmptNo, String cmptName, String cmptDesc,
                                              int isOthers, int usrValue ){
        this.baseProgramId = progId;
        this.subProgramId = subPrgId;
        this.isCompentencyOrQuality = isCompentency;
        this.compentencyNo = cmptNo;
        this.competencyName = cmptName;
        this.competencyDesc = cmptDesc;
        this.isOther = isOthers;
        this.userValue = usrValue;
    }

    public int getBaseProgramId() {
        return baseProgramId;
    }
    public int getSubProgramId() {
        return subProgramId;
    }
    public int getCompentencyNo() {
        return compentencyNo;
    }
    public String getCompetencyDesc() {
        return competencyDesc;
    }
    public int getUserValue() {
        return userValue;
    }
    /**
     * Replaces the stored value, which is what writeToParcel sends from then on.
     */
    public void setUserValue(int userQualityValue){
        this.userValue = userQualityValue;
    }
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: four ints, two strings, then two ints.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(baseProgramId);
        out.writeInt(subProgramId);
        out.writeInt(isCompentencyOrQuality);
        out.writeInt(compentencyNo);
        out.writeString(competencyName);
        out.writeString(competencyDesc);
        out.writeInt(isOther);
        out.writeInt(userValue);
    }

    private TraitDiscoverSubProgramCompentency(Parcel in)
    {
        this.baseProgramId = in.readInt();
        this.subProgramId = in.readInt();
        this.isCompentencyOrQuality = in.readInt();
        this.compentencyNo = in.readInt();
        this.competencyName = in.readString();
        this.competencyDesc = in.readString();
        this.isOther = in.readInt();
        this.userValue = in.readInt();
    }
}
