/*
 * Carries a questionnaire's display name, its trait pair id and a lock flag, and can be parcelled
 * between Android components. The lock flag is the only mutable field and is changed through
 * setIsLocked.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

public class TraitDiscoveryQuestionnaireList implements Parcelable {

    private String questionnaireName;
    private int traitPairId;
    /**
     * Held as an int, so the setter and the parcel pass through whatever int value the caller
     * gives.
     */
    private int isLocked;

    public TraitDiscoveryQuestionnaireList(String questionnaireName, int traitPairId, int isLocked) {
        this.questionnaireName = questionnaireName;
        this.traitPairId = traitPairId;
        this.isLocked = isLocked;
    }

    public String getQuestionnaireName() {
        return questionnaireName;
    }
    public int getTraitPairId() {
        return traitPairId;
    }
    public int getIsLocked() {
        return isLocked;
    }
    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionnaireName);
        dest.writeInt(traitPairId);
        dest.writeInt(isLocked);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TraitDiscoveryQuestionnaireList[] newArray(int size) {
            return new TraitDiscoveryQuestionnaireList[size];
        }

        public TraitDiscoveryQuestionnaireList createFromParcel(Parcel in) {
            return new TraitDiscoveryQuestionnaireList(in);
        }
    };

    private TraitDiscoveryQuestionnaireList(Parcel in) {
        questionnaireName = in.readString();
        traitPairId = in.readInt();
        isLocked = in.readInt();
    }
}
