/*
 * Holds a consultation's doctor, slot, schedule and specialist ids and its follow-up deadline, all
 * as strings with getters only.
 */
package com.main.drinsta.data.model.splash;

/**
 * A consultation whose free follow-up the user can still take, and until when.
 */
public class FollowUpModel {

    private String doctorName;
    private String docPicture;
    /**
     * The date and the time slot are kept in separate fields.
     */
    private String slotDate;
    private String timeSlot;
    /**
     * Text as received. Comparing it with the current date needs parsing elsewhere, because no
     * date type is used here.
     */
    private String followUpValidTill;
    private String scheduleId;
    private String doctorId;
    private String specialistId;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDocPicture() {
        return docPicture;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getFollowUpValidTill() {
        return followUpValidTill;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getSpecialistId() {
        return specialistId;
    }

}
