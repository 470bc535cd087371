package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.ui.WebViewFragment;
import com.main.drinsta.ui.healthcard.HCActivateFragment;
import com.main.drinsta.ui.login.RegisterFragment;
import com.main.drinsta.ui.login.SignUpViewPagerFragment;
import com.main.drinsta.ui.login.VerifyingOTPFragment;
import com.main.drinsta.ui.myaccount.EmployerFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts logged out unless it logs in; app.api records the calls made and the OTPs sent.
 */
public class SignUpTest extends AppTest {

    private DoctorInstaActivity activity;

    /** From the start, logged out: the walk-through, then its "get started". */
    private SignUpViewPagerFragment signUp() {
        activity = app.start();
        LinearLayout actions = AppDriver.screen(activity).requireView().findViewById(R.id.plain_actions);
        // The walk-through's first action is "get started".
        AppDriver.tap(actions.getChildAt(0));
        return (SignUpViewPagerFragment) AppDriver.screen(activity);
    }

    /** The register page, once its tab is tapped. */
    private static RegisterFragment registerPage(SignUpViewPagerFragment signUp) {
        // Tab 1 is register; its page is found among the pager's child fragments, or the test
        // fails.
        AppDriver.tap(((TabLayout) signUp.requireView().findViewById(R.id.tabs)).getTabAt(1).view);
        for (Fragment page : signUp.getChildFragmentManager().getFragments())
            if (page instanceof RegisterFragment)
                return (RegisterFragment) page;
        throw new AssertionError("no register page");
    }

    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.requireView().findViewById(id)).setText(text);
    }

    private RegisterFragment fill(String phone, String email, String password) {
        RegisterFragment register = registerPage(signUp());
        type(register, R.id.phone_number_edit_text, phone);
        type(register, R.id.email_edit_text, email);
        type(register, R.id.password_edit_text, password);
        return register;
    }

    private VerifyingOTPFragment registerAndWaitForOtp(RegisterFragment register) {
        AppDriver.tap(register.requireView().findViewById(R.id.register_button));
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof VerifyingOTPFragment);
        return (VerifyingOTPFragment) AppDriver.screen(activity);
    }

    private static void submit(Fragment otpScreen, String otp) {
        type(otpScreen, R.id.et_verifiying_otp_code, otp);
        Toolbar toolbar = otpScreen.requireView().findViewById(R.id.toolbar);
        AppDriver.tap(toolbar.getMenu().findItem(R.id.action_next).getActionView());
    }

    private static CharSequence error(Fragment screen, int id) {
        return ((TextInputLayout) screen.requireView().findViewById(id)).getError();
    }

    @Test
    public void theSignUpTabsShowLoginFirstInBold() {
        SignUpViewPagerFragment signUp = signUp();

        ViewPager pager = signUp.requireView().findViewById(R.id.viewpager);
        TabLayout tabs = signUp.requireView().findViewById(R.id.tabs);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(app.string(R.string.register), tabs.getTabAt(1).getText().toString());
        // Child 1 of the first tab's view is its label; the selected tab is bold at 14sp.
        TextView selected = (TextView) ((LinearLayout) ((LinearLayout) tabs.getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertEquals(Typeface.BOLD, selected.getTypeface().getStyle());
        // 14sp in pixels is 14 × scaledDensity, e.g. 28 at a density of 2; 0.01 allows for float
        // rounding.
        assertEquals(14 * selected.getResources().getDisplayMetrics().scaledDensity, selected.getTextSize(), 0.01);
    }

    @Test
    public void aPromoLinkOpensTheRegisterPageWithTheCodeFilledIn() {
        JsonObject data = new JsonObject();
        data.addProperty("linkDataType", "8");
        data.addProperty("promoCode", "WELCOME");
        // This link data opens the register page, index 1, with the promo code filled in and its
        // field shown.
        activity = app.openLink(app.branch.createLink(data));
        SignUpViewPagerFragment signUp = (SignUpViewPagerFragment) AppDriver.screen(activity);

        assertEquals(1, ((ViewPager) signUp.requireView().findViewById(R.id.viewpager)).getCurrentItem());
        RegisterFragment register = registerPage(signUp);
        assertEquals("WELCOME", ((TextView) register.requireView().findViewById(R.id.referral_code_edit_text)).getText().toString());
        assertEquals(View.VISIBLE, register.requireView().findViewById(R.id.referral_code_text_input_layout).getVisibility());
    }

    @Test
    public void registrationChecksThePhoneTheEmailAndThePassword() {
        RegisterFragment register = fill("", "", "");
        Button button = register.requireView().findViewById(R.id.register_button);

        // Checks run in order, phone, email, password, length, each shown only once those before
        // it pass.
        AppDriver.tap(button);
        assertEquals(View.VISIBLE, register.requireView().findViewById(R.id.tv_err_phone).getVisibility());
        type(register, R.id.phone_number_edit_text, "9123456789");
        type(register, R.id.email_edit_text, "not-an-email");
        AppDriver.tap(button);
        assertEquals(View.GONE, register.requireView().findViewById(R.id.tv_err_phone).getVisibility());
        assertEquals(app.string(R.string.err_msg_email), error(register, R.id.email_text_input_layout));
        type(register, R.id.email_edit_text, "ravi@example.com");
        AppDriver.tap(button);
        assertEquals(app.string(R.string.err_msg_password), error(register, R.id.password_text_input_layout));
        // "short" has 5 characters and fails the length check; "secret123" passes elsewhere.
        type(register, R.id.password_edit_text, "short");
        AppDriver.tap(button);
        assertEquals(app.string(R.string.err_msg_length_password), error(register, R.id.password_text_input_layout));
        // No register call is made while any check fails.
        assertFalse(app.api.calls.stream().anyMatch(call -> call.startsWith("register")));
    }

    @Test
    public void theCountryCodeComesFromTheStoredList() {
        RegisterFragment register = registerPage(signUp());
        Spinner codes = register.requireView().findViewById(R.id.spinnerCountryCode);
        assertEquals(View.VISIBLE, codes.getVisibility());
        // Four codes by default, with +91 selected.
        assertEquals(4, codes.getAdapter().getCount());
        assertEquals("+91", codes.getSelectedItem());

        new UserPreferences().setCountryCodeFullList(java.util.Collections.singletonList("+44"));
        // A new page is opened so the one-code list is read; with one code the spinner is hidden
        // and the code shown as text.
        activity.switchFragment(new RegisterFragment(), true);
        RegisterFragment single = (RegisterFragment) AppDriver.screen(activity);
        assertEquals(View.GONE, single.requireView().findViewById(R.id.spinnerCountryCode).getVisibility());
        assertEquals("+44", ((TextView) single.requireView().findViewById(R.id.constant)).getText().toString());
    }

    @Test
    public void offlineRegistrationOffersARetry() {
        RegisterFragment register = fill("9123456789", "ravi@example.com", "secret123");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network means offline; the old one is kept to restore.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppDriver.tap(register.requireView().findViewById(R.id.register_button));
        // Runs the main looper so the snackbar is shown.
        shadowOf(Looper.getMainLooper()).idle();
        View snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.string(R.string.internet_issue), ((TextView) snackbarText).getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppDriver.tap(activity.findViewById(com.google.android.material.R.id.snackbar_action));

        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof VerifyingOTPFragment);
    }

    @Test
    public void theRegisterPageExplainsCorporatePlansAndLinksToTheTermsAndTheHealthCard() {
        RegisterFragment register = registerPage(signUp());

        CheckBox corporate = register.requireView().findViewById(R.id.employer_check_box);
        float right = corporate.getRight();
        // A down event at x = getRight(), y = 1 opens the corporate-plan info dialog.
        corporate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, 1, 0));
        assertEquals(app.string(R.string.corporate_plan_info_text), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.shownDialog().dismiss();

        AppDriver.tap(register.requireView().findViewById(R.id.terms_condition_text_view));
        Fragment terms = AppDriver.screen(activity);
        assertTrue(terms instanceof WebViewFragment);
        assertEquals(app.string(R.string.terms_and_condition), terms.requireArguments().getString("title"));
        activity.popBackStack();
        AppDriver.screen(activity);
        // a permission answer reaches the register page on screen
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        assertEquals(View.VISIBLE, registerPage((SignUpViewPagerFragment) AppDriver.screen(activity)).requireView().findViewById(R.id.tv_err_phone).getVisibility());
        AppDriver.tap(registerPage((SignUpViewPagerFragment) AppDriver.screen(activity)).requireView().findViewById(R.id.activateHCTV));
        Fragment healthCard = AppDriver.screen(activity);
        assertTrue(healthCard instanceof HCActivateFragment);
        assertTrue(healthCard.requireArguments().getBoolean("came from registration"));
    }

    @Test
    public void registeringSendsAnOtpAndOpensTheOtpScreen() {
        VerifyingOTPFragment otpScreen = registerAndWaitForOtp(fill("9123456789", "ravi@example.com", "secret123"));

        // Registration opens the OTP screen with source "0", attempt 1 and a 4-digit OTP.
        assertEquals("0", otpScreen.requireArguments().getString("otpVerifiyComeFrom"));
        assertEquals("9123456789", otpScreen.requireArguments().getString("phone"));
        assertEquals(1, otpScreen.requireArguments().getInt("noOfAttempt"));
        assertEquals("ravi@example.com", new UserPreferences().getEmail());
        assertEquals("9123456789", new UserPreferences().getPhone());
        assertEquals(4, app.api.lastOtp("9123456789").length());
    }

    @Test
    public void aRegisteredNumberOrAnExpiredSessionIsRefused() {
        AppDriver.tap(fill("9876543210", "asha2@example.com", "secret123").requireView().findViewById(R.id.register_button));
        AppDriver.shownDialog();
        // 9876543210 is already registered.
        assertEquals("This phone number or email is already registered", AppDriver.text(ShadowDialog.getLatestDialog(), R.id.dialog_helper_message_textview));

        // An expired token leads to the token error, and its button starts SplashActivity.
        new UserPreferences().setAuthToken("expired");
        RegisterFragment register = registerPage((SignUpViewPagerFragment) AppDriver.screen(activity));
        type(register, R.id.phone_number_edit_text, "9123456789");
        AppDriver.tap(register.requireView().findViewById(R.id.register_button));
        AppDriver.waitUntil(() -> AppDriver.text(ShadowDialog.getLatestDialog(), R.id.dialog_helper_message_textview).equals(app.string(R.string.token_error_message)));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void theOtpRegistersTheUserAndOpensHome() {
        VerifyingOTPFragment otpScreen = registerAndWaitForOtp(fill("9123456789", "ravi@example.com", "secret123"));

        // Empty gives one error, 2 digits ("12") another; the real OTP logs in as new user 102.
        submit(otpScreen, "");
        assertEquals(app.string(R.string.otp_error_message), ((EditText) otpScreen.requireView().findViewById(R.id.et_verifiying_otp_code)).getError().toString());
        submit(otpScreen, "12");
        assertEquals(app.string(R.string.otp_correct_error_message), ((EditText) otpScreen.requireView().findViewById(R.id.et_verifiying_otp_code)).getError().toString());
        submit(otpScreen, app.api.lastOtp("9123456789"));

        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof TabFragment);
        UserPreferences preferences = new UserPreferences();
        assertTrue(preferences.isLoggedIn());
        assertEquals("102", preferences.getUserId());
        assertTrue(AppDriver.screen(activity).requireArguments().getBoolean("came from registration"));
    }

    @Test
    public void aWorkEmailIsRemindedToVerifyAndACorporatePlanOpensTheEmployer() {
        // A work email with the employer box ticked asks to verify the email, then opens the
        // employer screen.
        RegisterFragment register = fill("9123456789", "ravi@acme.example", "secret123");
        AppDriver.tap(register.requireView().findViewById(R.id.employer_check_box));
        VerifyingOTPFragment otpScreen = registerAndWaitForOtp(register);
        submit(otpScreen, app.api.lastOtp("9123456789"));

        AppDriver.shownDialog();
        assertEquals(app.string(R.string.register_business_user_Verify_email), AppDriver.text(ShadowDialog.getLatestDialog(), R.id.dialog_helper_message_textview));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));

        Fragment employer = AppDriver.screen(activity);
        assertTrue(employer instanceof EmployerFragment);
        assertTrue(employer.requireArguments().getBoolean("is_corporate"));
        assertTrue(new UserPreferences().getShowVerifyBusinessPopUp());
    }

    @Test
    public void aNewOtpCanBeSentWhenTheCountdownEndsAtMostThreeTimes() {
        VerifyingOTPFragment otpScreen = registerAndWaitForOtp(fill("9123456789", "ravi@example.com", "secret123"));
        Button resend = otpScreen.requireView().findViewById(R.id.bt_verfifying_otp_resend);
        TextView countdown = otpScreen.requireView().findViewById(R.id.view_ticktock_countdown);
        // The countdown is 3 minutes and has ticked once or twice, so 02:58 or 02:59.
        assertTrue(countdown.getText().toString().matches("02:5[89]"));
        assertFalse(resend.isEnabled());

        // The first SMS is sent on registering, then two resends, each after the countdown; a
        // fourth tap only toasts.
        for (int sent = 2; sent <= 3; sent++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
            assertEquals("00:00", countdown.getText().toString());
            assertTrue(resend.isEnabled());
            AppDriver.tap(resend);
            // A copy, as the lambda needs an effectively final value.
            int expected = sent;
            AppDriver.waitUntil(() -> app.api.sms.size() == expected);
            assertTrue(countdown.getText().toString().matches("02:5[89]"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
        AppDriver.tap(resend);
        assertEquals(app.string(R.string.toast_message_no_of_attempt_exceed_3), ShadowToast.getTextOfLatestToast());
        assertEquals(3, app.api.sms.size());
    }

    @Test
    public void editingTheNumberGoesBack() {
        VerifyingOTPFragment otpScreen = registerAndWaitForOtp(fill("9123456789", "ravi@example.com", "secret123"));

        // Editing the number goes back to sign-up.
        AppDriver.tap(otpScreen.requireView().findViewById(R.id.iv_verfifying_otp_edit_phone_no));

        assertTrue(AppDriver.screen(activity) instanceof SignUpViewPagerFragment);
    }
}
