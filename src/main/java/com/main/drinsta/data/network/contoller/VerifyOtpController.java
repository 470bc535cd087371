/*
 * Posts an email or phone with its OTP to "otp/verify" and passes the response's "mkey" string to
 * the OnOTPVerifiedListener, or the Error on failure.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * Checks a forgot-password OTP; its answer is the key that allows the new password.
 */
public class VerifyOtpController {

    private final DoctorInstaActivity context;
    private final OnOTPVerifiedListener listener;

    public VerifyOtpController(DoctorInstaActivity context, OnOTPVerifiedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void verifyOTP(String phoneOrEmail, String otp) {
        // The phoneOrEmail argument goes under the key emailOrPhone.
        NetworkRequest.post(context, "otp/verify", NetworkRequest.params("emailOrPhone", phoneOrEmail, "otp", otp), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Only mkey is read; if it is absent, get returns null and getAsString throws
                // before the listener is called.
                listener.verifySuccessful(new Gson().fromJson(response, JsonObject.class).get("mkey").getAsString());
            }

            @Override
            public void onError(Error error) {
                listener.verifyFailed(error);
            }
        });
    }
}
