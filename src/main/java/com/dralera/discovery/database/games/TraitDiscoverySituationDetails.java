/*
 * Holds one situation with its text, question, background image path, option ids and texts, and
 * the user's answer; the answer is the only field that can change after construction. Unlike the
 * sibling classes that copy options into arrays, this class keeps the caller's ArrayList objects
 * and sends them through the parcel with Java serialization. writeToParcel and the private Parcel
 * constructor must stay in the same order.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TraitDiscoverySituationDetails implements Parcelable {

    private int groupId;
    private int situationId;
    private String situationText;
    private String question_text;
    private String bgImagePath;

    private ArrayList<Integer> optionId;
    private ArrayList<String> optionText;
    /**
     * Stored as given; nothing here checks it against the size of the two lists.
     */
    private int noOfOptions;
    private int userAnswer = -999;

    public TraitDiscoverySituationDetails(int groupId, int situationId, String situationText, String question_text,
                                          String bgImagePath, ArrayList<Integer> optionId, ArrayList<String> optionText,
                                          int noOfOptions, int userAnswer) {
        this.groupId = groupId;
        this.situationId = situationId;
        this.situationText = situationText;
        this.question_text = question_text;
        this.bgImagePath = bgImagePath;
        // The lists are stored by reference, not copied. Changes the caller makes to them later,
        // and changes made through the list returned by getOptionText, show up in this object.
        this.optionId = optionId;
        this.optionText = optionText;
        this.noOfOptions = noOfOptions;
        this.userAnswer = userAnswer;
    }

    public int getGroupId() {
        return groupId;
    }
    public int getSituationId() {
        return situationId;
    }
    public String getSituationText() {
        return situationText;
    }
    public String getQuestionText() {
        return question_text;
    }
    public String getBgImagePath() {
        return bgImagePath;
    }
    public ArrayList<String> getOptionText() {
        return optionText;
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
        dest.writeInt(groupId);
        dest.writeInt(situationId);
        dest.writeString(situationText);
        dest.writeString(question_text);
        dest.writeString(bgImagePath);
        // Each ArrayList goes through Java serialization, which works because ArrayList and its
        // Integer or String elements are Serializable. The reader gets new list objects, not the
        // ones that were written.
        dest.writeSerializable(optionId);
        dest.writeSerializable(optionText);
        dest.writeInt(noOfOptions);
        dest.writeInt(userAnswer);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TraitDiscoverySituationDetails[] newArray(int size) {
            return new TraitDiscoverySituationDetails[size];
        }

        public TraitDiscoverySituationDetails createFromParcel(Parcel in) {
            return new TraitDiscoverySituationDetails(in);
        }
    };

    private TraitDiscoverySituationDetails(Parcel in) {
        groupId = in.readInt();
        situationId = in.readInt();
        situationText = in.readString();
        question_text = in.readString();
        bgImagePath = in.readString();
        // readSerializable returns a Serializable, so these casts are unchecked. They hold only
        // while writeToParcel writes these two lists in this order.
        optionId = (ArrayList<Integer>) in.readSerializable();
        optionText = (ArrayList<String>) in.readSerializable();
        noOfOptions = in.readInt();
        userAnswer = in.readInt();
    }

}
