/*
 * Sends the whole profile form to "user/update" in one post and hands the Gson-parsed
 * ResponseUpdateBasicInfo to the listener, or the Error on failure. The OTP and
 * updatePhoneVerificationFlag travel with every update, alongside the profile fields.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.model.login.ResponseUpdateBasicInfo;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.UpdateUserBasicInfoListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;
import java.util.List;

/**
 * Updates the user's profile; the phone number only with its OTP.
 */
public class UpdateUserBasicInfoController {

    private final DoctorInstaActivity context;
    private final UpdateUserBasicInfoListener listener;

    public UpdateUserBasicInfoController(DoctorInstaActivity context, UpdateUserBasicInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Every argument is sent on each call, so a caller changing one field still passes current
     * values for all the others.
     */
    public void updateuserinfo(String userImage, String email, String phoneNo, String fName, String lName, String dob, String gender, String address, String city, String state,
                               String zipCode, String country, String otpCode, String updatePhoneVerificationFlag, List<String> selectedLanguages) {
        // The languages List is put into params like the string values; how it is encoded is up to
        // NetworkRequest.params.
        NetworkRequest.post(context, "user/update", NetworkRequest.params("userImage", userImage, "email", email, "phone", phoneNo, "fName", fName, "lName", lName,
                "dob", dob, "gender", gender, "address", address, "city", city, "state", state, "zipCode", zipCode, "country", country,
                "otp", otpCode, "updatePhoneVerificationFlag", updatePhoneVerificationFlag, "languages", selectedLanguages), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Gson fills only the fields present in the JSON; others keep their defaults.
                listener.onUpdateUserBasicInfoSuccessful(new Gson().fromJson(response, ResponseUpdateBasicInfo.class));
            }

            @Override
            public void onError(Error error) {
                listener.onUpdateUserBasicInfoFailed(error);
            }
        });
    }
}
