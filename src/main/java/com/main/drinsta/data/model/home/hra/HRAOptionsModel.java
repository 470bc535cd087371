/*
 * Pairs one answer's title with its score and a selected flag, and parcels all three. selected is
 * the only field with a setter, so it is the one value callers can change after the model is
 * built.
 */
package com.main.drinsta.data.model.home.hra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of a health assessment question and the score it adds.
 */
public class HRAOptionsModel implements Parcelable {

    private String title;
    private int score;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads title, score and then selected, the order in which they are written.
     */
    protected HRAOptionsModel(Parcel in) {
        title = in.readString();
        score = in.readInt();
        // selected travels as an int: 1 reads back as true and anything else as false, so a ticked
        // answer keeps its tick across a parcel.
        selected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(score);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HRAOptionsModel> CREATOR = new Creator<HRAOptionsModel>() {
        @Override
        public HRAOptionsModel createFromParcel(Parcel in) {
            return new HRAOptionsModel(in);
        }

        @Override
        public HRAOptionsModel[] newArray(int size) {
            return new HRAOptionsModel[size];
        }
    };
}
