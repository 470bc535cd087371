/*
 * Returns the plain screen for the know_more_health_card string alone. It adds no views, actions
 * or requests.
 */
package com.main.drinsta.ui.healthcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * What a health card gives.
 */
public class HCKnowMoreFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.know_more_health_card);
    }
}
