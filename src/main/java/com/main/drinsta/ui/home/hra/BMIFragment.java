/*
 * Runs the BMI check. Its calculate_bmi action opens DialogHelper's BMI dialog with this fragment
 * as the BMIListener. The dialog's report dismisses the dialog and writes the localized bmi label,
 * the value, and the weight and height in brackets as the screen text.
 */
package com.main.drinsta.ui.home.hra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.home.HomeFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;

/**
 * The BMI health assessment: weight and height, then the BMI.
 */
public class BMIFragment extends DoctorInstaFragment implements HomeFragment.BMIListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.bmi);
        addPlainAction(view, R.string.calculate_bmi, v -> DialogHelper.showBmiDialog(getDoctorInstaActivity(), this));
        return view;
    }

    @Override
    public void onGetReportClicked(String bmi, String weight, String height, android.app.AlertDialog dialog) {
        dialog.dismiss();
        // Plain concatenation: bmi "23.9", weight "65 kg" and height "165 cm" give the label
        // followed by 23.9 (65 kg, 165 cm).
        setPlainText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.bmi) + " " + bmi + " (" + weight + ", " + height + ")");
    }
}
