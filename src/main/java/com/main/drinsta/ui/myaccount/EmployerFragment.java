/*
 * Shows only the plain screen titled with the employer string; no employer or plan data is loaded
 * or set here.
 */
package com.main.drinsta.ui.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * The user's employer and corporate plan.
 */
public class EmployerFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.employer);
    }
}
