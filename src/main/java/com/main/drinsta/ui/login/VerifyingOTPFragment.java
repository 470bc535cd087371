/*
 * Drives the screen where a user enters a four-digit one-time code, typed or auto-filled from SMS,
 * for one of three flows chosen by the otpVerifiyComeFrom argument. "0" registers the account,
 * "verify_phone" and "updateInfo" save the profile together with the code, and any other value
 * verifies the code for a password reset. onCreateView reads the arguments and starts a 2:59
 * countdown that holds the resend button disabled. Resend and Next both branch on the same flow
 * value and call a matching network controller, whose callbacks land in this class or its inner
 * listeners; success navigates onward and error code 412 offers logout. The static submitPressed
 * flag and mOnPauseCall let onResume redo a navigation that was held back while the fragment was
 * paused.
 */
package com.main.drinsta.ui.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.datamanager.constants.FacebookCustomEventTracer;
import com.main.drinsta.data.model.login.DataHelperUpdateBasicInfo;
import com.main.drinsta.data.model.login.ResponseUpdateBasicInfo;
import com.main.drinsta.data.model.phone_verify.ResponseVerifyPhone;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.ForgotPasswordController;
import com.main.drinsta.data.network.contoller.LoginController;
import com.main.drinsta.data.network.contoller.OnOTPVerifiedListener;
import com.main.drinsta.data.network.contoller.PartialRegisterController;
import com.main.drinsta.data.network.contoller.RegisterController;
import com.main.drinsta.data.network.contoller.UpdateUserBasicInfoController;
import com.main.drinsta.data.network.contoller.VerifyOtpController;
import com.main.drinsta.data.network.contoller.VerifyPhoneController;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnForgotPasswordListener;
import com.main.drinsta.data.network.listeners.OnPartialRegisterListener;
import com.main.drinsta.data.network.listeners.OnRegisterListener;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.data.network.listeners.UpdateUserBasicInfoListener;
import com.main.drinsta.data.network.listeners.VerifyPhoneListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.ui.myaccount.EmployerFragment;
import com.main.drinsta.utils.AutoDetectSmsListener;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.CustomToast;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.ProgressHelper;
import com.main.drinsta.utils.timer_clock.TickTockView;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the listener interfaces itself so the controllers it creates can report straight back
 * to it; profile update results go to MyUpdateInfoListener instead, and the phone-verification
 * callbacks are empty.
 */
