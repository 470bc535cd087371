/*
 * Posts the slot query to slots and passes CalenderListener, on the main thread, the answer parsed
 * as ResponseCalender or the Error.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * The free consultation slots of a doctor, or of any doctor of a speciality.
 */
public class CalenderController {

    private final DoctorInstaActivity context;
    private final CalenderListener listener;

    public CalenderController(DoctorInstaActivity context, CalenderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * All seven filters go as JSON strings, so days and instant must be formatted by the caller.
     */
    public void getAvailableSlots(String specialist, String date, String days, String doctorId, String instant, String followUpScheduleId, String appointmentType) {
        NetworkRequest.post(context, "slots", NetworkRequest.params("specialist", specialist, "date", date, "days", days, "doctorId", doctorId, "instant", instant,
                "followUpScheduleId", followUpScheduleId, "appointmentType", appointmentType), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Gson parses the body by field name on the main thread before the listener sees
                // it.
                listener.onCalenderSuccessful(new Gson().fromJson(response, ResponseCalender.class));
            }

            @Override
            public void onError(Error error) {
                listener.onCalenderFailed(error);
            }
        });
    }
}
