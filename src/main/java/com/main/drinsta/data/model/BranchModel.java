/*
 * Carries the values a Branch deep link brought in, as a plain bean with getters and setters.
 * Because it is Serializable, it can travel whole in an Intent or Bundle. Nothing is checked or
 * parsed here, so each field keeps exactly what the code reading the link set.
 */
package com.main.drinsta.data.model;

import java.io.Serializable;

/**
 * What a Branch deep link carried into the app.
 */
public class BranchModel implements Serializable {

    /**
     * Kept as text; the class does not check it against any set of values.
     */
    private String linkDataType;
    private String blogId;
    private String offerId;
    /**
     * Held as a string, in whatever form the link gave it; it is not opened or checked here.
     */
    private String prescriptionPdf;
    private String promoCode;
    private String userSourceOfRegistration;
    /**
     * An int, so it reads 0 when no category was set, while the String fields stay null.
     */
    private int forumCategoryId;

    public String getLinkDataType() {
        return linkDataType;
    }

    public void setLinkDataType(String linkDataType) {
        this.linkDataType = linkDataType;
    }

    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getPrescriptionPdf() {
        return prescriptionPdf;
    }

    public void setPrescriptionPdf(String prescriptionPdf) {
        this.prescriptionPdf = prescriptionPdf;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getUserSourceOfRegistration() {
        return userSourceOfRegistration;
    }

    public void setUserSourceOfRegistration(String userSourceOfRegistration) {
        this.userSourceOfRegistration = userSourceOfRegistration;
    }

    public int getForumCategoryId() {
        return forumCategoryId;
    }

    public void setForumCategoryId(int forumCategoryId) {
        this.forumCategoryId = forumCategoryId;
    }
}
