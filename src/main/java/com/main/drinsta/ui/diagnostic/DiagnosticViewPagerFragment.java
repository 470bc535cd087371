/*
 * Lists the labs for the stored marketplace "lat" and "lang" values. A tap on a lab turns the same
 * list into that lab's tests in multiple-choice mode and reveals the order button. The button
 * collects the checked tests and opens DiagnosticPlaceOrderFragment with the lab's name, its id
 * and the location. setLocation shows the stored city and loads the labs again.
 */
package com.main.drinsta.ui.diagnostic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.contoller.PrescriptionModel;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.myaccount.profile.CityPickerFragmentNew;
import com.main.drinsta.utils.LocalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The labs and their tests, near the chosen place: a lab's chosen tests go on to the order summary.
 */
public class DiagnosticViewPagerFragment extends DoctorInstaFragment {

    private final UserPreferences preferences = new UserPreferences();
    /**
     * Created with no listener and hidden until a lab is chosen; showTests sets its action each
     * time.
     */
    private Button orderButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.lab_tests);
        addPlainAction(view, R.string.choose_city, v -> getDoctorInstaActivity().switchFragment(new CityPickerFragmentNew(), true));
        orderButton = addPlainAction(view, R.string.order_summary, null);
        orderButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because the callback writes into it.
        loadLabs();
    }

    /** The labs near the chosen place. */
    private void loadLabs() {
        requestList("diagnostic/labs", NetworkRequest.params("lat", preferences.getLatMarketPlace(), "lang", preferences.getLangMarketPlace()), Models.DiagnosticLab.class, labs -> {
            // The answer is dropped if the view was destroyed while the request was running.
            if (getView() == null)
                return;
            List<String> names = new ArrayList<>();
            for (Models.DiagnosticLab lab : labs)
                names.add(lab.getVendor_name());
            // Names are added in lab order, so the row position indexes the labs list directly.
            setPlainList(names, (parent, row, position, id) -> showTests(labs.get(position)));
        });
    }

    /** The lab's tests with their prices, to tick. */
    private void showTests(Models.DiagnosticLab lab) {
        setPlainText(lab.getVendor_name());
        List<String> tests = new ArrayList<>();
        for (Models.TestDetail test : lab.getTests())
            tests.add(test.getName() + "  " + String.format(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.rupee_with_int), test.getPrice()));
        ListView list = requireView().findViewById(R.id.plain_list);
        // Removes the lab-row handler, so a tap on a test only toggles its check.
        list.setOnItemClickListener(null);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, tests));
        orderButton.setVisibility(View.VISIBLE);
        orderButton.setOnClickListener(v -> {
            ArrayList<Models.TestDetail> chosen = new ArrayList<>();
            // Rows were built in the lab's test order, so row i is test i. For example, checking
            // rows 0 and 2 of three sends the first and third tests.
            for (int i = 0; i < tests.size(); i++)
                if (list.isItemChecked(i))
                    chosen.add(lab.getTests().get(i));
            Bundle bundle = new Bundle();
            bundle.putString("vendor_name", lab.getVendor_name());
            bundle.putString("vendor_id", lab.getVendor_id());
            bundle.putSerializable("test_list", chosen);
            bundle.putString("lat", preferences.getLatMarketPlace());
            bundle.putString("lang", preferences.getLangMarketPlace());
            getDoctorInstaActivity().switchFragment(new DiagnosticPlaceOrderFragment(), true, bundle);
        });
    }

    /**
     * Accumulates every list passed to addList; it is never cleared.
     */
    private final ArrayList<PrescriptionModel> prescriptions = new ArrayList<>();

    public void setLocation(String lat, String lng) {
        // Shows the stored city and reloads the labs from the stored coordinates.
        setPlainText(preferences.getCityMarketPlace());
        loadLabs();
    }

    /**
     * Appends the given prescriptions and shows the running count; for example, adding one and
     * then two shows "3".
     */
    public void addList(ArrayList<PrescriptionModel> prescriptionModels) {
        prescriptions.addAll(prescriptionModels);
        setPlainText(String.valueOf(prescriptions.size()));
    }
}
