/*
 * Holds one reading of a total score, made of minScore, a text and an image reference. It moves
 * between components as a Parcelable, with reading and writing kept in the same order.
 */
package com.main.drinsta.data.model.home.hra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a range of total scores of a health assessment reads, with its picture.
 */
public class HRAQuestionAnalysisModel implements Parcelable {

    /**
     * Only a lower bound is stored; this class keeps no upper bound.
     */
    private int minScore;
    private String text;
    private String image;

    public int getMinScore() {
        return minScore;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reads minScore, text and then image, the order writeToParcel writes them; a change on one
     * side alone misreads the rest.
     */
    protected HRAQuestionAnalysisModel(Parcel in) {
        minScore = in.readInt();
        text = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minScore);
        dest.writeString(text);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HRAQuestionAnalysisModel> CREATOR = new Creator<HRAQuestionAnalysisModel>() {
        @Override
        public HRAQuestionAnalysisModel createFromParcel(Parcel in) {
            return new HRAQuestionAnalysisModel(in);
        }

        @Override
        public HRAQuestionAnalysisModel[] newArray(int size) {
            return new HRAQuestionAnalysisModel[size];
        }
    };
}
