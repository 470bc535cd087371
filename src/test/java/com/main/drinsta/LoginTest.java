package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.phone_verify.ResponseVerifyPhone;
import com.main.drinsta.data.network.contoller.VerifyPhoneController;
import com.main.drinsta.data.network.listeners.VerifyPhoneListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.ui.login.ForgotPasswordFragment;
import com.main.drinsta.ui.login.LoginFragment;
import com.main.drinsta.ui.login.RegisterFragment;
import com.main.drinsta.ui.login.SignUpViewPagerFragment;
import com.main.drinsta.ui.login.UpdateNewPasswordFragment;
import com.main.drinsta.ui.login.VerifyingOTPFragment;
import com.main.drinsta.ui.myaccount.profile.ProfileFragment;
import com.main.drinsta.utils.Error;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class LoginTest extends AppTest {

    private DoctorInstaActivity activity;

    private Fragment page(Class<? extends Fragment> type) {
        if (activity == null) {
            activity = app.start();
            AppDriver.tap(((LinearLayout) AppDriver.screen(activity).requireView().findViewById(R.id.plain_actions)).getChildAt(0));
        }
        // the page's tab: login first, then register
        AppDriver.tap(((TabLayout) AppDriver.screen(activity).requireView().findViewById(R.id.tabs)).getTabAt(type == RegisterFragment.class ? 1 : 0).view);
        for (Fragment page : ((SignUpViewPagerFragment) AppDriver.screen(activity)).getChildFragmentManager().getFragments())
            if (type.isInstance(page))
                return page;
        throw new AssertionError("no page " + type);
    }

    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.requireView().findViewById(id)).setText(text);
    }

    private static void submit(Fragment otpScreen, String otp) {
        type(otpScreen, R.id.et_verifiying_otp_code, otp);
        Toolbar toolbar = otpScreen.requireView().findViewById(R.id.toolbar);
        AppDriver.tap(toolbar.getMenu().findItem(R.id.action_next).getActionView());
    }

    @Test
    public void aUserLogsInWithPhoneOrEmailAndPassword() {
        Fragment login = page(LoginFragment.class);
        type(login, R.id.et_login_email, "asha@example.com");
        type(login, R.id.et_login_password, "wrong-password");
        AppDriver.tap(login.requireView().findViewById(R.id.bt_login));
        assertEquals("The phone number, email or password is not correct", AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));

        type(login, R.id.et_login_email, "9876543210");
        type(login, R.id.et_login_password, "asha12345");
        AppDriver.tap(login.requireView().findViewById(R.id.bt_login));

        AppDriver.waitForScreen(activity, TabFragment.class);
        assertEquals("101", new UserPreferences().getUserId());
        assertTrue(new UserPreferences().isLoggedIn());
    }

    private ForgotPasswordFragment forgot(String emailOrPhone) {
        Fragment login = page(LoginFragment.class);
        type(login, R.id.et_login_email, emailOrPhone);
        AppDriver.tap(login.requireView().findViewById(R.id.tv_forgot_password));
        return (ForgotPasswordFragment) AppDriver.screen(activity);
    }

    @Test
    public void aForgottenPasswordIsResetThroughAnOtp() {
        ForgotPasswordFragment forgot = forgot("9876543210");
        assertEquals(PhoneNumberUtils.formatNumber("9876543210"), AppDriver.text(forgot, R.id.tv_forgot_password_email));
        assertEquals(app.string(R.string.phone_number), AppDriver.text(forgot, R.id.tv_forgot_password_email_text));

        AppDriver.tap(forgot.requireView().findViewById(R.id.bt_forgot_password_continue));
        VerifyingOTPFragment otpScreen = (VerifyingOTPFragment) AppDriver.waitForScreen(activity, VerifyingOTPFragment.class);
        assertEquals("1", otpScreen.requireArguments().getString("otpVerifiyComeFrom"));
        assertEquals(1, otpScreen.requireArguments().getInt("noOfAttempt"));
        submit(otpScreen, app.api.lastOtp("9876543210"));

        Fragment update = AppDriver.waitForScreen(activity, UpdateNewPasswordFragment.class);
        assertEquals(app.api.user("101").get("passwordKey").getAsString(), update.requireArguments().getString("KEY From Verify OTP"));
        assertEquals("9876543210", update.requireArguments().getString("phone"));
    }

    @Test
    public void anUnknownAddressOrAnExpiredSessionIsRefused() {
        ForgotPasswordFragment forgot = forgot("nobody@example.com");
        assertEquals(app.string(R.string.email_hint) + ":", AppDriver.text(forgot, R.id.tv_forgot_password_email_text));
        AppDriver.tap(forgot.requireView().findViewById(R.id.bt_forgot_password_continue));
        assertEquals(app.string(R.string.email_not_exist), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertTrue(AppDriver.screen(activity) instanceof SignUpViewPagerFragment);

        new UserPreferences().setAuthToken("expired");
        AppDriver.tap(forgot("asha@example.com").requireView().findViewById(R.id.bt_forgot_password_continue));
        assertEquals(app.string(R.string.token_error_message), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void anOfflineRequestCanBeRetried() {
        ForgotPasswordFragment forgot = forgot("asha@example.com");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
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
        byte[] header = {0x00, 0x04, 0x04, (byte) 0x81, (byte) 0x88, (byte) 0x88, 0x00, 0x00, 0x62, 0x21, 0x01, 0x01, 0x00, 0x00, 0x00, (byte) text.length()};
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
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

        submit(otpScreen, app.api.lastOtp("9123456789"));
        app.controller(activity).pause();
        AppDriver.waitUntil(() -> new UserPreferences().isLoggedIn());
        assertTrue(AppDriver.screen(activity) instanceof VerifyingOTPFragment);
        app.controller(activity).resume();

        AppDriver.waitForScreen(activity, TabFragment.class);
        assertTrue(app.api.calls.stream().anyMatch(call -> call.startsWith("login {") && call.contains("ravi@example.com")));
    }

    @Test
    public void aNewPhoneNumberIsSavedWithItsOtp() {
        UserPreferences preferences = app.logIn();
        activity = app.start();
        activity.switchFragment(new ProfileFragment(), true);
        new VerifyPhoneController(activity, new VerifyPhoneListener() {
            @Override
            public void onVerifyPhoneListenerSuccessful(ResponseVerifyPhone responseVerifyPhone) {
            }

            @Override
            public void onVerifyPhoneListenerFailed(Error error) {
            }
        }).getOtp("9000000001");
        AppDriver.waitUntil(() -> app.api.lastOtp("9000000001") != null);
        activity.switchFragment(VerifyingOTPFragment.newInstance("+91", "asha@example.com", "9000000001", "Asha", "Rao", "1990-01-01",
                "Female", "Pune", "updateInfo", "", new ArrayList<>()), true);

        submit(AppDriver.screen(activity), app.api.lastOtp("9000000001"));

        AppDriver.waitForScreen(activity, ProfileFragment.class);
        assertEquals("9000000001", preferences.getPhone());
        assertEquals("Asha Rao", preferences.getFullName());
        assertEquals("Pune", preferences.getCity());
        assertEquals(app.string(R.string.toast_information_updated_success), ShadowToast.getTextOfLatestToast());
    }
}
