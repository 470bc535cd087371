/*
 * Runs the sign-up screen. It collects a phone number, an email, a password and an optional
 * referral code, validates them, and asks PartialRegisterController to register the user before
 * handing over to VerifyingOTPFragment. onCreateView binds the views and shows either a
 * country-code spinner or a fixed label, depending on how many codes UserPreferences holds; the
 * chosen code is kept in countryCodeValue. Button clicks, snack-bar retries and permission results
 * all lead into the same validate-then-register path. The controller answers through
 * onPartialRegisterSuccessful or onPartialRegisterFailed; on success the email and phone are saved
 * and the form values are passed on in a Bundle.
 */
package com.main.drinsta.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.PartialRegisterController;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.OnFacebookLoginListener;
import com.main.drinsta.data.network.listeners.OnPartialRegisterListener;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.WebViewFragment;
import com.main.drinsta.ui.healthcard.HCActivateFragment;
import com.main.drinsta.ui.healthcard.HCKnowMoreFragment;
import com.main.drinsta.utils.custom.views.DeleteEditText;
import com.main.drinsta.utils.custom.views.DeletePhoneNumber;
import com.main.drinsta.utils.custom.views.ShowHidePasswordEditText;
import com.main.drinsta.utils.custom.views.TypefaceCustomTextView;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.ProgressHelper;
import com.main.drinsta.utils.helpers.SnackBarHelper;

import java.util.List;

/**
 * Acts as the listener for its own clicks, snack-bar retries, dialogs and the controller's
 * register callbacks, so every outcome comes back into this class.
 */
