/*
 * Reads a phone number or email and a password, checks them in turn, and either opens password
 * recovery with the entered identifier or logs in through LoginController behind a progress
 * dialog. A single onClick serves both the login button and the forgot-password link, and tells
 * them apart by view id. Both paths first require the identifier, so recovery never opens with an
 * empty one. On success the activity's no-argument switchFragment moves on; on failure the error's
 * message is shown in a dialog.
 */
package com.main.drinsta.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.main.drinsta.R;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.LoginController;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.ProgressHelper;

/**
 * The "Login" tab: a phone number or email and a password; or on to recovering the password.
 */
public class LoginFragment extends DoctorInstaFragment implements View.OnClickListener {

    private EditText emailEditText;
    private EditText passwordEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        emailEditText = view.findViewById(R.id.et_login_email);
        passwordEditText = view.findViewById(R.id.et_login_password);
        view.findViewById(R.id.bt_login).setOnClickListener(this);
        view.findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a field holding only spaces counts as empty; the password is not trimmed, so
        // any spaces in it are kept.
        String emailOrPhone = emailEditText.getText().toString().trim();
        if (emailOrPhone.isEmpty()) {
            emailEditText.setError(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.err_msg_phone_or_email));
        } else if (v.getId() == R.id.tv_forgot_password) {
            Bundle bundle = new Bundle();
            bundle.putString("email", emailOrPhone);
            bundle.putBoolean("IsMobileNumber", emailOrPhone.matches("[0-9]+"));
            getDoctorInstaActivity().switchFragment(new ForgotPasswordFragment(), true, bundle);
        } else if (passwordEditText.getText().toString().isEmpty()) {
            passwordEditText.setError(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.err_msg_password));
        } else if (!ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            DialogHelper.showError(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue));
        } else {
            // Shown before the request starts and hidden in both callbacks, so the dialog is
            // removed whichever way the request ends.
            ProgressHelper.showProgressDialog(getDoctorInstaActivity(), false);
            new LoginController(getDoctorInstaActivity(), new Interface.BaseRequestInterface() {
                @Override
                public void onSuccess(String response) {
                    ProgressHelper.hideProgressDialog();
                    getDoctorInstaActivity().switchFragment();
                }

                @Override
                public void onError(Error error) {
                    ProgressHelper.hideProgressDialog();
                    DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
                }
            }).loginAndGetToken(emailOrPhone, passwordEditText.getText().toString());
        }
    }
}
