/*
 * Adds a dependent by name. onCreateView puts a name field into the plain_actions container and
 * adds an add_someone_else action. A non-blank trimmed name goes to
 * AddPatientController.updatePatientInfo as its third argument, with empty strings and null for
 * the rest. The result returns through AddPatientListener, which pops the back stack on success or
 * shows an error dialog on failure.
 */
package com.main.drinsta.ui.home.afq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.main.drinsta.R;
import com.main.drinsta.data.network.contoller.AddPatientController;
import com.main.drinsta.data.network.contoller.AddPatientListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;

/**
 * Adding a dependant to book a consultation for.
 */
public class AddDependentFragment extends DoctorInstaFragment implements AddPatientListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.add_someone_else);
        EditText name = new EditText(inflater.getContext());
        // The field gets an id because Android saves and restores a view's state only when it has
        // one, so the typed name survives recreation.
        name.setId(R.id.et_dependent_list_pop_dialog_dependent_name);
        name.setHint(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.enter_child_name));
        ((ViewGroup) view.findViewById(R.id.plain_actions)).addView(name);
        addPlainAction(view, R.string.add_someone_else, v -> {
            // A blank name sets an error on the field and sends nothing. Only a name with visible
            // characters reaches the controller.
            if (name.getText().toString().trim().isEmpty())
                name.setError(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.enter_child_name));
            else
                new AddPatientController(getDoctorInstaActivity(), this).updatePatientInfo("", "", name.getText().toString().trim(), "", "", "", "", "", null);
        });
        return view;
    }

    @Override
    public void onAddPatientSuccessful(String newChildId) {
        // A successful add returns straight to the previous screen.
        getDoctorInstaActivity().popBackStack();
    }

    @Override
    public void onAddPatientFailed(Error error) {
        DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
    }
}
