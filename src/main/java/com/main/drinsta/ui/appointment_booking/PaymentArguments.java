/*
 * Carries one booking from slot choice through payment as an immutable Parcelable. bookingParams
 * turns it into the request map for both the fee query and the booking, which differ only in the
 * payment id. The parcel constructor reads the fields in exactly the order that writeToParcel
 * writes them.
 */
package com.main.drinsta.ui.appointment_booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.main.drinsta.data.network.NetworkRequest;

import java.util.Map;

/**
 * What is being paid for: the consultation's speciality, slot, doctor and patient.
 */
public class PaymentArguments implements Parcelable {

    private final int specialistId;
    private final String slotDateTime;
    private final String timeSlot;
    private final int doctorId;
    private final int childId;
    private final int bookingType;
    private final int followUp;
    private final int followUpScheduleId;
    /**
     * True for an instant booking, false for a slot booked from the calendar.
     */
    private final boolean instant;
    private final int appointmentType;
    /**
     * Shown on the payment screen only; bookingParams leaves it out.
     */
    private final String childName;

    public PaymentArguments(int specialistId, String slotDateTime, String timeSlot, int doctorId, int childId, int bookingType,
                            int followUp, int followUpScheduleId, boolean instant, int appointmentType, String childName) {
        this.specialistId = specialistId;
        this.slotDateTime = slotDateTime;
        this.timeSlot = timeSlot;
        this.doctorId = doctorId;
        this.childId = childId;
        this.bookingType = bookingType;
        this.followUp = followUp;
        this.followUpScheduleId = followUpScheduleId;
        this.instant = instant;
        this.appointmentType = appointmentType;
        this.childName = childName;
    }

    public String getSlotDateTime() {
        return slotDateTime;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public int getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    /** The booking as the API takes it, with the payment that paid for it. */
    public Map<String, Object> bookingParams(String paymentId) {
        // Keys and values alternate. paymentId is empty when only the fee is asked for and is the
        // payment's order id when booking, and the patient's name is not sent.
        return NetworkRequest.params("specialistId", specialistId, "slotDateTime", slotDateTime, "timeSlot", timeSlot, "doctorId", doctorId,
                "childId", childId, "bookingType", bookingType, "followUp", followUp, "followUpScheduleId", followUpScheduleId, "instant", instant,
                "appointmentType", appointmentType, "paymentId", paymentId);
    }

    protected PaymentArguments(Parcel in) {
        // Reads in writeToParcel's order, so a field added to one must go in the same place in the
        // other, or every later value is misread. The boolean travels as 1 or 0.
        this(in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt() == 1, in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(specialistId);
        dest.writeString(slotDateTime);
        dest.writeString(timeSlot);
        dest.writeInt(doctorId);
        dest.writeInt(childId);
        dest.writeInt(bookingType);
        dest.writeInt(followUp);
        dest.writeInt(followUpScheduleId);
        dest.writeInt(instant ? 1 : 0);
        dest.writeInt(appointmentType);
        dest.writeString(childName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the object, as getParcelable does on the
     * payment screen.
     */
    public static final Creator<PaymentArguments> CREATOR = new Creator<PaymentArguments>() {
        @Override
        public PaymentArguments createFromParcel(Parcel in) {
            return new PaymentArguments(in);
        }

        @Override
        public PaymentArguments[] newArray(int size) {
            return new PaymentArguments[size];
        }
    };
}
