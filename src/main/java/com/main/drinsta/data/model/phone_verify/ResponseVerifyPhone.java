package com.main.drinsta.data.model.phone_verify;

/**
 * The verify-phone call's answer: how many OTPs were sent to the number so far.
 */
public class ResponseVerifyPhone {

    /**
     * Stays 0 if never filled, which reads the same as no OTP sent.
     */
    private int noOfAttempt;

    public int getNoOfAttempt() {
        return noOfAttempt;
    }

}
