/*
 * Holds one user's profile as plain strings with getters only. Nothing here sets a field, so the
 * values come from whatever fills the fields directly, such as a JSON parser.
 */
package com.main.drinsta.data.model.login;

/**
 * The user's profile as the update-user-info call returns it.
 */
public class DataHelperUpdateBasicInfo {

    private String BUSINESSID;
    private String EMAIL;
    private String FNAME;
    private String LNAME;
    private String PHONE;
    /**
     * Kept as text; this class fixes no date format.
     */
    private String userDob;
    private String CCODE;
    private String userSex;
    private String ADDRESS;
    private String CITY;
    private String STATE;
    private String ZIPCODE;
    private String COUNTRY;
    /**
     * A string, not a boolean, so any check on it is a text comparison.
     */
    private String EMAILVERIFY;
    /**
     * Also text; turning it into a number, and handling a null or malformed value, is left to the
     * reader.
     */
    private String walletbalance;

    public String getBUSINESSID() {
        return BUSINESSID;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getFNAME() {
        return FNAME;
    }

    public String getLNAME() {
        return LNAME;
    }

    public String getPHONE() {
        return PHONE;
    }

    public String getUserDob() {
        return userDob;
    }

    public String getCCODE() {
        return CCODE;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getCITY() {
        return CITY;
    }

    public String getSTATE() {
        return STATE;
    }

    public String getZIPCODE() {
        return ZIPCODE;
    }

    public String getCOUNTRY() {
        return COUNTRY;
    }

    public String getEMAILVERIFY() {
        return EMAILVERIFY;
    }

    public String getWalletbalance() {
        return walletbalance;
    }

}
