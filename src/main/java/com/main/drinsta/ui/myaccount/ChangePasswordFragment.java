/*
 * Builds the password screen from the shared plain-screen helpers: an optional reason from the
 * "text" argument, the password fields and a submit action. checkedPassword returns null when the
 * entry is rejected, and then nothing is sent. Otherwise the new password goes to password/change.
 * On success the default-password flag is cleared, a toast confirms, and TabFragment is opened
 * through clearFragmentInStack.
 */
package com.main.drinsta.ui.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomToast;

/**
 * Changing the password; the text it is given says why. Once changed, home.
 */
public class ChangePasswordFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.change_password);
        if (getArguments() != null)
            ((TextView) view.findViewById(R.id.plain_text)).setText(getArguments().getString("text"));
        EditText[] fields = addPasswordFields(view);
        addPlainAction(view, R.string.submit, v -> {
            String password = checkedPassword(fields);
            if (password != null)
                request("password/change", NetworkRequest.params("password", password), response -> {
                    // Cleared only after the server accepts the change, so a failed request leaves
                    // the user marked as still having the default password.
                    new UserPreferences().setHasDefaultPassword(false);
                    CustomToast.showLongToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.password_changed));
                    getDoctorInstaActivity().clearFragmentInStack(new TabFragment());
                });
        });
        return view;
    }
}
