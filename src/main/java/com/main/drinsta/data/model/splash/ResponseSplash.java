/*
 * Holds the splash response's values read-only: an auth key; notification and message counts; the
 * ids, name, image, time and specialty of a consultation to rate; two Android version codes; and a
 * list of country codes.
 */
package com.main.drinsta.data.model.splash;

/**
 * The splash call's answer: the session key, the counts, a consultation to rate and the app versions.
 */
public class ResponseSplash {

    private String AUTHKEY;
    private int NOTIFCIATIONCOUNT;
    private int MESSAGECOUNT;
    /**
     * An int here, while DoctorRatingBundle keeps its schedule and doctor ids as strings, so
     * moving these values across needs a conversion.
     */
    private int RATESCHEDULEID;
    private int RATEDOCTORID;
    private String RATEDOCTORNAME;
    private String RATEDOCTORIMAGE;
    private String scheduleDateTime;
    private String doctorSpecialty;
    /**
     * Version codes are ints and can be compared directly with the app's own version code.
     */
    private int androidPlayStoreVC;
    private int androidForceUpdateVC;
    private java.util.List<String> countryCodes;

    public String getAUTHKEY() {
        return AUTHKEY;
    }

    public int getNOTIFCIATIONCOUNT() {
        return NOTIFCIATIONCOUNT;
    }

    public int getMESSAGECOUNT() {
        return MESSAGECOUNT;
    }

    public int getRATESCHEDULEID() {
        return RATESCHEDULEID;
    }

    public int getRATEDOCTORID() {
        return RATEDOCTORID;
    }

    public String getRATEDOCTORNAME() {
        return RATEDOCTORNAME;
    }

    public String getRATEDOCTORIMAGE() {
        return RATEDOCTORIMAGE;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public String getDoctorSpecialty() {
        return doctorSpecialty;
    }

    public int getAndroidPlayStoreVC() {
        return androidPlayStoreVC;
    }

    public int getAndroidForceUpdateVC() {
        return androidForceUpdateVC;
    }

    public java.util.List<String> getCountryCodes() {
        return countryCodes;
    }

}
