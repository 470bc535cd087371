package com.main.drinsta.ui.diagnostic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.network.contoller.PrescriptionModel;
import com.main.drinsta.ui.DoctorInstaFragment;

import java.util.ArrayList;

/**
 * The labs and their tests, near the chosen place.
 */
public class DiagnosticViewPagerFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.lab_tests);
    }

    private final ArrayList<PrescriptionModel> prescriptions = new ArrayList<>();

    public void setLocation(String lat, String lng) {
        setPlainText(lat + ", " + lng);
    }

    public void addList(ArrayList<PrescriptionModel> prescriptionModels) {
        prescriptions.addAll(prescriptionModels);
        setPlainText(String.valueOf(prescriptions.size()));
    }
}
