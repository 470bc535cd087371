package com.main.drinsta.ui.home.hra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.main.drinsta.R;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.contoller.AllHRATestsModel;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.helpers.DatabaseHelper;
import com.main.drinsta.utils.helpers.DialogHelper;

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
        show(databaseHelper.getHRAList());
        NetworkRequest.post(getDoctorInstaActivity(), "hra/tests", NetworkRequest.params(), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                List<AllHRATestsModel> tests = new Gson().fromJson(response, new TypeToken<List<AllHRATestsModel>>() {
                }.getType());
                for (AllHRATestsModel test : tests)
                    databaseHelper.addHRAInTable(test);
                if (isAdded())
                    show(tests);
            }

            @Override
            public void onError(Error error) {
                DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
            }
        });
    }

    private void show(List<AllHRATestsModel> tests) {
        List<String> titles = new ArrayList<>();
        for (AllHRATestsModel test : tests)
            titles.add(test.getTitle());
        setPlainList(titles, (parent, row, position, id) -> new PatientDialogForHRA(tests.get(position), getDoctorInstaActivity(), this));
    }
}