public class RegisterFragment extends DoctorInstaFragment implements View.OnClickListener,
        OnFacebookLoginListener, SnackBarListener, DialogListener, OnPartialRegisterListener {
    /**
     * clickon records the last action that was blocked, as "register", "termCondition" or
     * "gotReferralCode", so onRetryClickedFromSnackBar can replay it; only the first two are
     * replayed. promoCode is filled once in onCreate and is the value sent to the controller.
     */
    private String clickon = "", promoCode = "";
    private Spinner spinnerCountryCode;
    private DeleteEditText emailEditText, referralCodeEditText;
    private ShowHidePasswordEditText passwordEditText;
    private ScrollView mailScrollView;

    private TextView agreeRegisterTextView, tv_err_phone, activateHCTV, knowMoreTV, tv_health_card,
            gotReferralCodeTextView, termsConditionTextView, tv_enjoy_free_consults_for_you_and_your_family;

    private DeletePhoneNumber phoneNumberEditText;
    private TextInputLayout emailTextInputLayout, passwordTextInputLayout, referralCodeTextInputLayout, phoneNumberTextInputLayout;
    private Button registerButton;
    private TypefaceCustomTextView constant;
    private View view;
    private CheckBox employerCheckBox;
    /**
     * Stays null when the preference list is empty, because neither the single-code branch nor the
     * spinner listener ever runs; in that case null is what reaches the controller and the OTP
     * bundle.
     */
    private String countryCodeValue;
    private CardView healthCardCV;

    private UserPreferences preferences;

    /**
     * Attempt count from the register callback, kept only so verifyOTP can put it in the bundle as
     * "noOfAttempt".
     */
    private int mNoOfAttempt = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the promo code before any view exists, so onCreateView can open and prefill the
        // referral field from it.
        if (getDoctorInstaActivity().getBranchModel() != null)
            promoCode = getDoctorInstaActivity().getBranchModel().getPromoCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_register, container, false);
        preferences = new UserPreferences();
        phoneNumberEditText = view.findViewById(R.id.phone_number_edit_text);
        phoneNumberTextInputLayout = view.findViewById(R.id.phone_number_text_input_layout);
        emailEditText = view.findViewById(R.id.email_edit_text);
        emailTextInputLayout = view.findViewById(R.id.email_text_input_layout);
        passwordEditText = view.findViewById(R.id.password_edit_text);
        passwordTextInputLayout = view.findViewById(R.id.password_text_input_layout);
        tv_err_phone = view.findViewById(R.id.tv_err_phone);
        referralCodeEditText = view.findViewById(R.id.referral_code_edit_text);
        referralCodeTextInputLayout = view.findViewById(R.id.referral_code_text_input_layout);
        gotReferralCodeTextView = view.findViewById(R.id.got_referral_code_text_view);
        registerButton = view.findViewById(R.id.register_button);
        agreeRegisterTextView = view.findViewById(R.id.agree_register_text_view);
        termsConditionTextView = view.findViewById(R.id.terms_condition_text_view);
        employerCheckBox = view.findViewById(R.id.employer_check_box);
        constant = view.findViewById(R.id.constant);
        mailScrollView = view.findViewById(R.id.mail_scrollView);
        activateHCTV = view.findViewById(R.id.activateHCTV);
        knowMoreTV = view.findViewById(R.id.knowMoreTV);
        healthCardCV = view.findViewById(R.id.healthCardCV);
        spinnerCountryCode = view.findViewById(R.id.spinnerCountryCode);
        tv_health_card = view.findViewById(R.id.tv_health_card);
        tv_enjoy_free_consults_for_you_and_your_family = view.findViewById(R.id.tv_enjoy_free_consults_for_you_and_your_family);

        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        // A non-empty promo code reveals the referral input and copies the code into it; this is
        // the only way the field is prefilled.
        if (!TextUtils.isEmpty(promoCode)) {
            gotReferralCode();
            referralCodeEditText.setText(promoCode);
        }
        setTypeFaces();
        setClickListeners();
        // With two or more codes the user picks one from the spinner. With exactly one, the static
        // label shows it and it is assigned directly, because no spinner selection will ever set
        // countryCodeValue.
        if (preferences.getCountryCodeFullList().size() > 1) {
            constant.setVisibility(View.GONE);
            spinnerCountryCode.setVisibility(View.VISIBLE);
            countryCodeSpinner(preferences.getCountryCodeFullList());
        } else {
            constant.setVisibility(View.VISIBLE);
            spinnerCountryCode.setVisibility(View.GONE);
            // Guards against an empty list and a null first entry; in either case the label keeps
            // its layout text and countryCodeValue is left unset.
            if (preferences.getCountryCodeFullList().size() != 0 && preferences.getCountryCodeFullList().get(0) != null) {
                constant.setText(preferences.getCountryCodeFullList().get(0));
                countryCodeValue = preferences.getCountryCodeFullList().get(0);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        // New watchers are attached on every resume, on top of the phone watcher added in
        // setClickListeners, so each edit runs the matching validator live.
        phoneNumberEditText.addTextChangedListener(new MyTextWatcher(phoneNumberEditText));
        emailEditText.addTextChangedListener(new MyTextWatcher(emailEditText));
        passwordEditText.addTextChangedListener(new MyTextWatcher(passwordEditText));
        // Shows the referral field again if it already holds text, for example after returning
        // from another screen.
        if (!TextUtils.isEmpty(referralCodeEditText.getText()))
            gotReferralCode();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Hides the keyboard and any open dialogs while the screen is no longer visible, so they
        // do not linger over the next fragment.
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
        ProgressHelper.hideProgressDialog();
        DialogHelper.hideDialog();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Only the progress dialog is dismissed here; the other dialogs are closed in onStop and
        // onDestroy.
        ProgressHelper.hideProgressDialog();
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
        ProgressHelper.hideProgressDialog();
        DialogHelper.hideDialog();
    }

    /**
     * One-way switch: it hides the "got a referral code" link and shows the input, and nothing
     * here hides the input again.
     */
    private void gotReferralCode(){
        gotReferralCodeTextView.setVisibility(View.GONE);
        referralCodeTextInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same application typeface to every text-bearing view, including the
     * TextInputLayouts so their floating hints match.
     */
    private void setTypeFaces() {
        agreeRegisterTextView.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        termsConditionTextView.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        gotReferralCodeTextView.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        passwordTextInputLayout.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        emailEditText.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        phoneNumberEditText.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        referralCodeEditText.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        phoneNumberTextInputLayout.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        emailTextInputLayout.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        registerButton.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        referralCodeTextInputLayout.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        employerCheckBox.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
    }

    private void setClickListeners() {
        gotReferralCodeTextView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        termsConditionTextView.setOnClickListener(this);
        phoneNumberEditText.addTextChangedListener(new MyTextWatcher(phoneNumberEditText));

        // Treats a touch on the checkbox's right-hand drawable as an info tap. Index 2 of
        // getCompoundDrawables is the right drawable, and the tap counts if the raw X lies within
        // that drawable's width from the checkbox's right edge.
        employerCheckBox.setOnTouchListener((view, event) -> {
            try {
                final int DRAWABLE_RIGHT = 2;
                if (employerCheckBox != null)
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        if (event.getRawX() >= (employerCheckBox.getRight()
                                - employerCheckBox.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            // your action for drawable click event
                            DialogHelper.showDialog(getDoctorInstaActivity(), null,
                                    null, getString(R.string.corporate_plan_info_text), getString(R.string.ok),
                                    "", "");
                            // Returning true consumes the touch, so tapping the info icon opens
                            // the dialog without toggling the checkbox.
                            return true;
                        }
            } catch (Exception e) {
                // Any exception, such as a missing right drawable, is logged, and the touch falls
                // through to the normal checkbox toggle.
                Tracer.error(e);
            }
            return false;
        });


        // click for health card
        HCActivateFragment hcActivateFragment = new HCActivateFragment();
        // Both health-card fragments are created once and share this Bundle, whose flag tells them
        // they were opened from registration; repeated clicks reuse the same instances.
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("came from registration", true);
        hcActivateFragment.setArguments(bundle1);
        activateHCTV.setOnClickListener(v -> getDoctorInstaActivity()
                .switchFragment(hcActivateFragment, true));

        HCKnowMoreFragment hcKnowMoreFragment = new HCKnowMoreFragment();
        hcKnowMoreFragment.setArguments(bundle1);
        knowMoreTV.setOnClickListener(v -> getDoctorInstaActivity()
                .switchFragment(hcKnowMoreFragment, true));
    }

    @Override
    public void onClick(View view) {
        // Register and terms clicks first check connectivity. When offline, they record the action
        // in clickon and show the retry snack bar instead of proceeding.
        if (view.equals(registerButton)) {
            if (ConnectivityInfo.isConnected(getDoctorInstaActivity()))
                attemptRegistration();
            else {
                clickon = "register";
                SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, mailScrollView);
            }
        } else if (view.equals(termsConditionTextView)) {
            if (ConnectivityInfo.isConnected(getDoctorInstaActivity()))
                termCondition();
            else {
                clickon = "termCondition";
                SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, mailScrollView);
            }
        } else if (view.equals(gotReferralCodeTextView)) {
            // Needs no network, so it runs at once; clickon is still updated, but retry ignores
            // this value.
            gotReferralCode();
            clickon = "gotReferralCode";
        }
    }

    /**
     * Validating form and attempts to make service call for sending email and password.
     * if the form is not valid then attempt is aborted and error is displayed on the view.
     */
    private void attemptRegistration() {
        // Validators run in order and stop at the first failure, so only one field shows an error
        // and takes focus per attempt.
        if (!validatePhone())
            return;
        if (!validateEmail())
            return;
        if (!validatePassword())
            return;
        // Spaces inside the number are removed, for example "98765 43210" becomes "9876543210",
        // while email and password are only trimmed.
        String phone = phoneNumberEditText.getText().toString().trim().replace(" ", "");
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();

        // The password is passed twice, as both password and confirmation, because the form has no
        // separate confirm field.
        PartialRegisterWebService(phone, email, password, password);
    }

    /**
     * Open webview for terms and condition.
     */
    private void termCondition() {
        // Skips navigation when the fragment is no longer attached to its activity.
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().switchFragment(WebViewFragment.newInstance("https://www.clinic-portal.example/pages/terms-privacy.html",
                    getString(R.string.terms_and_condition)), true);
            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        }
    }

    /**
     * Validating phone pattern and check for empty input of edit text
     */
    private boolean validatePhone() {
        String phone = phoneNumberEditText.getText().toString().trim();
        // Validation uses the trimmed text, which may still contain inner spaces; the error is
        // shown on a separate TextView, not on the TextInputLayout.
        if (phone.isEmpty() || !AppUtils.isValidPhone(phone)) {
            tv_err_phone.setVisibility(View.VISIBLE);
            requestFocus(phoneNumberEditText);
            return false;
        } else {
            tv_err_phone.setVisibility(View.GONE);
        }

        return true;
    }


    /**
     * Validating email pattern and check for empty input of edit text
     */
    private boolean validateEmail() {
        String email = emailEditText.getText().toString().trim();
        // Shows the email error on the TextInputLayout; clearing the error and disabling it on
        // success removes the space the error line took up.
        if (email.isEmpty() || !AppUtils.isValidEmail(email)) {
            emailTextInputLayout.setErrorEnabled(true);
            emailTextInputLayout.setError(getString(R.string.err_msg_email));
            requestFocus(emailEditText);
            return false;
        } else {
            emailTextInputLayout.setError(null);
            emailTextInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validating password pattern and check for empty input of edit text
     */
    private boolean validatePassword() {
        // Checks in two steps, empty and then shorter than 8 characters after trimming, each with
        // its own message; for example "  abc1234 " trims to 7 characters and gets the length
        // error.
        if (passwordEditText.getText().toString().trim().isEmpty()) {
            passwordTextInputLayout.setErrorEnabled(true);
            passwordTextInputLayout.setError(getString(R.string.err_msg_password));
            requestFocus(passwordEditText);
            return false;
        } else if(passwordEditText.getText().toString().trim().length() < 8){
            passwordTextInputLayout.setErrorEnabled(true);
            passwordTextInputLayout.setError(getString(R.string.err_msg_length_password));
            requestFocus(passwordEditText);
            return false;
        }else {
            passwordTextInputLayout.setError(null);
            passwordTextInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Attempts to make network call for register user.
     */
    private void PartialRegisterWebService(String phone, String email, String password, String confirmPassword) {
        // Checks connectivity again because retry and permission paths can reach this point; the
        // promoCode sent is the onCreate value, not whatever is typed in the referral field.
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            PartialRegisterController controller = new PartialRegisterController(getDoctorInstaActivity(), this);
            controller.registerAndGetData(countryCodeValue, phone, email, password, confirmPassword, promoCode);
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null,
                    getString(R.string.sorry), getString(R.string.internet_issue),
                    getString(R.string.ok), "", "");
        }
    }

    /**
     * Attempts to move on focused edit text when error pop up occurred.
     */
    private void requestFocus(View view) {
        // Only when the view actually takes focus is the activity window set to always show the
        // keyboard; the setting stays on the window after this fragment.
        if (view.requestFocus())
            getDoctorInstaActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * This method will perform register operation and related request.
     *
     * @param requestCode code of request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode) {
        // Behaves like a register click: after the base handling it either registers or, when
        // offline, queues "register" for the retry snack bar.
        super.onRequestPermissionsResult(requestCode);
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity()))
            attemptRegistration();
        else {
            clickon = "register";
            SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, mailScrollView);
        }
    }

    /**
     * call when ok on dialog is clicked
     */
    @Override
    public void onPositiveClickedLogoutFromDialog() {
        // Reached from the token-error dialog in onPartialRegisterFailed, which is the only dialog
        // here that passes this fragment as its listener.
        AppUtils.logout(getDoctorInstaActivity());
    }

    /**
     * Listens for retry click from snack bar
     */
    @Override
    public void onRetryClickedFromSnackBar() {
        // Replays the action stored in clickon only when connectivity has returned; otherwise it
        // shows a plain internet-issue dialog and leaves clickon as it was.
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            if (clickon.equalsIgnoreCase("register"))
                attemptRegistration();
            else if (clickon.equalsIgnoreCase("termCondition"))
                termCondition();
        } else
            DialogHelper.showDialog(getDoctorInstaActivity(), null,
                    getString(R.string.sorry), getString(R.string.internet_issue),
                    getString(R.string.ok), "", "");
    }

    @Override
    public void onPartialRegisterSuccessful(int mNoOfAttempt) {
        // The callback may arrive after the fragment is detached, so it checks isAdded and the
        // activity before touching views.
        if (isAdded() && getDoctorInstaActivity() != null) {
            try {
                this.mNoOfAttempt = mNoOfAttempt;
                String phone = phoneNumberEditText.getText().toString().trim();
                phone = phone.contains(" ") ? phone.replace(" ", "") : phone;
                // Stores the phone only if it is exactly 10 characters once spaces are removed;
                // "98765 43210" is saved as "9876543210", while an 11-digit number is saved as an
                // empty string.
                phone = phone.length() == 10 ? phone : "";
                String email = emailEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                preferences.setEmail(email);
                preferences.setPhone(phone);
                // Opens the OTP screen only after email and phone are saved in preferences.
                verifyOTP();
            } catch (Exception e) {
                Tracer.error(e);
            }
        }
    }

    @Override
    public void onPartialRegisterFailed(com.main.drinsta.utils.Error error) {
        // Code 412 is treated as a token problem and shows the logout dialog; any other error
        // shows the server message with a plain OK.
        if (error.getCode() == 412) {
            DialogHelper.showDialog(getDoctorInstaActivity(), RegisterFragment.this, getString(R.string.sorry), getString(R.string.token_error_message), getString(R.string.ok), "", "logout");
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, getString(R.string.error),
                    error.getMessage(), getString(R.string.ok), "", "");
        }
    }

    @Override
    public void onPositiveClickedFromDialog() {
        /** No use in this fragment */
    }

    public void verifyOTP() {

        // Builds the OTP screen's arguments from the current form, so edits made after
        // registration started would be reflected here.
        if (isAdded() && getDoctorInstaActivity() != null) {
            try {
                AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
                String email = emailEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                String phone = phoneNumberEditText.getText().toString().trim();

                phone = phone.contains(" ") ? phone.replace(" ", "") : phone;
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                bundle.putString("cCode", countryCodeValue);
                bundle.putString("phone", phone);
                // The referral code is taken from the input field, which can differ from the
                // promoCode sent with the register call.
                bundle.putString("referralCode", referralCodeEditText.getText().toString().trim());
                bundle.putString("password", password);
                bundle.putInt("noOfAttempt", mNoOfAttempt);
                bundle.putBoolean("is corporate plan checked", employerCheckBox.isChecked());
                // "0" marks this registration screen as the origin for the OTP screen;
                // "registration_source" is added only when a branch model exists.
                bundle.putString("otpVerifiyComeFrom", "0");
                if (getDoctorInstaActivity().getBranchModel() != null)
                    bundle.putString("registration_source", getDoctorInstaActivity().getBranchModel().getUserSourceOfRegistration());
                if (getDoctorInstaActivity() != null)
                    getDoctorInstaActivity().switchFragment(new VerifyingOTPFragment(), true, bundle);
            } catch (Exception e) {
                Tracer.error(e);
            }

        }
    }

    private void countryCodeSpinner(List<String> taxTypesList) {
        // The adapter wraps the same preference list, so spinner positions line up with the
        // indexes read back in onItemSelected.
        ArrayAdapter dataAdapter = new ArrayAdapter(getDoctorInstaActivity(), android.R.layout.simple_spinner_dropdown_item, taxTypesList
        );
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCountryCode.setAdapter(dataAdapter);
        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the code from a fresh preference list by position; the spinner fires this
                // for its initial item too, so countryCodeValue is set without any user action.
                countryCodeValue = preferences.getCountryCodeFullList().get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The switch below uses R.id values as case labels, which the NonConstantResourceId lint warns
     * about; the annotation silences that warning for this class.
     */
    @SuppressLint("NonConstantResourceId")
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {

            // Any view id not listed here is ignored, so a watcher attached to some other field
            // does nothing.
            switch (view.getId()) {
                case R.id.phone_number_edit_text:
                    validatePhone();
                    break;
                case R.id.email_edit_text:
                    validateEmail();
                    break;
                case R.id.password_edit_text:
                    validatePassword();
                    break;
            }
        }
    }
}
