/*
 * Posts an email or phone to password/forgot. On the main thread it passes
 * OnForgotPasswordListener the getNoOfAttempt value of the answer parsed as ResponseVerifyPhone,
 * or the Error.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.model.phone_verify.ResponseVerifyPhone;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnForgotPasswordListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * Sends the OTP that lets the user choose a new password.
 */
public class ForgotPasswordController {

    private final DoctorInstaActivity context;
    private final OnForgotPasswordListener listener;

    public ForgotPasswordController(DoctorInstaActivity context, OnForgotPasswordListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void forogotpasswordGetemail(String emailOrPhone) {
        // One field carries either kind of contact, and this code does not check which kind it is.
        NetworkRequest.post(context, "password/forgot", NetworkRequest.params("emailOrPhone", emailOrPhone), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Uses the same ResponseVerifyPhone model as PartialRegisterController and hands
                // on only the getNoOfAttempt value.
                listener.onForgotPasswordSuccessful(new Gson().fromJson(response, ResponseVerifyPhone.class).getNoOfAttempt());
            }

            @Override
            public void onError(Error error) {
                listener.onForgotPasswordFailed(error);
            }
        });
    }
}
