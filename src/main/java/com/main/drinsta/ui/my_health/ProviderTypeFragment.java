/*
 * A plain screen titled for scheduling an appointment, whose one action, find a doctor, opens
 * SpecialityListForDoctor on top of it.
 */
package com.main.drinsta.ui.my_health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.doctorListing.SpecialityListForDoctor;

/**
 * Choosing who to schedule a consultation with: a doctor by speciality.
 */
public class ProviderTypeFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.schedule_appointment);
        addPlainAction(view, R.string.find_a_doctor, v -> getDoctorInstaActivity().switchFragment(new SpecialityListForDoctor(), true));
        return view;
    }
}
