/*
 * Shows a screen titled with the prescriptions string, and this class sets up no list, action or
 * request of its own.
 */
package com.main.drinsta.ui.order_medicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * The prescriptions to pick from for an order.
 */
public class PrescriptionListFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.prescriptions);
    }
}
