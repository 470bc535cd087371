/*
 * Loads one appointment by its ScheduleId argument and shows the doctor and slot time. It then
 * adds an action that opens SymptomsFragment with the specialist and schedule ids.
 */
package com.main.drinsta.ui.upcoming_appointment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.main.drinsta.R;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.appointment_question.commonquestion.SymptomsFragment;

/**
 * An appointment: the doctor and the time, and the questions to answer before it.
 */
public class UpcomingAppointmentDetailFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.appointment_details);
        // requireArguments throws when the fragment was created without arguments.
        String scheduleId = requireArguments().getString("ScheduleId");
        request("appointment/detail", NetworkRequest.params("scheduleId", scheduleId), response -> {
            // Parsing happens before the isAdded check. If doctorName, slotDateTime or
            // specialistId is missing, get returns null and the getAsString call throws.
            JsonObject appointment = new Gson().fromJson(response, JsonObject.class);
            if (!isAdded())
                return;
            setPlainText(appointment.get("doctorName").getAsString() + ", " + appointment.get("slotDateTime").getAsString());
            // The action appears only after the details arrive, since its bundle needs
            // specialistId from the response.
            addPlainAction(view, R.string.answer_questions, v -> {
                Bundle bundle = new Bundle();
                bundle.putString("specialistId", appointment.get("specialistId").getAsString());
                bundle.putString("ScheduleId", scheduleId);
                getDoctorInstaActivity().switchFragment(new SymptomsFragment(), true, bundle);
            });
        });
        return view;
    }
}
