/*
 * Bundles a test's question list with its score readings and moves both as one Parcelable. Each
 * list is written with writeTypedList and rebuilt with the CREATOR of its element type.
 */
package com.main.drinsta.data.model.home.hra;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The questions of a health assessment test and how its total scores read.
 */
public class GetHRAQuestionsResponse implements Parcelable {

    private List<HRAQuestionsModel> questions;
    private List<HRAQuestionAnalysisModel> analysis;

    public List<HRAQuestionsModel> getQuestions() {
        return questions;
    }

    public List<HRAQuestionAnalysisModel> getAnalysis() {
        return analysis;
    }

    /**
     * Must follow the order of writeToParcel, questions first and then analysis. Each list comes
     * back as an ArrayList built through its element's CREATOR.
     */
    protected GetHRAQuestionsResponse(Parcel in) {
        questions = in.createTypedArrayList(HRAQuestionsModel.CREATOR);
        analysis = in.createTypedArrayList(HRAQuestionAnalysisModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as such and comes back as null.
        dest.writeTypedList(questions);
        dest.writeTypedList(analysis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetHRAQuestionsResponse> CREATOR = new Creator<GetHRAQuestionsResponse>() {
        @Override
        public GetHRAQuestionsResponse createFromParcel(Parcel in) {
            return new GetHRAQuestionsResponse(in);
        }

        @Override
        public GetHRAQuestionsResponse[] newArray(int size) {
            return new GetHRAQuestionsResponse[size];
        }
    };
}
