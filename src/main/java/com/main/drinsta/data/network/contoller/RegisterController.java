/*
 * Sends the registration form to the "register" endpoint through NetworkRequest.post and reports
 * the result to the OnRegisterListener given at construction. On success the raw response is first
 * saved as the session through UserPreferences, and then the response's companyMessage string goes
 * to the listener. On failure the Error is passed on unchanged.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnRegisterListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * Registers the user with the OTP and stores the new session.
 */
public class RegisterController {

    private final DoctorInstaActivity context;
    private final OnRegisterListener listener;

    public RegisterController(DoctorInstaActivity context, OnRegisterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void registerAndGetData(String cCode, String phoneNo, String email, String password, String otpCode, String registrationSource, String referralCode, String healthCardNo) {
        NetworkRequest.post(context, "register", NetworkRequest.params("countryCode", cCode, "phone", phoneNo, "email", email, "password", password, "otp", otpCode,
                "registrationSource", registrationSource, "referralCode", referralCode, "healthCardNo", healthCardNo), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                UserPreferences preferences = new UserPreferences();
                // The session is stored before the listener runs, so code in onRegisterSuccessful
                // can already read it from UserPreferences.
                preferences.storeSession(response);
                // Needs a companyMessage field in the response: if it is absent, get returns null
                // and getAsString throws after the session was stored.
                listener.onRegisterSuccessful(new Gson().fromJson(response, JsonObject.class).get("companyMessage").getAsString());
            }

            @Override
            public void onError(Error error) {
                listener.onRegisterFailed(error);
            }
        });
    }
}
