package com.main.drinsta.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.main.drinsta.R;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomToast;

/**
 * Choosing a new password after a forgot-password OTP.
 */
public class UpdateNewPasswordFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.update_password);
        // the OTP screen's submit has led here: back returns to that screen, not on here again
        VerifyingOTPFragment.submitPressed = false;
        EditText[] fields = addPasswordFields(view);
        addPlainAction(view, R.string.submit, v -> {
            // A null password leaves the request unsent.
            String password = checkedPassword(fields);
            if (password != null)
                request("password/update", NetworkRequest.params("key", requireArguments().getString("KEY From Verify OTP"), "password", password), response -> {
                    CustomToast.showLongToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.password_changed));
                    // back to the login page that the forgotten password was asked from
                    getDoctorInstaActivity().getSupportFragmentManager().popBackStackImmediate(ForgotPasswordFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                });
        });
        return view;
    }
}
