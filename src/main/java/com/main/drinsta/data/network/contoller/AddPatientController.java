/*
 * Posts a dependant's details to patients/add and reports to AddPatientListener on the main
 * thread, with either the childId from the answer or the request's Error.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * Adds a dependant (a child or other family member) to the user's patients.
 */
public class AddPatientController {

    private final DoctorInstaActivity context;
    private final AddPatientListener listener;

    public AddPatientController(DoctorInstaActivity context, AddPatientListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Every argument goes as a JSON string field, with no conversion of height, weight or image.
     */
    public void updatePatientInfo(String childId, String relation, String childName, String dob, String gender, String bloodGroup, String height, String weight, String image) {
        NetworkRequest.post(context, "patients/add", NetworkRequest.params("childId", childId, "relation", relation, "childName", childName, "dob", dob, "gender", gender,
                "bloodGroup", bloodGroup, "height", height, "weight", weight, "image", image), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Expects a JSON object with a childId; the value reaches the listener as text,
                // e.g. {"childId":42} gives "42".
                listener.onAddPatientSuccessful(new Gson().fromJson(response, JsonObject.class).get("childId").getAsString());
            }

            @Override
            public void onError(Error error) {
                listener.onAddPatientFailed(error);
            }
        });
    }
}
