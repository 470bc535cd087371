/*
 * Posts to "patients" and hands the Gson-parsed Models.GetDependentsResponse to the listener, or
 * the Error on failure.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * The user's dependants and how many may be added.
 */
public class YourPatientController {

    private final DoctorInstaActivity context;
    private final OnYourPatientListener listener;

    public YourPatientController(DoctorInstaActivity context, OnYourPatientListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void getPatientList() {
        // params() with no arguments sends an empty parameter set, so the call carries no filter
        // of its own.
        NetworkRequest.post(context, "patients", NetworkRequest.params(), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Gson maps the whole body; fields missing from the JSON keep their defaults.
                listener.onYourPatientSuccessful(new Gson().fromJson(response, Models.GetDependentsResponse.class));
            }

            @Override
            public void onError(Error error) {
                listener.onYourPatientFailed(error);
            }
        });
    }
}
