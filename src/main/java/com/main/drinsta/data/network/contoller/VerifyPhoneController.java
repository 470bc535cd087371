/*
 * Posts a phone number to "phone/verify" and hands the Gson-parsed ResponseVerifyPhone, or the
 * Error, to the listener.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.model.phone_verify.ResponseVerifyPhone;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.VerifyPhoneListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * Sends an OTP to a phone number the user wants to verify.
 */
public class VerifyPhoneController {

    private final DoctorInstaActivity context;
    private final VerifyPhoneListener listener;

    public VerifyPhoneController(DoctorInstaActivity context, VerifyPhoneListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only the number is sent; the OTP that follows goes back through calls with an otp param,
     * such as UpdateUserBasicInfoController.updateuserinfo.
     */
    public void getOtp(String phone) {
        NetworkRequest.post(context, "phone/verify", NetworkRequest.params("phone", phone), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                listener.onVerifyPhoneListenerSuccessful(new Gson().fromJson(response, ResponseVerifyPhone.class));
            }

            @Override
            public void onError(Error error) {
                listener.onVerifyPhoneListenerFailed(error);
            }
        });
    }
}
