/*
 * Describes a home-screen destination as parcelable state: setters fill it, writeToParcel flattens
 * it, and the Parcel constructor, through CREATOR, rebuilds it. The kind of destination is the
 * string pushType, and the other fields carry what each kind needs, such as a blog, an offer, a
 * prescription, a forum category, a schedule or a chat doctor. Strings, one int and three booleans
 * are written in one fixed order, and reading must repeat that order.
 */
package com.main.drinsta.data.model.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a push message or a deep link asks the home screen to go.
 */
public class PushModel implements Parcelable {

    /**
     * Kept as text, whereas NotificationBody holds its push type as an int.
     */
    private String pushType;
    private String blogId;
    private String blogName;
    private String offerId;
    private String offerType;
    private String prescriptionUrl;
    private String prescriptionId;
    private String promoCode;
    /**
     * Only stored, read and parcelled here.
     */
    private boolean branch;
    /**
     * A plain int, so an unset category reads as 0.
     */
    private int forumCategoryId;
    private boolean dietPlan;
    /**
     * Text here, while ResponseSplash holds its schedule id as an int.
     */
    private String scheduleId;
    private boolean reminder;
    private String chatDoctorName;
    private String chatDoctorId;
    private String chatSource;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getBlogName() {
        return blogName;
    }

    public void setBlogName(String blogName) {
        this.blogName = blogName;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getPrescriptionUrl() {
        return prescriptionUrl;
    }

    public void setPrescriptionUrl(String prescriptionUrl) {
        this.prescriptionUrl = prescriptionUrl;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public boolean isBranch() {
        return branch;
    }

    public void setBranch(boolean branch) {
        this.branch = branch;
    }

    public int getForumCategoryId() {
        return forumCategoryId;
    }

    public void setForumCategoryId(int forumCategoryId) {
        this.forumCategoryId = forumCategoryId;
    }

    public boolean isDietPlan() {
        return dietPlan;
    }

    public void setDietPlan(boolean dietPlan) {
        this.dietPlan = dietPlan;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public String getChatDoctorName() {
        return chatDoctorName;
    }

    public void setChatDoctorName(String chatDoctorName) {
        this.chatDoctorName = chatDoctorName;
    }

    public String getChatDoctorId() {
        return chatDoctorId;
    }

    public void setChatDoctorId(String chatDoctorId) {
        this.chatDoctorId = chatDoctorId;
    }

    public String getChatSource() {
        return chatSource;
    }

    public void setChatSource(String chatSource) {
        this.chatSource = chatSource;
    }

    /**
     * Empty form for callers that fill it through the setters before parcelling it.
     */
    public PushModel() {
    }

    /**
     * Must mirror writeToParcel field for field. The three booleans come back as ints: a value of
     * 1 becomes true and any other value becomes false.
     */
    protected PushModel(Parcel in) {
        pushType = in.readString();
        blogId = in.readString();
        blogName = in.readString();
        offerId = in.readString();
        offerType = in.readString();
        prescriptionUrl = in.readString();
        prescriptionId = in.readString();
        promoCode = in.readString();
        branch = in.readInt() == 1;
        forumCategoryId = in.readInt();
        dietPlan = in.readInt() == 1;
        scheduleId = in.readString();
        reminder = in.readInt() == 1;
        chatDoctorName = in.readString();
        chatDoctorId = in.readString();
        chatSource = in.readString();
    }

    /**
     * Booleans are written with writeInt as 1 or 0. Changing the order or a type here without the
     * same change in the constructor corrupts every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A string may be null; Parcel writes it as null and reads it back as null.
        dest.writeString(pushType);
        dest.writeString(blogId);
        dest.writeString(blogName);
        dest.writeString(offerId);
        dest.writeString(offerType);
        dest.writeString(prescriptionUrl);
        dest.writeString(prescriptionId);
        dest.writeString(promoCode);
        // Example: branch true writes 1, which the constructor turns back into true.
        dest.writeInt(branch ? 1 : 0);
        dest.writeInt(forumCategoryId);
        dest.writeInt(dietPlan ? 1 : 0);
        dest.writeString(scheduleId);
        dest.writeInt(reminder ? 1 : 0);
        dest.writeString(chatDoctorName);
        dest.writeString(chatDoctorId);
        dest.writeString(chatSource);
    }

    @Override
    public int describeContents() {
        // Zero, because nothing here is a file descriptor.
        return 0;
    }

    /**
     * Required by Parcelable; it rebuilds a PushModel, or an array of them, from a Parcel.
     */
    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

}
