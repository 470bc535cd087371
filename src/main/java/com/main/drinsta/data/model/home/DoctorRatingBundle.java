/*
 * Carries the schedule and doctor details of one consultation between Android components as a
 * Parcelable. writeToParcel flattens the six strings, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Every field is a String, so the identifiers and the
 * date-time stay as text.
 */
package com.main.drinsta.data.model.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A finished consultation that the user has not rated yet.
 */
public class DoctorRatingBundle implements Parcelable {

    private String scheduleId;
    private String scheduleDateTime;
    private String doctorId;
    private String doctorName;
    private String doctorSpeciality;
    private String doctorPicture;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorSpeciality() {
        return doctorSpeciality;
    }

    public void setDoctorSpeciality(String doctorSpeciality) {
        this.doctorSpeciality = doctorSpeciality;
    }

    public String getDoctorPicture() {
        return doctorPicture;
    }

    public void setDoctorPicture(String doctorPicture) {
        this.doctorPicture = doctorPicture;
    }

    public DoctorRatingBundle() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on one side only
     * would shift every later value into the wrong field.
     */
    protected DoctorRatingBundle(Parcel in) {
        scheduleId = in.readString();
        scheduleDateTime = in.readString();
        doctorId = in.readString();
        doctorName = in.readString();
        doctorSpeciality = in.readString();
        doctorPicture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and come back as null, so unset fields survive the
        // round trip.
        dest.writeString(scheduleId);
        dest.writeString(scheduleDateTime);
        dest.writeString(doctorId);
        dest.writeString(doctorName);
        dest.writeString(doctorSpeciality);
        dest.writeString(doctorPicture);
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * The Parcelable contract needs this public static field; Android uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<DoctorRatingBundle> CREATOR = new Creator<DoctorRatingBundle>() {
        @Override
        public DoctorRatingBundle createFromParcel(Parcel in) {
            return new DoctorRatingBundle(in);
        }

        @Override
        public DoctorRatingBundle[] newArray(int size) {
            return new DoctorRatingBundle[size];
        }
    };

}
