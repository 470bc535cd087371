/*
 * Lists the specialities by name, with an action that opens the city picker. The list is filled
 * twice: first from the database, then from the API answer, which is also written to the database.
 * Tapping a row opens SearchByDoctorFragment with that speciality's id. The loading method is
 * static, so another screen can reuse it with its own way of showing the list.
 */
package com.main.drinsta.ui.doctorListing;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.home.speciality.SearchByDoctorFragment;
import com.main.drinsta.ui.myaccount.profile.CityPickerFragmentNew;
import com.main.drinsta.utils.helpers.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The specialities to find a doctor in, near the chosen city; one opens its doctors.
 */
public class SpecialityListForDoctor extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.specialities);
        addPlainAction(view, R.string.choose_city, v -> getDoctorInstaActivity().switchFragment(new CityPickerFragmentNew(), true));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // show runs once with the stored list and again with the API list, each time replacing the
        // plain list.
        loadSpecialities(this, this::show);
    }

    /**
     * Hands the screen the specialities, first as kept in the database, then as the API answers (kept in turn).
     */
    public static void loadSpecialities(DoctorInstaFragment screen, Consumer<List<Models.SpecialityListModel>> show) {
        // Takes the screen and a consumer, so a caller decides how the list is shown.
        DatabaseHelper databaseHelper = screen.getDoctorInstaActivity().getDatabaseHelper();
        show.accept(databaseHelper.getSPECIALITYList());
        // Each returned speciality is written to the database even if the screen has left. The
        // consumer runs only while the screen is still added.
        screen.requestList("specialities", NetworkRequest.params(), Models.SpecialityListModel.class, specialities -> {
            for (Models.SpecialityListModel speciality : specialities)
                databaseHelper.addSPECIALITYInTable(speciality);
            if (screen.isAdded())
                show.accept(specialities);
        });
    }

    private void show(List<Models.SpecialityListModel> specialities) {
        List<String> names = new ArrayList<>();
        for (Models.SpecialityListModel speciality : specialities)
            names.add(speciality.getType());
        // Names follow the list's order, so the position picks the matching speciality, whose id
        // is passed as a string under "specialist".
        setPlainList(names, (parent, row, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putString("specialist", String.valueOf(specialities.get(position).getId()));
            getDoctorInstaActivity().switchFragment(new SearchByDoctorFragment(), true, bundle);
        });
    }

    public void setLocation(Address address, String city, String lat, String lng) {
        // Only the city name is shown; the list is not reloaded here.
        setPlainText(city);
    }
}
