/*
 * Shows a blog category's name and the list of its specialities, and tapping a speciality opens
 * HealthFeedMPFragment for it. The category name and id arrive in the arguments and are written to
 * UserPreferences. The screen then reads the name back from preferences, so a visit without
 * arguments shows the last category stored.
 */
package com.main.drinsta.ui.marketplace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.doctorListing.SpecialityListForDoctor;
import com.main.drinsta.ui.home.feed.HealthFeedMPFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A blog category: its specialities, each opening its blogs.
 */
public class CategoryDetailFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.health_feed);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserPreferences preferences = new UserPreferences();
        // Without arguments, the values stored on an earlier visit are left in place and used.
        if (getArguments() != null) {
            preferences.setCategory_name(getArguments().getString("category name"));
            preferences.setCategory_id(getArguments().getInt("category id"));
        }
        setPlainText(preferences.getCategory_name());
        // The specialities are loaded through SpecialityListForDoctor and handed to show once they
        // arrive.
        SpecialityListForDoctor.loadSpecialities(this, this::show);
    }

    private void show(List<Models.SpecialityListModel> specialities) {
        List<String> names = new ArrayList<>();
        for (Models.SpecialityListModel speciality : specialities)
            names.add(speciality.getType());
        // List positions match the specialities list, so one position picks both the name and the
        // id of the tapped row.
        setPlainList(names, (parent, row, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putString("speciality", specialities.get(position).getType());
            bundle.putInt("specialityID", specialities.get(position).getId());
            getDoctorInstaActivity().switchFragment(new HealthFeedMPFragment(), true, bundle);
        });
    }
}
