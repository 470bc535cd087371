package com.main.drinsta.ui.doctorListing;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * The specialities to find a doctor in, near the chosen city.
 */
public class SpecialityListForDoctor extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.specialities);
    }

    public void setLocation(Address address, String city, String lat, String lng) {
        setPlainText(city);
    }
}
