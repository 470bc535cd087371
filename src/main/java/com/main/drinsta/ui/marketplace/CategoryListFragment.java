/*
 * A plain screen titled with the categories string, whose text is set to the city passed to
 * setLocation.
 */
package com.main.drinsta.ui.marketplace;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * The health categories near the chosen city.
 */
public class CategoryListFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.categories);
    }

    /**
     * Sets the screen's text to the city name, for example "Pune".
     */
    public void setLocation(Address address, String city, String lat, String lng) {
        setPlainText(city);
    }
}
