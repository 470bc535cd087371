/*
 * Fetches the cities endpoint as JSON objects and shows their names. A tap builds an Address with
 * that city's name and coordinates, stores the name as the marketplace city, and passes the choice
 * to the activity's CityPickerListener. The names list and the JSON list share indexes, so one
 * position picks both.
 */
package com.main.drinsta.ui.myaccount.profile;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Choosing a city among those the API serves; the choice, with its coordinates, goes to the activity's city
 * picker listener, which hands it to the screen that opened this one.
 */
public class CityPickerFragmentNew extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.choose_city);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestList("cities", NetworkRequest.params(), JsonObject.class, cities -> {
            // The response can arrive after the view is gone, and then no list is built.
            if (getView() == null)
                return;
            List<String> names = new ArrayList<>();
            // Each object is read for "name", "lat" and "lng"; if any of them is missing, a
            // NullPointerException is thrown when it is read.
            for (JsonObject city : cities)
                names.add(city.get("name").getAsString());
            setPlainList(names, (parent, row, position, id) -> {
                // Locale.getDefault only sets the Address's locale; the locality and coordinates
                // are filled in by hand below.
                Address address = new Address(Locale.getDefault());
                address.setLocality(names.get(position));
                address.setLatitude(cities.get(position).get("lat").getAsDouble());
                address.setLongitude(cities.get(position).get("lng").getAsDouble());
                // The name is stored before the listener is told of the choice.
                new UserPreferences().setCityMarketPlace(names.get(position));
                getDoctorInstaActivity().getCityPickerListener().onLocationSelected(address, names.get(position), address.getLatitude(), address.getLongitude());
            });
        });
    }

    /**
     * The coordinates are boxed Doubles, filled from the Address's primitive getters.
     */
    public interface CityPickerListener {
        void onLocationSelected(Address address, String city, Double lat, Double lng);
    }
}
