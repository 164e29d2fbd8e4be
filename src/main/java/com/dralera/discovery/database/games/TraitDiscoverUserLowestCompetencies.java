/*
 * Gathers a user's lowest-scored competencies across programs into seven arrays read by index,
 * with a separate count in noOfQualities, and passes them between Android components as a
 * Parcelable. The constructor converts each incoming list to an array. writeToParcel and the
 * private Parcel constructor keep one field order so an instance survives the round trip.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TraitDiscoverUserLowestCompetencies implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public TraitDiscoverUserLowestCompetencies createFromParcel(Parcel p)
        {
            return new TraitDiscoverUserLowestCompetencies(p);
        }

        public TraitDiscoverUserLowestCompetencies[] newArray(int size)
        {
            return new TraitDiscoverUserLowestCompetencies[size];
        }
    };

    /**
     * Each array is sized from its own list, so nothing here makes the seven lengths agree.
     */
    private int[] programId;
    private String[] programName;
    private int[] subProgramId;
    private String[] subProgramName;
    private int[] competencyId;
    private String[] compentencyName;
    private int[] userValue;

    /**
     * Stored as given and never compared with the array lengths.
     */
    private int noOfQualities;

    /**
     * Copying into arrays detaches this object from the caller's lists. A null list, or a null
     * Integer element being unboxed, throws NullPointerException.
     */
    public TraitDiscoverUserLowestCompetencies( ArrayList<Integer> progIds,
                                        ArrayList<String> programNames,
                                        ArrayList<Integer> subProgramIds,
                                        ArrayList<String> subProgramNames, ArrayList<Integer> cmptIds,
                                        ArrayList<String> cmptNames, ArrayList<Integer> usrValues, int noOfQualities ){

        this.programId = new int[progIds.size()];
        for(int i=0;i<this.programId.length;i++)
            this.programId[i] = progIds.get(i).intValue();
        this.programName = new String[programNames.size()];
        for(int i=0;i<programNames.size();i++)
            this.programName[i] = programNames.get(i);
        this.subProgramId = new int[subProgramIds.size()];
        for(int i=0;i<subProgramId.length;i++)
            this.subProgramId[i] = subProgramIds.get(i).intValue();
        this.subProgramName = new String[subProgramNames.size()];
        for(int i=0;i<subProgramNames.size();i++)
            this.subProgramName[i] = subProgramNames.get(i);
        this.competencyId = new int[cmptIds.size()];
        for(int i=0;i<competencyId.length;i++)
            this.competencyId[i] = cmptIds.get(i).intValue();
        this.compentencyName = new String[cmptNames.size()];
        for(int i=0;i<cmptNames.size();i++)
            this.compentencyName[i] = cmptNames.get(i);
        this.userValue = new int[usrValues.size()];
        for(int i=0;i<userValue.length;i++)
            this.userValue[i] = usrValues.get(i).intValue();

        this.noOfQualities = noOfQualities;
    }

    /**
     * The getters hand out the internal arrays, so a caller's writes change this object and what
     * it later parcels.
     */
    public int[] getProgramId() {
        return programId;
    }
    public int[] getSubProgramId() {
        return subProgramId;
    }
    public int[] getCompetencyId() {
        return competencyId;
    }
    public String[] getCompentencyName() {
        return compentencyName;
    }
    public int[] getUserValue() {
        return userValue;
    }
    public int getNoOfQualities() {
        return noOfQualities;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these back in the same order: alternating int and String
     * arrays, then the user values, then the count. Reordering either side misreads every later
     * field.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeIntArray(programId);
        out.writeStringArray(programName);
        out.writeIntArray(subProgramId);
        out.writeStringArray(subProgramName);
        out.writeIntArray(competencyId);
        out.writeStringArray(compentencyName);
        out.writeIntArray(userValue);
        out.writeInt(noOfQualities);
    }

    private TraitDiscoverUserLowestCompetencies(Parcel in)
    {
        this.programId = in.createIntArray();
        this.programName = in.createStringArray();
        this.subProgramId = in.createIntArray();
        this.subProgramName = in.createStringArray();
        this.competencyId = in.createIntArray();
        this.compentencyName = in.createStringArray();
        this.userValue = in.createIntArray();
        this.noOfQualities = in.readInt();
    }
}
