/*
 * Holds one questionnaire situation: its text, the answer options with their ids, the trait it
 * belongs to and the answer the user gave. The answer is the only field with a setter, so it can
 * be recorded after construction and then travel with the rest of the object when it is parcelled
 * between Android components. writeToParcel and the private Parcel constructor share one field
 * order.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TraitDiscoveryQuestionnaireGameSituation implements Parcelable {

    private int traitPairId;
    private int situationId;
    private String situationText;

    private int[] optionIds;
    private String[] options;
    private int noOptions;

    private int traitId;

    private int userAnswer = -999;

    public TraitDiscoveryQuestionnaireGameSituation(int traitPairId, int situationId, String situationText, ArrayList<Integer> optionIds,
                                                    ArrayList<String> options, int noOptions, int traitId, int userAnswer) {
        this.traitPairId = traitPairId;
        this.situationId = situationId;
        this.situationText = situationText;

        // Option ids and texts are copied into new arrays, so later changes to the caller's lists
        // do not reach this object. A null Integer in optionIds throws NullPointerException on
        // unboxing.
        this.optionIds = new int[optionIds.size()];
        for(int i = 0; i < this.optionIds.length; i++) {
            this.optionIds[i] = optionIds.get(i);
        }

        this.options = new String[options.size()];
        for(int i = 0; i < options.size(); i++) {
            this.options[i] = options.get(i);
        }

        // noOptions is kept as given and is not checked against the array lengths.
        this.noOptions = noOptions;
        this.traitId = traitId;
        this.userAnswer = userAnswer;
    }

    /**
     * Returns traitPairId; the getter's name puts the words in a different order from the field's.
     */
    public int getPairTraitId() {
        return traitPairId;
    }
    public int getSituationId() {
        return situationId;
    }
    public String getSituationText() {
        return situationText;
    }
    public String[] getOptions() {
        return options;
    }
    public int getTraitId() {
        return traitId;
    }
    public int getUserAnswer() {
        return userAnswer;
    }
    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(traitPairId);
        dest.writeInt(situationId);
        dest.writeString(situationText);

        dest.writeIntArray(optionIds);
        dest.writeStringArray(options);
        dest.writeInt(noOptions);

        dest.writeInt(traitId);
        dest.writeInt(userAnswer);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TraitDiscoveryQuestionnaireGameSituation[] newArray(int size) {
            return new TraitDiscoveryQuestionnaireGameSituation[size];
        }

        public TraitDiscoveryQuestionnaireGameSituation createFromParcel(Parcel in) {
            return new TraitDiscoveryQuestionnaireGameSituation(in);
        }
    };

    private TraitDiscoveryQuestionnaireGameSituation(Parcel in) {
        traitPairId = in.readInt();
        situationId = in.readInt();
        situationText = in.readString();

        optionIds = in.createIntArray();
        options = in.createStringArray();
        noOptions = in.readInt();

        traitId = in.readInt();
        userAnswer = in.readInt();
    }

}
