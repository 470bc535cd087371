/*
 * Collects the prescriptions handed in through addPrescriptionList and shows how many it holds.
 */
package com.main.drinsta.ui.order_medicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.network.contoller.PrescriptionModel;
import com.main.drinsta.ui.DoctorInstaFragment;

import java.util.ArrayList;

/**
 * The prescriptions of a medicine order.
 */
public class UploadPrescriptionFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.upload_prescription);
    }

    /**
     * Kept for the fragment's lifetime, and nothing here clears or removes entries.
     */
    private final ArrayList<PrescriptionModel> prescriptions = new ArrayList<>();

    public void addPrescriptionList(ArrayList<PrescriptionModel> prescriptionModels) {
        // Appends without checking for duplicates, so adding 2 and then 3 shows "5" even if the
        // lists overlap.
        prescriptions.addAll(prescriptionModels);
        setPlainText(String.valueOf(prescriptions.size()));
    }
}
