/*
 * Holds the fields a push carries in its JSON "body". The messaging service parses that string
 * into this class with Gson, and because the class is Serializable it travels as the "Push Body
 * Model" extra of the intent that opens SplashActivity.
 */
package com.main.drinsta.data.model;

import java.io.Serializable;

/**
 * The body of a notification: what it is about and where it leads.
 */
public class NotificationBody implements Serializable {

    private int pushType;
    private String blogId;
    private String blogSlug;
    private int offerType;
    private int offerId;
    private String prescriptionUrl;
    private boolean dietPlan;
    private int prescriptionId;
    /**
     * When a body is present, the live broadcast passes this on as its "ScheduleId" extra.
     */
    private String appointmentId;
    private int forum_id;
    /**
     * Boxed, so it is null when the body lacks the key. The service reads it with
     * Boolean.TRUE.equals, so a null counts as false.
     */
    private Boolean reminder;
    private int notificationId;

    public int getPushType() {
        return pushType;
    }

    public String getBlogId() {
        return blogId;
    }

    public String getBlogSlug() {
        return blogSlug;
    }

    public int getOfferType() {
        return offerType;
    }

    public int getOfferId() {
        return offerId;
    }

    public String getPrescriptionUrl() {
        return prescriptionUrl;
    }

    public boolean isDietPlan() {
        return dietPlan;
    }

    public int getPrescriptionId() {
        return prescriptionId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public int getForum_id() {
        return forum_id;
    }

    public Boolean isReminder() {
        return reminder;
    }

    public int getNotificationId() {
        return notificationId;
    }

}
