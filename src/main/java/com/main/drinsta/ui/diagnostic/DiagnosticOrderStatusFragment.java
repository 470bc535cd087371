/*
 * Shows only the plain screen shell titled with the order-status string; it loads no data and adds
 * no actions.
 */
package com.main.drinsta.ui.diagnostic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * Where a lab order stands.
 */
public class DiagnosticOrderStatusFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.order_status);
    }
}
