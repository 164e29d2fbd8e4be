/*
 * Holds one sub-program's competency scores and lowest-competency data so they can pass between
 * Android components as a Parcelable. The constructor copies each incoming list into a primitive
 * array. writeToParcel flattens the fields in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TraitDiscoverCompentencyStats implements Parcelable {
    /**
     * Android finds this static field by name to rebuild instances from a Parcel; because it is
     * raw-typed, calls made through it return Object unless cast.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public TraitDiscoverCompentencyStats createFromParcel(Parcel p)
        {
            return new TraitDiscoverCompentencyStats(p);
        }

        public TraitDiscoverCompentencyStats[] newArray(int size)
        {
            return new TraitDiscoverCompentencyStats[size];
        }
    };

    private int baseProgramId;
    private int subProgramId;
    private String baseProgram;
    private String subProgram;
    /**
     * compentencyNo, compentencyName and compentencyValue are read by index, but each is sized
     * from its own list, so nothing here forces their lengths to match.
     */
    private int compentencyNo[];
    private String compentencyName[];
    private int compentencyValue[];
    private int lowestCompetency[];
    private int lowestCompetencyCount;
    private int lowestCompetencyValue;
    private int competencyGroup[];
    private int subProgramScale;

    /**
     * Each list is copied element by element, so later changes to the lists do not reach this
     * object. A null list, or a null Integer element being unboxed, throws NullPointerException.
     */
    public TraitDiscoverCompentencyStats( int baseId, int subId,
                                          String baseProg, String subProg, ArrayList<Integer> compNos,
                                          ArrayList<String> compNames, ArrayList<Integer> userCompetencies,
                                          ArrayList<Integer> lowestCompetencies,int lowestCompetencyCount, int lowestCompetencyValue,
                                          ArrayList<Integer> compsGroup, int subProgramScale ){
        this.baseProgramId = baseId;
        this.subProgramId = subId;
        this.baseProgram = baseProg;
        this.subProgram = subProg;
        this.compentencyNo = new int[compNos.size()];
        for(int i=0;i<compentencyNo.length;i++)
            compentencyNo[i] = compNos.get(i).intValue();
        this.compentencyName = new String[compNames.size()];
        for(int i=0;i<compNames.size();i++)
            compentencyName[i] = compNames.get(i);
        this.compentencyValue = new int[userCompetencies.size()];
        for(int i=0;i<compentencyValue.length;i++)
            compentencyValue[i] = userCompetencies.get(i).intValue();
        this.lowestCompetency = new int[lowestCompetencies.size()];
        for(int i=0;i<lowestCompetency.length;i++)
            lowestCompetency[i] = lowestCompetencies.get(i).intValue();
        this.lowestCompetencyCount = lowestCompetencyCount;
        this.lowestCompetencyValue = lowestCompetencyValue;
        this.competencyGroup = new int[compsGroup.size()];
        for(int i=0;i<competencyGroup.length;i++)
            competencyGroup[i] = compsGroup.get(i).intValue();
        this.subProgramScale = subProgramScale;
    }

    public int getBaseProgramId() {
        return baseProgramId;
    }
    public int getSubProgramId() {
        return subProgramId;
    }
    /**
     * The array getters return the internal arrays themselves, so writes by a caller change this
     * object and what it later parcels.
     */
    public int[] getCompentencyNo() {
        return compentencyNo;
    }
    public String[] getCompentencyName() {
        return compentencyName;
    }
    public int[] getCompentencyValue() {
        return compentencyValue;
    }
    public int[] getCompetencyGroup() {
        return competencyGroup;
    }
    public int getSubProgramScale() {
        return subProgramScale;
    }
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format; the Parcel constructor must read the same types in
     * the same order, or every later field is misread.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(baseProgramId);
        out.writeInt(subProgramId);
        out.writeString(baseProgram);
        out.writeString(subProgram);
        out.writeIntArray(compentencyNo);
        out.writeStringArray(compentencyName);
        out.writeIntArray(compentencyValue);
        out.writeIntArray(lowestCompetency);
        out.writeInt(lowestCompetencyCount);
        out.writeInt(lowestCompetencyValue);
        out.writeIntArray(competencyGroup);
        out.writeInt(subProgramScale);
    }

    private TraitDiscoverCompentencyStats(Parcel in)
    {
        this.baseProgramId = in.readInt();
        this.subProgramId = in.readInt();
        this.baseProgram = in.readString();
        this.subProgram = in.readString();
        // createIntArray reads the length prefix that writeIntArray wrote, so each array comes
        // back at its written length, and a null array comes back as null.
        this.compentencyNo = in.createIntArray();
        this.compentencyName = in.createStringArray();
        this.compentencyValue = in.createIntArray();
        this.lowestCompetency = in.createIntArray();
        this.lowestCompetencyCount = in.readInt();
        this.lowestCompetencyValue = in.readInt();
        this.competencyGroup = in.createIntArray();
        this.subProgramScale = in.readInt();
    }
}
