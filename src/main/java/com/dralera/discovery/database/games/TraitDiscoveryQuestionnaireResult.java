/*
 * Holds one trait's scored outcome: its id and name plus five float measures, among them pre-test,
 * post-test and improvement percentages. Every value comes in through the constructor and none is
 * computed here, so the improvement figure is whatever the caller supplied and is not derived from
 * the other two. The object is parcelled as an int, a string and five floats in declaration order.
 */
package com.dralera.discovery.database.games;

import android.os.Parcel;
import android.os.Parcelable;

public class TraitDiscoveryQuestionnaireResult implements Parcelable {

    private int traitId;
    private String traitName;
    /**
     * These values are only stored and returned. No range is enforced on any of the floats, so
     * negative or NaN inputs pass through unchanged.
     */
    private float percentile;
    private float standardDeviation;
    private float preTestPercentage;
    private float postTestPercentage;
    private float improvementPercentage;

    public TraitDiscoveryQuestionnaireResult(int traitId, String traitName, float percentile, float standardDeviation,
                                             float preTestPercentage, float postTestPercentage, float improvementPercentage) {
        this.traitId = traitId;
        this.traitName = traitName;

        this.percentile = percentile;
        this.standardDeviation = standardDeviation;
        this.preTestPercentage = preTestPercentage;
        this.postTestPercentage = postTestPercentage;
        this.improvementPercentage = improvementPercentage;
    }

    public String getTraitName() {
        return traitName;
    }
    public float getPercentile() {
        return percentile;
    }
    public float getStandardDeviation() {
        return standardDeviation;
    }
    public float getPreTestPercentage() {
        return preTestPercentage;
    }
    public float getPostTestPercentage() {
        return postTestPercentage;
    }
    public float getImprovementPercentage() {
        return improvementPercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(traitId);
        dest.writeString(traitName);
        dest.writeFloat(percentile);
        dest.writeFloat(standardDeviation);
        dest.writeFloat(preTestPercentage);
        dest.writeFloat(postTestPercentage);
        dest.writeFloat(improvementPercentage);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TraitDiscoveryQuestionnaireResult[] newArray(int size) {
            return new TraitDiscoveryQuestionnaireResult[size];
        }

        public TraitDiscoveryQuestionnaireResult createFromParcel(Parcel in) {
            return new TraitDiscoveryQuestionnaireResult(in);
        }
    };

    /**
     * Mirrors writeToParcel field by field, so any change to the write order must be repeated
     * here.
     */
    private TraitDiscoveryQuestionnaireResult(Parcel in) {
        traitId = in.readInt();
        traitName = in.readString();
        percentile = in.readFloat();
        standardDeviation = in.readFloat();
        preTestPercentage = in.readFloat();
        postTestPercentage = in.readFloat();
        improvementPercentage = in.readFloat();
    }

}
