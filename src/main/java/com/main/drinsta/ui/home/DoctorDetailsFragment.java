/*
 * Shows one doctor, chosen by the doctorId argument. onCreateView adds a consult action and asks
 * DoctorDetailController for the details, which come back through the OnDoctorDetailListener
 * callbacks. On success the name from the first DATA entry becomes the screen text; on failure an
 * error dialog shows the message. Consult passes the doctor on to SelectPatientFragment.
 */
package com.main.drinsta.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.model.home.doctor_detail.ResponseDoctorDetail;
import com.main.drinsta.data.network.contoller.DoctorDetailController;
import com.main.drinsta.data.network.listeners.OnDoctorDetailListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.appointment_booking.SelectPatientFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.helpers.DialogHelper;

/**
 * A doctor's profile, with the way to consult them.
 */
public class DoctorDetailsFragment extends DoctorInstaFragment implements OnDoctorDetailListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.doctor_details);
        // Arguments are read at tap time. A missing specialist falls back to "0" and a missing
        // appointmentType to "1", while bookingType is always "1". For example, arguments holding
        // only doctorId "42" send specialist "0", doctorId "42", bookingType "1" and
        // appointmentType "1".
        addPlainAction(view, R.string.consult, v -> {
            Bundle bundle = new Bundle();
            bundle.putString("specialist", requireArguments().getString("specialist", "0"));
            bundle.putString("doctorId", requireArguments().getString("doctorId"));
            bundle.putString("bookingType", "1");
            bundle.putString("appointmentType", requireArguments().getString("appointmentType", "1"));
            getDoctorInstaActivity().switchFragment(new SelectPatientFragment(), true, bundle);
        });
        new DoctorDetailController(getDoctorInstaActivity(), this).getDoctorDetail(requireArguments().getString("doctorId"));
        return view;
    }

    @Override
    public void onDoctorDetailSuccessful(ResponseDoctorDetail responseDoctorDetail) {
        // The reply can arrive after the fragment is detached, so the text is set only while it is
        // added. Only the first entry of DATA is read.
        if (isAdded())
            setPlainText(responseDoctorDetail.getDATA().get(0).getDOCTORNAME());
    }

    @Override
    public void onDoctorDetailFailed(Error error) {
        DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
    }
}
