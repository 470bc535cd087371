package com.main.drinsta.ui.myaccount.profile;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * The user's profile.
 */
public class ProfileFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.profile);
    }

    public void closeProfile() {
        getDoctorInstaActivity().popBackStack();
    }

    public void setLocation(Address address, String city) {
        setPlainText(city);
    }
}
