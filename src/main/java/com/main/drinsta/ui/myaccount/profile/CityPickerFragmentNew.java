package com.main.drinsta.ui.myaccount.profile;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * Choosing a city.
 */
public class CityPickerFragmentNew extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.choose_city);
    }

    public interface CityPickerListener {
        void onLocationSelected(Address address, String city, Double lat, Double lng);
    }
}
