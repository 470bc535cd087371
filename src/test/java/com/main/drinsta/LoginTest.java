/*
 * Drives the sign-in flows through the running activity under Robolectric: password login,
 * password reset by OTP, refused and offline requests, registration confirmed from an incoming
 * SMS, and a profile save that needs an OTP. Each test checks the screens it reaches and the user
 * records and SMS list that app.api exposes. The activity field is shared by the helpers. page
 * starts the app on first use and reuses it after that, so forgot and type act on fragments from
 * the same activity. Tests that log in first start the activity themselves before calling
 * saveProfile. OTP values come from app.api.lastOtp, so the code that gets submitted always
 * matches the one the flow sent.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonNull;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.ui.login.BusinessToRetailUserFragment;
import com.main.drinsta.ui.login.ForgotPasswordFragment;
import com.main.drinsta.ui.login.LoginFragment;
import com.main.drinsta.ui.login.RegisterFragment;
import com.main.drinsta.ui.login.SignUpViewPagerFragment;
import com.main.drinsta.ui.login.UpdateNewPasswordFragment;
import com.main.drinsta.ui.login.VerifyingOTPFragment;
import com.main.drinsta.ui.myaccount.profile.ProfileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest {

    /**
     * Null until page starts the app, or until a test that called app.logIn assigns the result of
     * app.start. Every helper except type and submit reads it.
     */
    private DoctorInstaActivity activity;

    /**
     * The first call starts the app and taps the first plain action, which must lead to the
     * SignUpViewPagerFragment that the loop casts to. Each call then selects the tab and returns
     * the first pager child that is an instance of type. A type with no matching child fails with
     * AssertionError, not null.
     */
    private Fragment page(Class<? extends Fragment> type) {
        if (activity == null) {
            activity = app.start();
            AppDriver.tap(((LinearLayout) AppDriver.screen(activity).requireView().findViewById(R.id.plain_actions)).getChildAt(0));
        }
        // the page's tab: login first, then register
        AppDriver.tap(((TabLayout) AppDriver.screen(activity).requireView().findViewById(R.id.tabs)).getTabAt(type == RegisterFragment.class ? 1 : 0).view);
        // The pages live in the pager's child fragment manager, not the activity's, so the search
        // happens only after the tab tap.
        for (Fragment page : ((SignUpViewPagerFragment) AppDriver.screen(activity)).getChildFragmentManager().getFragments())
            if (type.isInstance(page))
                return page;
        throw new AssertionError("no page " + type);
    }

    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.requireView().findViewById(id)).setText(text);
    }

    /**
     * Fills the OTP field and taps the action view of the toolbar's action_next item, the same
     * Next a user presses. It does not wait for the next screen, so callers follow it with
     * waitForScreen or a dialog check.
     */
    private static void submit(Fragment otpScreen, String otp) {
        type(otpScreen, R.id.et_verifiying_otp_code, otp);
        Toolbar toolbar = otpScreen.requireView().findViewById(R.id.toolbar);
        AppDriver.tap(toolbar.getMenu().findItem(R.id.action_next).getActionView());
    }

    @Test
    public void aUserLogsInWithPhoneOrEmailAndPassword() {
        // Before login, user 101's record gets exBusinessUser true and a JSON null
        // hasDefaultPassword. The successful login below is then expected to stop at
        // BusinessToRetailUserFragment.
        app.api.user("101").addProperty("exBusinessUser", true);
        app.api.user("101").add("hasDefaultPassword", JsonNull.INSTANCE);
        Fragment login = page(LoginFragment.class);
        type(login, R.id.et_login_email, "asha@example.com");
        type(login, R.id.et_login_password, "wrong-password");
        AppDriver.tap(login.requireView().findViewById(R.id.bt_login));
        // A wrong password leaves the login page in place with a dialog, so the same fields are
        // typed over for the second attempt.
        assertEquals("The phone number, email or password is not correct", AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));

        // A bare phone number goes in the same email field and logs in as user 101, as the stored
        // user ID shows.
        type(login, R.id.et_login_email, "9876543210");
        type(login, R.id.et_login_password, "asha12345");
        AppDriver.tap(login.requireView().findViewById(R.id.bt_login));

        // an ex-business user is asked first, as at the start
        AppDriver.waitForScreen(activity, BusinessToRetailUserFragment.class);
        // Fresh UserPreferences instances are used, so these checks see what the login stored
        // rather than any state held in the flow.
        assertEquals("101", new UserPreferences().getUserId());
        assertTrue(new UserPreferences().isLoggedIn());
    }

    /**
     * The typed value is on the login page before forgot-password is tapped, so the reset screen
     * shows it. The cast throws ClassCastException if the tap did not land on
     * ForgotPasswordFragment.
     */
    private ForgotPasswordFragment forgot(String emailOrPhone) {
        Fragment login = page(LoginFragment.class);
        type(login, R.id.et_login_email, emailOrPhone);
        AppDriver.tap(login.requireView().findViewById(R.id.tv_forgot_password));
        return (ForgotPasswordFragment) AppDriver.screen(activity);
    }

    @Test
    public void aForgottenPasswordIsResetThroughAnOtp() {
        ForgotPasswordFragment forgot = forgot("9876543210");
        // A ten-digit input is shown through PhoneNumberUtils.formatNumber and labelled
        // phone_number. An email gets the email_hint label with a colon instead, as the next test
        // checks.
        assertEquals(PhoneNumberUtils.formatNumber("9876543210"), AppDriver.text(forgot, R.id.tv_forgot_password_email));
        assertEquals(app.string(R.string.phone_number), AppDriver.text(forgot, R.id.tv_forgot_password_email_text));

        AppDriver.tap(forgot.requireView().findViewById(R.id.bt_forgot_password_continue));
        VerifyingOTPFragment otpScreen = (VerifyingOTPFragment) AppDriver.waitForScreen(activity, VerifyingOTPFragment.class);
        // From this flow the OTP screen gets origin "1" and attempt count 1, while the profile
        // flow passes "updateInfo" or "verify_phone".
        assertEquals("1", otpScreen.requireArguments().getString("otpVerifiyComeFrom"));
        assertEquals(1, otpScreen.requireArguments().getInt("noOfAttempt"));
        submit(otpScreen, app.api.lastOtp("9876543210"));

        Fragment update = AppDriver.waitForScreen(activity, UpdateNewPasswordFragment.class);
        // After verification, the update screen must hold the passwordKey now in user 101's
        // record, plus the phone the reset started from.
        assertEquals(app.api.user("101").get("passwordKey").getAsString(), update.requireArguments().getString("KEY From Verify OTP"));
        assertEquals("9876543210", update.requireArguments().getString("phone"));
        // back stays on the OTP screen, where a new OTP leads here again
        activity.onBackPressed();
        AppDriver.waitForScreen(activity, VerifyingOTPFragment.class);
        // This result is unused, and the next line fetches the screen again for the check.
        AppDriver.screen(activity);
        assertTrue(AppDriver.screen(activity) instanceof VerifyingOTPFragment);
        // Advances the main looper three minutes of clock time before resend is tapped. The SMS
        // count is read after that, so the wait below passes only once a new message is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Fragment otpAgain = AppDriver.screen(activity);
        int sent = app.api.sms.size();
        AppDriver.tap(otpAgain.requireView().findViewById(R.id.bt_verfifying_otp_resend));
        AppDriver.waitUntil(() -> app.api.sms.size() > sent);
        // lastOtp is read only after the new SMS arrives, so the resent code is submitted, not the
        // first one.
        submit(otpAgain, app.api.lastOtp("9876543210"));
        Fragment again = AppDriver.waitForScreen(activity, UpdateNewPasswordFragment.class);
        // The submit button is the third child of plain_actions. A change in that row's order
        // would make this tap something else.
        Button submit = (Button) ((LinearLayout) again.requireView().findViewById(R.id.plain_actions)).getChildAt(2);

        // "short" has five characters and fails the length check on the new-password field. Next,
        // a confirmation differing only in its last digit fails the match check on the confirm
        // field. Only the matching pair goes through.
        type(again, R.id.et_new_password, "short");
        AppDriver.tap(submit);
        assertEquals(app.string(R.string.err_msg_length_password), ((EditText) again.requireView().findViewById(R.id.et_new_password)).getError().toString());
        type(again, R.id.et_new_password, "asha67890");
        type(again, R.id.et_confirm_password, "asha67899");
        AppDriver.tap(submit);
        assertEquals(app.string(R.string.err_msg_password_match), ((EditText) again.requireView().findViewById(R.id.et_confirm_password)).getError().toString());
        type(again, R.id.et_confirm_password, "asha67890");
        AppDriver.tap(submit);

        // A successful reset returns to the sign-up pager with the password_changed toast. Logging
        // in with the new password then reaches TabFragment, which shows the record in app.api was
        // updated.
        Fragment login = AppDriver.waitForScreen(activity, SignUpViewPagerFragment.class);
        assertEquals(app.string(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        login = page(LoginFragment.class);
        type(login, R.id.et_login_email, "9876543210");
        type(login, R.id.et_login_password, "asha67890");
        AppDriver.tap(login.requireView().findViewById(R.id.bt_login));
        AppDriver.waitForScreen(activity, TabFragment.class);
    }

    @Test
    public void anUnknownAddressOrAnExpiredSessionIsRefused() {
        ForgotPasswordFragment forgot = forgot("nobody@example.com");
        // For an email the label is email_hint followed by a colon, unlike the phone_number label.
        assertEquals(app.string(R.string.email_hint) + ":", AppDriver.text(forgot, R.id.tv_forgot_password_email_text));
        AppDriver.tap(forgot.requireView().findViewById(R.id.bt_forgot_password_continue));
        // The first refusal dialog is dismissed with back. The wait then compares dialog identity,
        // so only a second, newly shown dialog passes, and its message must be email_not_exist.
        Dialog refused = AppDriver.shownDialog();
        // back from the dialog, then Continue again
        refused.onBackPressed();
        AppDriver.tap(forgot.requireView().findViewById(R.id.bt_forgot_password_continue));
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.string(R.string.email_not_exist), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        // Confirming the refusal leaves the sign-up pager as the current screen.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertTrue(AppDriver.screen(activity) instanceof SignUpViewPagerFragment);

        // With the stored token set to "expired", Continue on a known email yields
        // token_error_message, and OK on that dialog starts SplashActivity.
        new UserPreferences().setAuthToken("expired");
        // forgot reuses the running activity, so page only switches tabs here.
        AppDriver.tap(forgot("asha@example.com").requireView().findViewById(R.id.bt_forgot_password_continue));
        assertEquals(app.string(R.string.token_error_message), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void anOfflineRequestCanBeRetried() {
        ForgotPasswordFragment forgot = forgot("asha@example.com");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is saved so it can be restored. Clearing it makes the tap happen
        // with no connection, and the idle lets the resulting snackbar appear. After the network
        // is restored, the snackbar action retries. Exactly one SMS proves the offline tap sent
        // nothing and the retry sent once.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppDriver.tap(forgot.requireView().findViewById(R.id.bt_forgot_password_continue));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppDriver.tap(activity.findViewById(com.google.android.material.R.id.snackbar_action));

        AppDriver.waitForScreen(activity, VerifyingOTPFragment.class);
        assertEquals(1, app.api.sms.size());
    }

    /** The SMS that the network delivers to the phone, as a GSM PDU. */
    private static byte[] smsPdu(String text) {
        // Fixed header bytes followed by the character count as the last byte, cast to a byte.
        byte[] header = {0x00, 0x04, 0x04, (byte) 0x81, (byte) 0x88, (byte) 0x88, 0x00, 0x00, 0x62, 0x21, 0x01, 0x01, 0x00, 0x00, 0x00, (byte) text.length()};
        // Rounds 7 bits per character up to whole bytes. For example, 20 characters are 140 bits,
        // and (140 + 7) / 8 gives 18 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        // Writes each character's low seven bits least significant first into one continuous bit
        // stream, so a character can span two bytes. For example, in "Hi" the 'H' (0x48) fills
        // bits 0 to 6 and the 'i' (0x69) fills bits 7 to 13, giving bytes 0xC8 and 0x34. The array
        // starts at zero, so only set bits are written.
        for (int i = 0, bit = 0; i < text.length(); i++)
            for (int b = 0; b < 7; b++, bit++)
                if ((text.charAt(i) >> b & 1) != 0)
                    packed[bit / 8] |= 1 << (bit % 8);
        byte[] pdu = new byte[header.length + packed.length];
        System.arraycopy(header, 0, pdu, 0, header.length);
        System.arraycopy(packed, 0, pdu, header.length, packed.length);
        return pdu;
    }

    @Test
    public void theOtpSmsIsReadAndSubmittedByItself() {
        RegisterFragment register = (RegisterFragment) page(RegisterFragment.class);
        type(register, R.id.phone_number_edit_text, "9123456789");
        type(register, R.id.email_edit_text, "ravi@example.com");
        type(register, R.id.password_edit_text, "secret123");
        AppDriver.tap(register.requireView().findViewById(R.id.register_button));
        AppDriver.waitForScreen(activity, VerifyingOTPFragment.class);

        // The PDU goes in a "pdus" array with format "3gpp", the extras read by the platform's
        // SmsMessage.createFromPdu. Nothing taps Next afterwards, so reaching TabFragment shows
        // the app read and submitted the OTP from the message.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{smsPdu("Your Dr Insta OTP is " + app.api.lastOtp("9123456789"))})
                .putExtra("format", "3gpp");
        activity.sendBroadcast(sms);

        AppDriver.waitForScreen(activity, TabFragment.class);
        assertEquals("ravi@example.com", new UserPreferences().getEmail());
    }

    @Test
    public void returningAfterTheOtpWasSentLogsIn() {
        RegisterFragment register = (RegisterFragment) page(RegisterFragment.class);
        type(register, R.id.phone_number_edit_text, "9123456789");
        type(register, R.id.email_edit_text, "ravi@example.com");
        type(register, R.id.password_edit_text, "secret123");
        AppDriver.tap(register.requireView().findViewById(R.id.register_button));
        Fragment otpScreen = AppDriver.waitForScreen(activity, VerifyingOTPFragment.class);

        type(otpScreen, R.id.et_verifiying_otp_code, app.api.lastOtp("9123456789"));
        // the user taps Next and leaves the app at once
        AppDriver.touch(((Toolbar) otpScreen.requireView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_next).getActionView());
        app.controller(activity).pause();
        // While the activity is paused, the wait passes only once login is stored, yet the OTP
        // screen must still be current. The move to TabFragment happens only after resume.
        AppDriver.waitUntil(() -> new UserPreferences().isLoggedIn());
        assertTrue(AppDriver.screen(activity) instanceof VerifyingOTPFragment);
        app.controller(activity).resume();

        AppDriver.waitForScreen(activity, TabFragment.class);
        // The recorded API calls must include a login request carrying the registered email.
        assertTrue(app.api.calls.stream().anyMatch(call -> call.startsWith("login {") && call.contains("ravi@example.com")));
    }

    /** The profile from home, its fields as given, saved: the OTP screen the save opens. */
    private Fragment saveProfile(String firstName, String phone) {
        AppDriver.openHome(activity, R.string.profile);
        Fragment profile = AppDriver.waitForScreen(activity, ProfileFragment.class);
        type(profile, R.id.et_profile_first_name, firstName);
        type(profile, R.id.et_profile_phone, phone);
        LinearLayout actions = profile.requireView().findViewById(R.id.plain_actions);
        // The save action is taken as the last child of plain_actions, whatever the row's length.
        AppDriver.tap(actions.getChildAt(actions.getChildCount() - 1));
        return AppDriver.waitForScreen(activity, VerifyingOTPFragment.class);
    }

    @Test
    public void theProfileIsSavedWithTheOtpAndANewPhoneIsVerified() {
        // Logs in and sets the local first name before the app starts, so the profile opens
        // showing "Asha" while user 101's record on the API also holds "Asha".
        UserPreferences preferences = app.logIn();
        preferences.setFirstName("Asha");
        activity = app.start();
        Fragment otpScreen = saveProfile("Ashwini", "9876543210");
        assertEquals("updateInfo", otpScreen.requireArguments().getString("otpVerifiyComeFrom"));
        // a wrong OTP saves nothing, though the phone stays the same
        submit(otpScreen, app.api.lastOtp("9876543210").equals("1234") ? "4321" : "1234");
        assertEquals("The OTP is not correct", AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        assertEquals("Asha", app.api.user("101").get("firstName").getAsString());
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        AppDriver.waitForScreen(activity, ProfileFragment.class);
        // Back leaves the profile, so saveProfile can open it again from home.
        activity.onBackPressed();
        otpScreen = saveProfile("Ashwini", "9876543210");
        submit(otpScreen, app.api.lastOtp("9876543210"));

        Fragment profile = AppDriver.waitForScreen(activity, ProfileFragment.class);
        // Both the field on screen and user 101's record hold the new name after a correct OTP,
        // along with the success toast.
        assertEquals("Ashwini", AppDriver.text(profile, R.id.et_profile_first_name));
        assertEquals("Ashwini", app.api.user("101").get("firstName").getAsString());
        assertEquals(app.string(R.string.toast_information_updated_success), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        // A changed phone sends the OTP to the new number with origin "verify_phone". Success
        // lands on TabFragment and updates the preferences from app.logIn as well as the record in
        // app.api.
        otpScreen = saveProfile("Ashwini", "9000000001");
        assertEquals("verify_phone", otpScreen.requireArguments().getString("otpVerifiyComeFrom"));
        submit(otpScreen, app.api.lastOtp("9000000001"));
        AppDriver.waitForScreen(activity, TabFragment.class);
        assertEquals("9000000001", preferences.getPhone());
        assertEquals("9000000001", app.api.user("101").get("phone").getAsString());
    }
}
