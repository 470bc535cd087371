/*
 * Home tab, returning only the plain screen for the home string. It also declares BMIListener,
 * through which a BMI dialog hands back the BMI, weight and height together with the dialog
 * itself.
 */
package com.main.drinsta.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * The home page of the tabs.
 */
public class HomeFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.home);
    }

    public interface BMIListener {
        void onGetReportClicked(String bmi, String weight, String height, android.app.AlertDialog dialog);
    }
}
