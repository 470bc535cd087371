/*
 * Posts the sign-up details to register/partial. On the main thread it passes
 * OnPartialRegisterListener the getNoOfAttempt value of the answer parsed as ResponseVerifyPhone,
 * or the Error.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.model.phone_verify.ResponseVerifyPhone;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnPartialRegisterListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * Checks the sign-up details and sends the registration OTP to the phone.
 */
public class PartialRegisterController {

    private final DoctorInstaActivity context;
    private final OnPartialRegisterListener listener;

    public PartialRegisterController(DoctorInstaActivity context, OnPartialRegisterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void registerAndGetData(String countryCode, String phone, String email, String password, String confirmPassword, String referralCode) {
        // password and confirmPassword are both sent as given, and this code does not compare
        // them. The country code travels apart from the phone number.
        NetworkRequest.post(context, "register/partial", NetworkRequest.params("countryCode", countryCode, "phone", phone, "email", email, "password", password,
                "confirmPassword", confirmPassword, "referralCode", referralCode), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Shares ResponseVerifyPhone with ForgotPasswordController and keeps only the
                // getNoOfAttempt value; the rest of the body is dropped.
                listener.onPartialRegisterSuccessful(new Gson().fromJson(response, ResponseVerifyPhone.class).getNoOfAttempt());
            }

            @Override
            public void onError(Error error) {
                listener.onPartialRegisterFailed(error);
            }
        });
    }
}
