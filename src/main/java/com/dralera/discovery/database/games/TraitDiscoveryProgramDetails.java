/*
 * Describes a base program together with its sub-programs, which are stored as parallel arrays.
 * The public constructor copies six caller lists into int and String arrays, and the getters hand
 * those arrays out. writeToParcel and the Parcel constructor flatten and rebuild the whole object
 * for passing between Android components. The scalar fields go into the parcel first and the six
 * arrays follow, so both methods must keep that order.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TraitDiscoveryProgramDetails implements Parcelable {

    private int baseProgramId;
    private String baseProgram;
    private String baseProgramImage;
    private int hasDesc;
    private String desc;
    /**
     * Stored exactly as passed. The constructor does not compare it with the lengths of the
     * sub-program arrays, and each of those arrays takes its size from its own list.
     */
    private int noOfSubPrograms;

    /**
     * The constructor fills each array position by position from its own argument list, so entry i
     * in every array comes from index i of the matching list.
     */
    private int[] subProgramId;
    private String[] subProgram;
    private int[] subProgHasDesc;
    private String[] subProgDesc;

    private String[] subProgImg;
    private String[] subProgInstructions;

    public TraitDiscoveryProgramDetails(int baseProgramId, String baseProgram, String baseProgramImage, int hasDesc,
                                        String desc, int noOfSubPrograms, ArrayList<Integer> subProgramId, ArrayList<String> subProgram,
                                        ArrayList<Integer> subProgHasDesc, ArrayList<String> subProgDesc,
                                        ArrayList<String> subProgImg, ArrayList<String> subProgInstructions) {

        this.baseProgramId = baseProgramId;
        this.baseProgram = baseProgram;
        this.baseProgramImage = baseProgramImage;
        this.hasDesc = hasDesc;
        this.desc = desc;
        this.noOfSubPrograms = noOfSubPrograms;

        // Each list is unboxed one element at a time. A null list throws NullPointerException at
        // size(), and a null Integer element throws it on unboxing. For example, the list [4, 9]
        // becomes the int array {4, 9}.
        this.subProgramId = new int[subProgramId.size()];
        for(int i = 0; i < this.subProgramId.length; i++) {
            this.subProgramId[i] = subProgramId.get(i);
        }

        // Each String element is copied as a reference, so null entries stay null. An empty list
        // gives a zero-length array.
        this.subProgram = new String[subProgram.size()];
        for(int i = 0; i < subProgram.size(); i++) {
            this.subProgram[i] = subProgram.get(i);
        }

        this.subProgHasDesc = new int[subProgHasDesc.size()];
        for(int i = 0; i < this.subProgHasDesc.length; i++) {
            this.subProgHasDesc[i] = subProgHasDesc.get(i);
        }

        this.subProgDesc = new String[subProgDesc.size()];
        for(int i = 0; i < subProgDesc.size(); i++) {
            this.subProgDesc[i] = subProgDesc.get(i);
        }

        this.subProgImg = new String[subProgImg.size()];
        for(int i = 0; i < subProgImg.size(); i++) {
            this.subProgImg[i] = subProgImg.get(i);
        }

        this.subProgInstructions = new String[subProgInstructions.size()];
        for(int i = 0; i < subProgInstructions.size(); i++) {
            this.subProgInstructions[i] = subProgInstructions.get(i);
        }
    }

    public int getBaseProgramId() {
        return baseProgramId;
    }
    public String getBaseProgram() {
        return baseProgram;
    }
    public String getBaseProgramImage() {
        return baseProgramImage;
    }
    public int getHasDesc() {
        return hasDesc;
    }
    public String getDesc() {
        return desc;
    }
    public int getNoOfSubPrograms() {
        return noOfSubPrograms;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's writes to it change this object
     * and what is later parcelled.
     */
    public int[] getSubProgramId() {
        return subProgramId;
    }
    public String[] getSubProgram() {
        return subProgram;
    }
    public String[] getSubProgDesc() {
        return subProgDesc;
    }
    public String[] getSubProgImg() {
        return subProgImg;
    }
    public String[] getSubProgInstruction() {
        return subProgInstructions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(baseProgramId);
        dest.writeString(baseProgram);
        dest.writeString(baseProgramImage);
        dest.writeInt(hasDesc);
        dest.writeString(desc);
        dest.writeInt(noOfSubPrograms);
        dest.writeIntArray(subProgramId);
        dest.writeStringArray(subProgram);
        dest.writeIntArray(subProgHasDesc);
        dest.writeStringArray(subProgDesc);
        dest.writeStringArray(subProgImg);
        dest.writeStringArray(subProgInstructions);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TraitDiscoveryProgramDetails[] newArray(int size) {
            return new TraitDiscoveryProgramDetails[size];
        }

        public TraitDiscoveryProgramDetails createFromParcel(Parcel in) {
            return new TraitDiscoveryProgramDetails(in);
        }
    };

    /**
     * Must mirror writeToParcel read for read. createIntArray and createStringArray build fresh
     * arrays sized from the length written ahead of each array.
     */
    public TraitDiscoveryProgramDetails(Parcel in) {
        baseProgramId = in.readInt();
        baseProgram = in.readString();
        baseProgramImage = in.readString();
        hasDesc = in.readInt();
        desc = in.readString();
        noOfSubPrograms = in.readInt();
        subProgramId = in.createIntArray();
        subProgram = in.createStringArray();
        subProgHasDesc = in.createIntArray();
        subProgDesc = in.createStringArray();
        subProgImg = in.createStringArray();
        subProgInstructions = in.createStringArray();
    }

}