public class VerifyingOTPFragment extends DoctorInstaFragment implements View.OnClickListener, SnackBarListener, OnForgotPasswordListener, OnOTPVerifiedListener,
        DialogListener, OnRegisterListener, OnPartialRegisterListener, VerifyPhoneListener {

    /**
     * Static, so one value is shared by every instance. onCreate resets it to false, and
     * redirectToUpdatePasswordScreen and switchFragment set it to true so onResume repeats login
     * or the password redirect when the fragment comes back.
     */
    public static boolean submitPressed;
    private TickTockView mCountDown = null;
    /**
     * Filled from the arguments in onCreateView; the empty defaults keep the equalsIgnoreCase and
     * length checks working when a key is absent, though the profile fields read without a default
     * can become null. mkey is set only by verifySuccessful.
     */
    private String MobileNo = "", email = "", cCode = "", password = "", confirm_password = "", otpVerifiyComeFrom = "", mkey = "", referralCode = "", firstNAme = "", lastName = "", dob = "", gender = "", city = "";
    /**
     * Original resend background, kept so the countdown tick can restore it after the grey
     * disabled background has been applied.
     */
    private Drawable backgroundDrawable;
    private Button bt_resend;
    private ImageView iv_EditPhoneNo;
    private EditText et_verificationCode;
    /**
     * Resend count reported by the server callbacks; at 3 the resend button keeps its grey
     * background and a click only shows a toast.
     */
    private int mNoOfAttempt = 0;
    /**
     * True between onPause and the next onResume or onCreateView; switchFragment does no
     * navigation while it is true.
     */
    private boolean mOnPauseCall = false;
    private boolean isRegestred = false;
    private String registrationSource;
    private String healthCardNo;
    private UserPreferences preferences;
    /**
     * Email stored before this screen opened, compared after a profile update to tell whether the
     * user changed it.
     */
    private String oldEmail;
    private List<String> selectedLanguagesList;
    /**
     * Read only in the registration flow; sends a newly registered user to EmployerFragment
     * instead of the tab screen.
     */
    private boolean isCorporatePlan;


    public VerifyingOTPFragment() {
    }

    /**
     * Packs the registration or profile fields under the keys onCreateView reads. Password,
     * registration source, health card number, attempt count and the corporate flag are not put
     * here, so they take their defaults unless the arguments carry them.
     */
    public static VerifyingOTPFragment newInstance(String cCode, String email, String phoneNo, String fName, String lName, String dob, String gender, String city, String otpVerifiyComeFrom, String refferalCode, ArrayList<String> selectedLanguage) {
        VerifyingOTPFragment fragment = new VerifyingOTPFragment();
        Bundle args = new Bundle();
        args.putString("cCode", cCode);
        args.putString("email", email);
        args.putString("phone", phoneNo);
        args.putString("first_name", fName);
        args.putString("last_name", lName);
        args.putString("dob", dob);
        args.putString("gender", gender);
        args.putString("city", city);
        args.putString("referralCode", refferalCode);
        args.putString("otpVerifiyComeFrom", otpVerifiyComeFrom);
        args.putStringArrayList("selected_languages", selectedLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new UserPreferences();
        setHasOptionsMenu(true);
        // Resets the shared flag so a true left over from an earlier instance does not trigger
        // navigation in this instance's onResume.
        submitPressed = false;
        oldEmail = preferences.getEmail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verifying_otp, container, false);
        mOnPauseCall = false;

        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            otpVerifiyComeFrom = bundle1.getString("otpVerifiyComeFrom", "");
            MobileNo = bundle1.getString("phone", "");
            email = bundle1.getString("email", "");
            cCode = bundle1.getString("cCode", "");
            password = bundle1.getString("password", "");
            registrationSource = bundle1.getString("registration_source", null);
            healthCardNo = bundle1.getString("Health Card Number", null);
            // Defaults to 0 attempts, which leaves resend fully usable.
            mNoOfAttempt = bundle1.getInt("noOfAttempt", 0);

            // Referral code and corporate flag matter only for registration, flow "0".
            if (otpVerifiyComeFrom.equalsIgnoreCase("0")) {
                referralCode = bundle1.getString("referralCode", "");
                isCorporatePlan = bundle1.getBoolean("is corporate plan checked", false);
            }
            // Profile fields are needed only by the two flows that save the profile along with the
            // code.
            if (otpVerifiyComeFrom.equalsIgnoreCase("verify_phone") || otpVerifiyComeFrom.equalsIgnoreCase("updateInfo")) {
                firstNAme = bundle1.getString("first_name");
                lastName = bundle1.getString("last_name");
                dob = bundle1.getString("dob");
                gender = bundle1.getString("gender");
                city = bundle1.getString("city");
            }

            // Leaves the list null when the key is absent; it is passed on to the profile update
            // unchanged.
            if (bundle1.getStringArrayList("selected_languages") != null) {
                selectedLanguagesList = bundle1.getStringArrayList("selected_languages");
            }
            // No separate confirmation is entered on this screen, so the password is reused as its
            // own confirmation.
            confirm_password = password;
        }
        mCountDown = view.findViewById(R.id.view_ticktock_countdown);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView tv_verfifying_otp_waiting_to = view.findViewById(R.id.tv_verfifying_otp_waiting_to);
        TextView tv_verfifying_otp_phone_no = view.findViewById(R.id.tv_verfifying_otp_phone_no);
        iv_EditPhoneNo = view.findViewById(R.id.iv_verfifying_otp_edit_phone_no);
        et_verificationCode = view.findViewById(R.id.et_verifiying_otp_code);
        bt_resend = view.findViewById(R.id.bt_verfifying_otp_resend);
        // Resend starts disabled; the countdown tick at zero is what enables it.
        bt_resend.setClickable(false);
        bt_resend.setEnabled(false);
        et_verificationCode.requestFocus();
        tv_verfifying_otp_waiting_to.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.waiting_to_automatically));
        et_verificationCode.setHint(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.enter_verfication));
        bt_resend.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.btn_resend));
        backgroundDrawable = bt_resend.getBackground();

        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        }
        if (mCountDown != null) {
            // Returns the text for each tick. At zero it enables resend and restores the original
            // background only while fewer than three attempts are used. Example: 125000 ms left
            // gives 0 days, 2 minutes and 5 seconds, shown as 02:05; only when at least a full day
            // remains does the display switch to hours and minutes.
            mCountDown.setOnTickListener(remainingTimeInMillis -> {
                if (remainingTimeInMillis == 0) {
                    if (mNoOfAttempt == 3) {
                        bt_resend.setClickable(true);
                        bt_resend.setEnabled(true);
                    } else {
                        bt_resend.setBackground(backgroundDrawable);
                        bt_resend.setClickable(true);
                        bt_resend.setEnabled(true);
                    }
                }
                String format = "%02d:%02d";
                int days = (int) (remainingTimeInMillis / DateUtils.DAY_IN_MILLIS);
                int hours = (int) (remainingTimeInMillis / DateUtils.HOUR_IN_MILLIS) % 24;
                int minutes = (int) (remainingTimeInMillis / DateUtils.MINUTE_IN_MILLIS) % 60;
                int seconds = (int) (remainingTimeInMillis / DateUtils.SECOND_IN_MILLIS) % 60;
                boolean showDays = days > 0;
                return String.format(format, showDays ? hours : minutes, showDays ? minutes : seconds);
            });
        }

        // Countdown runs 2 minutes 59 seconds from now; adding zero minutes leaves the start at
        // the current moment.
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.MINUTE, 2);
        endTime.add(Calendar.SECOND, 59);
        Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.MINUTE, 0);
        if (mCountDown != null) {
            mCountDown.start(startTime, endTime);
            // Grey background marks resend as unavailable while the timer runs.
            bt_resend.setBackgroundResource(R.drawable.btn_grey_round_unslected);
            bt_resend.setClickable(false);
            bt_resend.setEnabled(false);
        }
        // The watcher only logs; it neither validates nor submits the code.
        et_verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Tracer.info("onResume", "et_medication_part1");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        et_verificationCode.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        bt_resend.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));

        // A value longer than nine characters is treated as a phone number and shown; otherwise
        // the email is shown, so an empty phone displays the email.
        if (MobileNo.length() > 9) {
            tv_verfifying_otp_phone_no.setText(MobileNo);
        } else {
            tv_verfifying_otp_phone_no.setText(email);
        }
        // Both the resend button and the edit icon are handled in onClick, which tells them apart
        // by view.
        bt_resend.setOnClickListener(this);
        iv_EditPhoneNo.setOnClickListener(this);
        return view;

    }

    /**
     * Starts automatic OTP reading; a received code is written into the field and submitted at
     * once through onNextClicked, so it passes the same four-character check as typed input.
     * onResume starts it and onPause stops it.
     */
    private void addSMSListener() {
        AutoDetectSmsListener.Companion.startAutoOTPDetection(getDoctorInstaActivity(), new AutoDetectSmsListener.OTPListner() {
            @Override
            public void getOtp(String msg) {
                et_verificationCode.setText(msg);
                onNextClicked();
            }

            @Override
            public void otpError(String e) {
                if (getDoctorInstaActivity() != null) {
                    Toast.makeText(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sets the title and clears the paused flag. If an earlier success set submitPressed, it
     * repeats the step a pause may have held back: login for registration, otherwise the
     * new-password redirect with the stored mkey.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().updateTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.verifying__OTP_title));
        }
        mOnPauseCall = false;
        if (submitPressed) {
            if (otpVerifiyComeFrom.equalsIgnoreCase("0")) {
                LoginWebservice(preferences.getEmail(), password);
            } else {
                redirectToUpdatePasswordScreen(mkey);
            }
        }
        addSMSListener();
    }

    /**
     * Logs in with the stored email and the given password after registration. Success goes to the
     * dashboard with an empty message, so redirectToDashBoard skips its company dialog; 412 shows
     * a dialog with the logout tag and this fragment as listener.
     */
    private void LoginWebservice(String email, String password) {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            new LoginController(getDoctorInstaActivity(), new Interface.BaseRequestInterface() {
                @Override
                public void onSuccess(String loginResponse) {
                    if (isAdded() && getDoctorInstaActivity() != null) {
                        try {
                            redirectToDashBoard("");
                        } catch (Exception e) {
                            Tracer.error(e);
                        }
                    }
                }

                @Override
                public void onError(Error error) {
                    if (error.getCode() == 412) {
                        DialogHelper.showDialog(getDoctorInstaActivity(), VerifyingOTPFragment.this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "logout");
                    } else {
                        DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
                    }
                }
            }).loginAndGetToken(email, password);
        } else {
            // Offline: only a notice is shown and no request is made.
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");

        }

    }

    /**
     * Sets submitPressed before switching so that onResume repeats this redirect when the fragment
     * resumes. Passes email, phone and the key from verification to UpdateNewPasswordFragment
     * under these bundle keys; exceptions are only logged.
     */
    public void redirectToUpdatePasswordScreen(String mkey) {
        try {
            if (isAdded() && getDoctorInstaActivity() != null) {
                submitPressed = true;
                AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
                UpdateNewPasswordFragment fragment = new UpdateNewPasswordFragment();
                Bundle b = new Bundle();
                b.putString("email", email);
                b.putString("phone", MobileNo);
                b.putString("KEY From Verify OTP", mkey);
                if (getDoctorInstaActivity() != null) {
                    getDoctorInstaActivity().switchFragment(fragment, true, b);
                }
            }
        } catch (Exception e) {
            Tracer.error(e);
        }


    }

    /**
     * Sends the full registration with the code, country code, source, referral and health card
     * number; results come back through onRegisterSuccessful or onRegisterFailed. When offline
     * nothing is sent and no dialog appears.
     */
    private void RegisterWebService(String phoneNo, String email, String password, String confirmPassword, String otpCode) {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            new RegisterController(getDoctorInstaActivity(), this).registerAndGetData(cCode, phoneNo, email, password, otpCode, registrationSource, referralCode, healthCardNo);
        }

    }

    /**
     * Used by the password reset flow; runs only while attached, and results arrive in
     * verifySuccessful or verifyFailed.
     */
    private void OtpVerficationWebservice(String phone_email, String otpEnter) {
        if (isAdded()) {
            if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
                new VerifyOtpController(getDoctorInstaActivity(), this).verifyOTP(phone_email, otpEnter);
            } else {
                DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
            }
        }

    }

    /**
     * Marks the fragment paused so switchFragment holds off navigation, hides any progress dialog
     * and stops SMS detection, which onResume restarts.
     */
    @Override
    public void onPause() {
        mOnPauseCall = true;
        ProgressHelper.hideProgressDialog();
        AutoDetectSmsListener.Companion.stopOTPDetection(getDoctorInstaActivity());
        super.onPause();
    }

    /**
     * Stops the countdown so it no longer ticks once the views are gone, and closes the dialog
     * helpers this screen may have opened.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCountDown != null) {
            mCountDown.stop();
        }
        CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
        ProgressHelper.hideProgressDialog();
        DialogHelper.hideDialog();
    }

    /**
     * Hides the message and notification items and shows a Next action with a custom layout;
     * clicks on that action view call onNextClicked, the same path as auto-detected SMS codes.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_message);
        MenuItemCompat.setActionView(item, R.layout.message_count);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.action_notification);
        MenuItemCompat.setActionView(item1, R.layout.notificaion_count);
        item1.setVisible(false);
        MenuItem item3 = menu.findItem(R.id.action_next);
        MenuItemCompat.setActionView(item3, R.layout.next_skip_layout);
        item3.setVisible(true);
        View actionView = MenuItemCompat.getActionView(item3);
        TextView skip = actionView.findViewById(R.id.skip);
        skip.setVisibility(View.VISIBLE);
        skip.setText(R.string.next);
        actionView.setOnClickListener(view -> onNextClicked());
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Validates the trimmed code: empty, or any length other than 4, sets an error on the field,
     * so "123" fails and "1234" passes. A valid code goes to the flow's service: registration,
     * profile save with phone-verification flag "1", or reset verification against the phone if
     * longer than nine characters, else the email.
     */
    private void onNextClicked() {
        // Proceeds if either the fragment is attached or an activity is available.
        if (isAdded() || getDoctorInstaActivity() != null) {
            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
            if (et_verificationCode.getText().toString().trim().length() == 0) {

                et_verificationCode.setError(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.otp_error_message));
                et_verificationCode.requestFocus();

            } else if (et_verificationCode.getText().toString().trim().length() != 4) {

                et_verificationCode.setError(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.otp_correct_error_message));
                et_verificationCode.requestFocus();

            } else {

                String OTPCODE = et_verificationCode.getText().toString().trim();
                if (otpVerifiyComeFrom.equalsIgnoreCase("0")) {
                    RegisterWebService(MobileNo, email, password, confirm_password, OTPCODE);

                } else if (otpVerifiyComeFrom.equalsIgnoreCase("verify_phone") || otpVerifiyComeFrom.equalsIgnoreCase("updateInfo")) {
                    callSaveUserProfileService(email, MobileNo, firstNAme, lastName, dob, gender, "", city, "", "", "", OTPCODE, "1");

                } else {
                    OtpVerficationWebservice(MobileNo.length() > 9 ? MobileNo : email, OTPCODE);
                }

            }
        }
    }

    /**
     * Sends the profile with address, state, zip code and country as empty strings, plus the code,
     * the flag and the language list; results go to a new MyUpdateInfoListener. The offline notice
     * appears only while attached.
     */
    private void callSaveUserProfileService(String email, String phoneNo, String fName, String lName, String dob, String gender, String address, String city, String state, String zipCode, String country, String otpcode, String updatePhoneVerificationFlag) {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            new UpdateUserBasicInfoController(getDoctorInstaActivity(), new MyUpdateInfoListener()).updateuserinfo("", email, phoneNo, fName, lName, dob, gender, address, city, state, zipCode, country, otpcode, updatePhoneVerificationFlag, selectedLanguagesList);
        } else {
            if (isAdded()) {
                DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
            }
        }
    }

    /**
     * Records the sign-up with Firebase Analytics when it is available, plus a Facebook event and
     * a Branch action, all from stored preferences. A business user (business id set and not "0")
     * with unverified email (status "0") first sees a reminder, flagged in preferences, and
     * reaches the dashboard on OK; everyone else goes straight there with companyMessage.
     */
    @Override
    public void onRegisterSuccessful(String companyMessage) {

        try {
            if (isAdded() && getDoctorInstaActivity() != null) {

                if (DoctorInstaApplication.firebaseAnalytics != null) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "email_id");
                    params.putString("email_id", preferences.getEmail());
                    params.putString("latitude", preferences.getLattitude());
                    params.putString("longitude", preferences.getLongitude());
                    DoctorInstaApplication.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
                    DoctorInstaApplication.firebaseAnalytics.setCurrentScreen(getDoctorInstaActivity(), "screen_name", "Account Registration");
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", preferences.getUserId());
                params.put("phone", preferences.getPhone());
                params.put("email", preferences.getEmail());
                FacebookCustomEventTracer.facebookEventTracer(getDoctorInstaActivity(), "fb_mobile_complete_registration", params);
                Branch.getInstance(getDoctorInstaActivity()).userCompletedAction("signup");

                if (!TextUtils.isEmpty(preferences.getBusinessId()) && !preferences.getBusinessId().equalsIgnoreCase("0") && !TextUtils.isEmpty(preferences.getEmailVerifyStatus()) && preferences.getEmailVerifyStatus().equalsIgnoreCase("0")) {
                    getDoctorInstaActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
                    DialogHelper.showDialog(getDoctorInstaActivity(), new DialogListener() {

                        @Override
                        public void onPositiveClickedLogoutFromDialog() {
                        }


                        @Override
                        public void onPositiveClickedFromDialog() {
                            redirectToDashBoard(companyMessage);
                        }
                    }, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.reminder), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.register_business_user_Verify_email), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.got_it), "");
                    preferences.setShowVerifyBusinessPopUp(true);
                } else {
                    redirectToDashBoard(companyMessage);
                }

            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * 412 offers logout through this fragment's listener; other errors show the server message
     * with no follow-up action.
     */
    @Override
    public void onRegisterFailed(Error error) {
        if (error.getCode() == 412) {
            DialogHelper.showDialog(getDoctorInstaActivity(), this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "logout");
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
        }
    }


    /**
     * Shows companyMessage in a dialog before navigating only when the business id is "0" and the
     * message is non-empty; in every other case it navigates at once.
     */
    public void redirectToDashBoard(final String companyMessage) {
        if (preferences.getBusinessId().equals("0") && !TextUtils.isEmpty(companyMessage)) {
            DialogHelper.showDialog(getDoctorInstaActivity(), new DialogListener() {


                @Override
                public void onPositiveClickedFromDialog() {
                    switchFragment();
                }

                @Override
                public void onPositiveClickedLogoutFromDialog() {

                }
            }, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.please_note), companyMessage, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "", false);

        } else {
            switchFragment();
        }
    }

    /**
     * Sets submitPressed even when navigation is held back because the fragment is paused, so
     * onResume retries through login. Corporate-plan registrations open EmployerFragment; all
     * others clear the stack to TabFragment, both marked as coming from registration.
     */
    private void switchFragment() {
        try {
            submitPressed = true;
            if (!mOnPauseCall) {
                if (isCorporatePlan) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_corporate", isCorporatePlan);
                    bundle.putBoolean("came from registration", true);
                    getDoctorInstaActivity().switchFragment(new EmployerFragment(), false, bundle, true);
                } else {
                    AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
                    if (getDoctorInstaActivity() != null) {
                        Bundle b = new Bundle();
                        b.putBoolean("came from registration", true);
                        getDoctorInstaActivity().clearFragmentInStack(new TabFragment(), false, b);
                    }
                }
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * Once three attempts are reached, resend only shows a toast. Otherwise it restarts the 2:59
     * countdown, greys the button and asks the flow's service for a new code: partial
     * registration, phone verification, or forgot password using the phone if longer than nine
     * characters, else the email. The edit icon pops back to the previous screen.
     */
    @Override
    public void onClick(View view) {

        if (view.equals(bt_resend)) {
            if (mNoOfAttempt == 3) {
                CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.toast_message_no_of_attempt_exceed_3));
            } else {
                mCountDown.stop();
                Calendar endTime = Calendar.getInstance();
                endTime.add(Calendar.MINUTE, 2);
                endTime.add(Calendar.SECOND, 59);
                Calendar startTime = Calendar.getInstance();
                startTime.add(Calendar.MINUTE, 0);
                if (mCountDown != null) {
                    mCountDown.start(startTime, endTime);
                    bt_resend.setBackgroundResource(R.drawable.btn_grey_round_unslected);
                    bt_resend.setClickable(false);
                }
                if (otpVerifiyComeFrom.equalsIgnoreCase("0")) {
                    callPartialRegistrationService(MobileNo, email, password, confirm_password);

                } else if (otpVerifiyComeFrom.equalsIgnoreCase("verify_phone") || otpVerifiyComeFrom.equalsIgnoreCase("updateInfo")) {
                    new VerifyPhoneController(getDoctorInstaActivity(), VerifyingOTPFragment.this).getOtp(MobileNo);
                } else {
                    ForgotPassowrdWebService(MobileNo.length() > 9 ? MobileNo : email);
                }
            }
        } else if (view.equals(iv_EditPhoneNo)) {
            getDoctorInstaActivity().popBackStack();
        }

    }

    /**
     * Ends a profile save with a success toast: updateInfo pops back one screen, any other flow
     * clears the stack to TabFragment.
     */
    public void afterSuccessfulUpdate() {
        CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.toast_information_updated_success));
        try {
            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());

            if (otpVerifiyComeFrom.equalsIgnoreCase("updateInfo")) {
                if (getDoctorInstaActivity() != null && getDoctorInstaActivity().getSupportFragmentManager() != null) {
                    getDoctorInstaActivity().getSupportFragmentManager().popBackStack();
                }
            } else {
                if (getDoctorInstaActivity() != null) {
                    getDoctorInstaActivity().clearFragmentInStack(new TabFragment());
                }
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * Called when a 412 dialog that passed this fragment as listener is confirmed; logs the user
     * out.
     */
    @Override
    public void onPositiveClickedLogoutFromDialog() {
        AppUtils.logout(getDoctorInstaActivity());
    }

    @Override
    public void onPositiveClickedFromDialog() {
    }

    @Override
    public void onRetryClickedFromSnackBar() {
    }

    /**
     * Stores the server's attempt count after a registration resend; at 3 it sets the grey
     * background, which the tick at zero then leaves in place.
     */
    @Override
    public void onPartialRegisterSuccessful(int mNoOfAttempt) {
        if (isAdded() && getDoctorInstaActivity() != null) {
            try {
                this.mNoOfAttempt = mNoOfAttempt;
                if (mNoOfAttempt == 3) {
                    bt_resend.setBackgroundResource(R.drawable.btn_grey_round_unslected);
                }
            } catch (Exception e) {
                Tracer.error(e);
            }
        }
    }


    @Override
    public void onPartialRegisterFailed(Error error) {
        if (error.getCode() == 412) {
            DialogHelper.showDialog(getDoctorInstaActivity(), this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "logout");
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
        }
    }

    /**
     * Requests a new reset code for the phone or email; results arrive in
     * onForgotPasswordSuccessful or onForgotPasswordFailed.
     */
    private void ForgotPassowrdWebService(String content) {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            new ForgotPasswordController(getDoctorInstaActivity(), this).forogotpasswordGetemail(content);
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");

        }
    }

    /**
     * Only updates the attempt count; unlike the partial-registration callback it leaves the
     * background alone, so the tick at zero decides it.
     */
    @Override
    public void onForgotPasswordSuccessful(int mNoOfAttempt) {
        if (isAdded() && getDoctorInstaActivity() != null) {
            this.mNoOfAttempt = mNoOfAttempt;
        }
    }

    /**
     * 412 offers logout, 203 shows the email-not-found message, and any other code shows the
     * server message.
     */
    @Override
    public void onForgotPasswordFailed(Error error) {
        if (error.getCode() == 412) {
            DialogHelper.showDialog(getDoctorInstaActivity(), this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "logout");
        } else if (error.getCode() == 203) {
            DialogHelper.showDialog(getDoctorInstaActivity(), this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.email_not_exist), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
        }
    }


    /**
     * Stores the key before redirecting so onResume can pass the same key when it repeats the
     * redirect.
     */
    @Override
    public void verifySuccessful(String mkey) {
        try {
            if (isAdded() && getDoctorInstaActivity() != null) {
                CustomToast.showToast(getDoctorInstaActivity(), "OTP Verified");
                this.mkey = mkey;
                redirectToUpdatePasswordScreen(mkey);
            }
        } catch (Exception e) {
            Tracer.error(e);
        }

    }

    /**
     * 412 offers logout through this fragment; other errors show the server message.
     */
    @Override
    public void verifyFailed(Error error) {
        if (error.getCode() == 412) {
            DialogHelper.showDialog(getDoctorInstaActivity(), VerifyingOTPFragment.this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "logout");
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
        }
    }

    /**
     * Registration resend: calls the partial-registration service with an empty first argument,
     * the referral code and the password as its confirmation; the attempt count comes back in
     * onPartialRegisterSuccessful.
     */
    private void callPartialRegistrationService(String phoneNo, String email, String password, String confirmPassword) {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            new PartialRegisterController(getDoctorInstaActivity(), this).registerAndGetData("", phoneNo, email, password, confirmPassword, referralCode);
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
        }
    }

    /**
     * The phone-verification resend result is not used; only the countdown restart in onClick
     * reflects the resend.
     */
    @Override
    public void onVerifyPhoneListenerSuccessful(ResponseVerifyPhone verifyPhone) {

    }

    @Override
    public void onVerifyPhoneListenerFailed(Error error) {
    }

    /**
     * Dialog listener for profile updates: OK finishes through afterSuccessfulUpdate, and a logout
     * confirmation logs the user out.
     */
    private class MyDialogListener implements DialogListener {
        @Override
        public void onPositiveClickedFromDialog() {
            afterSuccessfulUpdate();
        }

        @Override
        public void onPositiveClickedLogoutFromDialog() {
            AppUtils.logout(getDoctorInstaActivity());
        }
    }

    /**
     * Receives the result of callSaveUserProfileService and decides between the email reminder,
     * finishing the update and backing out on error.
     */
    private class MyUpdateInfoListener implements UpdateUserBasicInfoListener {
        @Override
        public void onUpdateUserBasicInfoSuccessful(ResponseUpdateBasicInfo updateBasicInfo) {

            try {
                // Proceeds only with a non-empty data list whose first entry is present; otherwise
                // the response is ignored and the screen stays.
                if (updateBasicInfo != null && !updateBasicInfo.getData().isEmpty() && updateBasicInfo.getData().get(0) != null) {
                    DataHelperUpdateBasicInfo dataHelper = updateBasicInfo.getData().get(0);
                    // A new UserPreferences instance, shadowing the field, receives every returned
                    // profile field before any navigation decision reads them back.
                    UserPreferences preferences = new UserPreferences();
                    preferences.setBusinessId(String.valueOf(dataHelper.getBUSINESSID()));
                    preferences.setEmail(dataHelper.getEMAIL());
                    preferences.setFirstName(dataHelper.getFNAME());
                    preferences.setLastName(dataHelper.getLNAME());
                    preferences.setFullName(dataHelper.getFNAME() + " " + dataHelper.getLNAME());
                    preferences.setPhone(dataHelper.getPHONE());
                    preferences.setDateOfBirth(dataHelper.getUserDob());
                    preferences.setCountryCode(dataHelper.getCCODE());
                    preferences.setGender(dataHelper.getUserSex());
                    preferences.setAddress(dataHelper.getADDRESS());
                    preferences.setCity(dataHelper.getCITY());
                    preferences.setState(dataHelper.getSTATE());
                    preferences.setZipCode(dataHelper.getZIPCODE());
                    preferences.setCountry(dataHelper.getCOUNTRY());
                    preferences.setEmailVerifyStatus(dataHelper.getEMAILVERIFY());
                    preferences.setWalletBalance(dataHelper.getWalletbalance());


                    // Navigation needs the fragment attached and the user logged in. A business
                    // user with unverified email whose email now differs from oldEmail sees a
                    // reminder first and finishes on OK; every other case finishes at once.
                    if (isAdded() && getDoctorInstaActivity() != null && preferences.isLoggedIn()) {
                        if (!TextUtils.isEmpty(preferences.getBusinessId()) && !preferences.getBusinessId().equalsIgnoreCase("0")
                                && !TextUtils.isEmpty(preferences.getEmailVerifyStatus()) && preferences.getEmailVerifyStatus().equalsIgnoreCase("0") && !TextUtils.isEmpty(preferences.getEmail())
                                && !preferences.getEmail().equalsIgnoreCase(oldEmail)) {
                            getDoctorInstaActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());

                            DialogHelper.showDialog(getDoctorInstaActivity(), new MyDialogListener(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.reminder), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.register_business_user_Verify_email), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.got_it), "", "");
                            preferences.setShowVerifyBusinessPopUp(true);
                        } else {
                            afterSuccessfulUpdate();
                        }
                    }
                }

            } catch (Exception ex) {
                Tracer.error(ex);
            }


        }

        @Override
        public void onUpdateUserBasicInfoFailed(Error error) {
            // 412 uses MyDialogListener with the logout tag; other errors show the server message
            // and, on OK, pop back one screen for either profile flow.
            if (error.getCode() == 412) {
                DialogHelper.showDialog(getDoctorInstaActivity(), new MyDialogListener(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "logout");
            } else {
                DialogHelper.showDialog(getDoctorInstaActivity(), new DialogListener() {


                    @Override
                    public void onPositiveClickedFromDialog() {
                        if (!TextUtils.isEmpty(otpVerifiyComeFrom)) {
                            if (otpVerifiyComeFrom.equalsIgnoreCase("verify_phone")) {
                                if (getDoctorInstaActivity() != null && getDoctorInstaActivity().getSupportFragmentManager() != null) {
                                    getDoctorInstaActivity().getSupportFragmentManager().popBackStack();
                                }
                            } else if (otpVerifiyComeFrom.equalsIgnoreCase("updateInfo")) {
                                if (getDoctorInstaActivity() != null && getDoctorInstaActivity().getSupportFragmentManager() != null) {
                                    getDoctorInstaActivity().getSupportFragmentManager().popBackStack();
                                }
                            }
                        }
                    }

                    @Override
                    public void onPositiveClickedLogoutFromDialog() {
                    }
                }, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry), error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
            }
        }
    }
}
