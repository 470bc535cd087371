/*
 * Lists the health assessment tests. onViewCreated first shows the tests stored by DatabaseHelper,
 * then requests hra/tests, writes every returned test into that table and redraws the list from
 * the reply. Tapping a title constructs a PatientDialogForHRA for that test.
 */
package com.main.drinsta.ui.home.hra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.contoller.AllHRATestsModel;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.helpers.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The health assessment tests; choosing one asks whom it is for.
 */
public class HealthAssessmentFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.health_assessment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DatabaseHelper databaseHelper = getDoctorInstaActivity().getDatabaseHelper();
        // The stored tests show at once, so the screen is not empty while the request runs.
        show(databaseHelper.getHRAList());
        requestList("hra/tests", NetworkRequest.params(), AllHRATestsModel.class, tests -> {
            // Tests are written to the table even when the fragment has left; only the redraw
            // waits for isAdded.
            for (AllHRATestsModel test : tests)
                databaseHelper.addHRAInTable(test);
            if (isAdded())
                show(tests);
        });
    }

    private void show(List<AllHRATestsModel> tests) {
        List<String> titles = new ArrayList<>();
        for (AllHRATestsModel test : tests)
            titles.add(test.getTitle());
        // Each list captures its own tests, so the stored list and the fresh list each map a
        // position to their own entry.
        setPlainList(titles, (parent, row, position, id) -> new PatientDialogForHRA(tests.get(position), getDoctorInstaActivity(), this));
    }
}
