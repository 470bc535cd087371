/*
 * Posts a patient id and a page offset to consultations and passes OnMyVisitHistoryListener, on
 * the main thread, the answer parsed as ResponseMyVisitHistory or the Error.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.model.my_health.visit_history.ResponseMyVisitHistory;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnMyVisitHistoryListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * A page of the user's past consultations (pages count from 1).
 */
public class MyVisitHistoryController {

    private final DoctorInstaActivity context;
    private final OnMyVisitHistoryListener listener;

    public MyVisitHistoryController(DoctorInstaActivity context, OnMyVisitHistoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void GetVisitHistoryList(String authToken, String token, String patientId, String offset) {
        // The body holds patientId and offset as strings; the Authorization header comes from
        // UserPreferences inside NetworkRequest.send.
        NetworkRequest.post(context, "consultations", NetworkRequest.params("patientId", patientId, "offset", offset), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Each page is parsed on its own, and the controller keeps nothing between pages.
                listener.onMyVisitHistorySuccessful(new Gson().fromJson(response, ResponseMyVisitHistory.class));
            }

            @Override
            public void onError(Error error) {
                listener.onMyVisitHistoryFailed(error);
            }
        });
    }
}
