/*
 * Holds one sub-program's ids, title, description flag and text, image reference and instructions,
 * and moves them between Android components as a Parcelable. The public constructor fills every
 * field from its arguments. writeToParcel flattens the fields in a fixed order, and CREATOR
 * rebuilds an instance through the private Parcel constructor, which must read the same fields in
 * that same order.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

public class TraitDiscoveryPostTestSubProgramDetails implements Parcelable {

    private int baseProgramId;
    private int subProgramId;
    private int competencyId;

    private String subProgram;

    private int subProgHasDesc;

    private String subProgDesc;

    private String subProgImg;
    private String subProgInstructions;

    public TraitDiscoveryPostTestSubProgramDetails(int baseProgramId, int subProgramId, int competencyId,
                                                   String subProgram, int subProgHasDesc, String subProgDesc,
                                                   String subProgImg, String subProgInstructions) {

        this.baseProgramId = baseProgramId;
        this.subProgramId = subProgramId;
        this.competencyId = competencyId;
        this.subProgram = subProgram;
        this.subProgHasDesc = subProgHasDesc;
        this.subProgDesc = subProgDesc;
        this.subProgImg = subProgImg;
        this.subProgInstructions = subProgInstructions;
    }

    public int getBaseProgramId() {
        return baseProgramId;
    }
    public int getSubProgramId() {
        return subProgramId;
    }
    public String getSubProgram() {
        return subProgram;
    }
    public String getSubProgDesc() {
        return subProgDesc;
    }
    public String getSubProgImg() {
        return subProgImg;
    }
    public String getSubProgInstructions() {
        return subProgInstructions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(baseProgramId);
        dest.writeInt(subProgramId);
        dest.writeInt(competencyId);

        dest.writeString(subProgram);
        dest.writeInt(subProgHasDesc);
        dest.writeString(subProgDesc);
        dest.writeString(subProgImg);
        dest.writeString(subProgInstructions);
    }

    /**
     * Android finds this static field by its name when unparcelling. newArray lets it allocate a
     * typed array when an array of this class is parcelled.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TraitDiscoveryPostTestSubProgramDetails[] newArray(int size) {
            return new TraitDiscoveryPostTestSubProgramDetails[size];
        }

        public TraitDiscoveryPostTestSubProgramDetails createFromParcel(Parcel in) {
            return new TraitDiscoveryPostTestSubProgramDetails(in);
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote, and a null string written there comes back
     * as null here.
     */
    private TraitDiscoveryPostTestSubProgramDetails(Parcel in) {
        baseProgramId = in.readInt();
        subProgramId = in.readInt();
        competencyId = in.readInt();

        subProgram = in.readString();
        subProgHasDesc = in.readInt();
        subProgDesc = in.readString();
        subProgImg = in.readString();
        subProgInstructions = in.readString();
    }

}
