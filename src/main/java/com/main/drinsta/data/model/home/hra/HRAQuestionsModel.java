/*
 * Holds one question, with its id, its text and its answer options, and parcels them together. The
 * options list is nested: each element is written and read through HRAOptionsModel's own
 * parcelling.
 */
package com.main.drinsta.data.model.home.hra;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A health assessment question with its answers.
 */
public class HRAQuestionsModel implements Parcelable {

    private int questionId;
    private String questionText;
    /**
     * Null if never set, and writeTypedList then writes a null list.
     */
    private List<HRAOptionsModel> options;

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public List<HRAOptionsModel> getOptions() {
        return options;
    }

    protected HRAQuestionsModel(Parcel in) {
        questionId = in.readInt();
        questionText = in.readString();
        // Rebuilt through HRAOptionsModel.CREATOR, so each option's selected flag comes back as it
        // was written.
        options = in.createTypedArrayList(HRAOptionsModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(questionText);
        // Must stay last, to match the constructor, which reads the id, then the text, then the
        // list.
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HRAQuestionsModel> CREATOR = new Creator<HRAQuestionsModel>() {
        @Override
        public HRAQuestionsModel createFromParcel(Parcel in) {
            return new HRAQuestionsModel(in);
        }

        @Override
        public HRAQuestionsModel[] newArray(int size) {
            return new HRAQuestionsModel[size];
        }
    };
}
