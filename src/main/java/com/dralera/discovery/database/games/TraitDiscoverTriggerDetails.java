/*
 * Holds the triggers of one trait within a trait pair as arrays of ids, selection flags and texts,
 * plus a separate trigger count, and moves them between Android components as a Parcelable. The
 * List getters rebuild ArrayLists from the arrays using that count. The parcel methods write and
 * read the six fields in one fixed order.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TraitDiscoverTriggerDetails implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public TraitDiscoverTriggerDetails createFromParcel(Parcel p)
        {
            return new TraitDiscoverTriggerDetails(p);
        }

        public TraitDiscoverTriggerDetails[] newArray(int size)
        {
            return new TraitDiscoverTriggerDetails[size];
        }
    };

    private int traitPairId;
    private int traitId;
    private int triggerId[];
    private int isTriggerSelected[];
    private String triggerText[];
    /**
     * Kept apart from the array lengths, and the List getters rely on this count rather than on
     * the arrays.
     */
    private int noOfTriggers;

    /**
     * Each list is copied into its own array at its own size; noOfTriggers is taken as given and
     * is not checked against them.
     */
    public TraitDiscoverTriggerDetails(int traitPairId, int traitId,
                                       ArrayList<Integer> triggerIds, ArrayList<Integer> isTriggerSelected,
                                       ArrayList<String> triggerTxt, int noOfTriggers ){
        this.traitPairId = traitPairId;
        this.traitId = traitId;
        this.triggerId = new int[triggerIds.size()];
        for(int i=0;i<triggerId.length;i++)
            triggerId[i] = triggerIds.get(i).intValue();
        this.isTriggerSelected = new int[isTriggerSelected.size()];
        for(int i=0;i<this.isTriggerSelected.length;i++)
            this.isTriggerSelected[i] = isTriggerSelected.get(i).intValue();
        this.triggerText = new String[triggerTxt.size()];
        for(int i=0;i<triggerTxt.size();i++)
            triggerText[i] = triggerTxt.get(i);
        this.noOfTriggers = noOfTriggers;
    }

    public int getTraitPairId() {
        return traitPairId;
    }
    public int getTraitId() {
        return traitId;
    }
    public int[] getTriggerId() {
        return triggerId;
    }
    /**
     * Reads the first noOfTriggers ids. Arrays of 5 with a count of 3 give three entries, and a
     * count above the array length throws ArrayIndexOutOfBoundsException.
     */
    public ArrayList<Integer> getTriggerIdList() {
        ArrayList<Integer> trgList = new ArrayList<Integer>();
        for(int i=0;i < noOfTriggers;i++)
            trgList.add(new Integer(triggerId[i]));
        return trgList;
    }
    public int[] getIsTriggerSelected() {
        return isTriggerSelected;
    }
    /**
     * Follows the same count rule as getTriggerIdList, so entries past noOfTriggers are left out.
     */
    public ArrayList<Integer> getIsTriggerSelectedList() {
        ArrayList<Integer> isTrgList = new ArrayList<Integer>();
        for(int i=0;i < noOfTriggers;i++)
            isTrgList.add(this.isTriggerSelected[i]);
        return isTrgList;
    }
    public String[] getTriggerText() {
        return triggerText;
    }
    /**
     * The text list also stops at noOfTriggers, not at the array length.
     */
    public ArrayList<String> getTriggerTextList() {
        ArrayList<String> trgList = new ArrayList<String>();
        for(int i=0;i < noOfTriggers;i++)
            trgList.add(triggerText[i]);
        return trgList;
    }
    public int getNoOfTriggers() {
        return noOfTriggers;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: two ints, two int arrays, a string array, then
     * the count.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(traitPairId);
        out.writeInt(traitId);
        out.writeIntArray(triggerId);
        out.writeIntArray(isTriggerSelected);
        out.writeStringArray(triggerText);
        out.writeInt(noOfTriggers);

    }

    private TraitDiscoverTriggerDetails(Parcel in)
    {
        this.traitPairId = in.readInt();
        this.traitId = in.readInt();
        this.triggerId = in.createIntArray();
        this.isTriggerSelected = in.createIntArray();
        this.triggerText = in.createStringArray();
        this.noOfTriggers = in.readInt();

    }
}
