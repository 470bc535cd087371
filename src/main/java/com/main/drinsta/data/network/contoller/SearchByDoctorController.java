/*
 * Fetches the doctors for a speciality by posting to "doctors" with the marketplace location kept
 * in UserPreferences. The Gson-parsed ResponseSearchByDoctor goes to the listener, and an Error
 * goes to it unchanged.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.home.search_by_doctor.ResponseSearchByDoctor;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnSearchByDoctorListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * The doctors of a speciality.
 */
public class SearchByDoctorController {

    private final DoctorInstaActivity context;
    private final OnSearchByDoctorListener listener;

    public SearchByDoctorController(DoctorInstaActivity context, OnSearchByDoctorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void getAvailableDoctorList(String specialist, int meetOurDoctor) {
        // The location is read from preferences on each call, so a changed marketplace location
        // applies to the next search.
        UserPreferences preferences = new UserPreferences();
        // meetOurDoctor goes in as an int next to the string values; the location getters fill the
        // "lat" and "lang" keys.
        NetworkRequest.post(context, "doctors", NetworkRequest.params("specialist", specialist, "meetOurDoctor", meetOurDoctor,
                "lat", preferences.getLatMarketPlace(), "lang", preferences.getLangMarketPlace()), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                listener.onSearchByDoctorSuccessful(new Gson().fromJson(response, ResponseSearchByDoctor.class));
            }

            @Override
            public void onError(Error error) {
                listener.onSearchByDoctorFailed(error);
            }
        });
    }
}
