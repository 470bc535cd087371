/*
 * Shows the email address or phone number passed in the fragment arguments and, when Continue is
 * tapped, sends a forgot-password request for it through ForgotPasswordController, with this
 * fragment as the listener. A connectivity check runs first; when offline, a snackbar appears, and
 * its retry checks again and falls back to a dialog. On success the attempt count returned is
 * stored and the user is switched to VerifyingOTPFragment. On failure a dialog chosen by error
 * code is shown. Continue is unclickable while a request is pending and becomes clickable again in
 * either callback.
 */
package com.main.drinsta.ui.login;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.ForgotPasswordController;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.OnForgotPasswordListener;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.ProgressHelper;
import com.main.drinsta.utils.helpers.SnackBarHelper;

public class ForgotPasswordFragment extends DoctorInstaFragment implements View.OnClickListener, SnackBarListener,
        DialogListener, OnForgotPasswordListener {

    // variables
    private String email = "";
    /**
     * Read from the "IsMobileNumber" argument; it decides whether email holds a phone number, both
     * for display and for the bundle key used when moving to the OTP screen.
     */
    private boolean IsMobileNumber = false;
    /**
     * Set only in onForgotPasswordSuccessful and passed on as "noOfAttempt"; it is still 0 if
     * redirectToOTpScreen runs before any success, for example from onRequestPermissionsResult.
     */
    private int mNoOfAttempt = 0;

    // components
    private Button bt_continue;
    View view;
    private LinearLayout coordinatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        /*
         *  Resources
         */
        coordinatorLayout = view.findViewById(R.id.ll_fragment_forgot_password_coordinatorLayout);
        // getArguments() returns null when no bundle was set, so the fragment must be created with
        // arguments or the next line throws.
        Bundle b = getArguments();
        email = b.getString("email", "");
        IsMobileNumber = b.getBoolean("IsMobileNumber", false);

        /**
         *  Views
         */
        final TextView tvYouWant = view.findViewById(R.id.tv_forgot_password_you_want);
        final TextView tvEmail = view.findViewById(R.id.tv_forgot_password_email);
        final TextView tvEmailLabel = view.findViewById(R.id.tv_forgot_password_email_text);
        bt_continue = view.findViewById(R.id.bt_forgot_password_continue);

        /**
         *  Show the phone number or the email address
         */
        if(IsMobileNumber){
            // Only the second pair of setText calls takes effect, so the label shows the
            // phone_number string and the value is the number formatted by PhoneNumberUtils.
            tvEmailLabel.setText(getString(R.string.phone)+":");
            tvEmail.setText(email);
            tvEmailLabel.setText(getString(R.string.phone_number));
            tvEmail.setText(PhoneNumberUtils.formatNumber(email));
        }else{
            tvEmailLabel.setText(getString(R.string.email_hint)+":");
            tvEmail.setText(email);
        }

        tvYouWant.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tvEmail.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tvEmailLabel.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        bt_continue.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));

        // The host activity can be null if the fragment is detached, so the toolbar is only
        // installed when it exists.
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        }
        bt_continue.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any dialog or progress indicator still showing, so none outlives this screen.
        CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
        ProgressHelper.hideProgressDialog();
        DialogHelper.hideDialog();
    }

    /**
     *
     * Call BAck for Dialog
     */

    @Override
    public void onPositiveClickedFromDialog() {
        // Reached from dialogs shown with this fragment as listener, such as the unknown-account
        // dialog for code 203, and returns to the previous screen.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onPositiveClickedLogoutFromDialog() {
        AppUtils.logout(getDoctorInstaActivity());
    }

    @Override
    public void onClick(View v) {
        // Only the continue button registers this fragment as its click listener.
        if (v.equals(bt_continue)) {
            if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
                ForgotPassowrdWebService(email);
            } else {
                SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, coordinatorLayout);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().updateTitle(getString(R.string.recover_password));
        }
    }

    /**
     * Retry Click From SnackBar
     */

    @Override
    public void onRetryClickedFromSnackBar() {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            ForgotPassowrdWebService(email);
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null,
                    getString(R.string.sorry), getString(R.string.internet_issue),
                    getString(R.string.ok), "", "");
        }
    }

    /*
    call back for forgot password
    */
    @Override
    public void onForgotPasswordSuccessful(int noOfAttempt) {
        // Restores the button that ForgotPassowrdWebService disabled before the request.
        bt_continue.setClickable(true);
        mNoOfAttempt = noOfAttempt;
        redirectToOTpScreen();
    }

    @Override
    public void onForgotPasswordFailed(com.main.drinsta.utils.Error error) {
        bt_continue.setClickable(true);
        // Code 412 gets a dialog tagged "logout" with this fragment as listener, so its positive
        // action can end in AppUtils.logout.
        if (error.getCode() == 412) {
            DialogHelper.showDialog(getDoctorInstaActivity(), this,
                    getString(R.string.sorry), getString(R.string.token_error_message),
                    getString(R.string.ok), "", "logout");
        } else if (error.getCode() == 203) {
            DialogHelper.showDialog(getDoctorInstaActivity(), this,
                    getString(R.string.sorry), getString(R.string.email_not_exist),
                    getString(R.string.ok), "", "");
        } else {
            // Any other code shows the server message with a null listener, so dismissing it
            // leaves the user here to try again.
            DialogHelper.showDialog(getDoctorInstaActivity(), null,
                    getString(R.string.sorry), error.getMessage(),
                    getString(R.string.ok), "", "");
        }
    }

    /*
    Navigate to Forgot OTP Verification screen
     */
    public void redirectToOTpScreen() {
        try {
            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
            Bundle b = new Bundle();
            // Both branches send the same keys; only which of "email" or "phone" carries the
            // identifier differs, and the other gets an empty string.
            if(IsMobileNumber){
                b.putString("email", "");
                b.putString("phone", email);
                b.putString("otpVerifiyComeFrom", "1");
                b.putInt("noOfAttempt", mNoOfAttempt);
            }
            else{
                b.putString("email", email);
                b.putString("phone", "");
                b.putString("otpVerifiyComeFrom", "1");
                b.putInt("noOfAttempt", mNoOfAttempt);
            }

            if (getDoctorInstaActivity() != null)
                getDoctorInstaActivity().switchFragment(new VerifyingOTPFragment(), true, b);
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode) {
        super.onRequestPermissionsResult(requestCode);
        // Every permission result, whatever the request code, moves on to the OTP screen with the
        // current attempt count.
        redirectToOTpScreen();
    }

    /**
     * Forgot Password Webservice
     *
     */
    private void ForgotPassowrdWebService(String email) {
        // Blocks repeated taps from firing duplicate requests; the success and failure callbacks
        // make the button clickable again.
        bt_continue.setClickable(false);
        new ForgotPasswordController(getDoctorInstaActivity(), this).forogotpasswordGetemail(email);
    }
}
