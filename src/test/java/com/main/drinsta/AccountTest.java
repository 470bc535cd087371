/*
 * Robolectric tests of behaviour shared across the account. A city chosen in the one picker must
 * reach each screen that opens it and the requests those screens send. After an expired session
 * logs out, the next user must see no chat history and no stored cart. The tests check requests by
 * reading the API's recorded calls, each a string of a path, a space and the request's JSON.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.chat.ChatFragment;
import com.main.drinsta.ui.diagnostic.DiagnosticViewPagerFragment;
import com.main.drinsta.ui.doctorListing.SpecialityListForDoctor;
import com.main.drinsta.ui.home.speciality.SearchByDoctorFragment;
import com.main.drinsta.ui.my_health.ConsultationHistoryFragment;
import com.main.drinsta.ui.myaccount.profile.CityPickerFragmentNew;
import com.main.drinsta.ui.myaccount.profile.ProfileFragment;
import com.main.drinsta.ui.order_medicine.AddressDetailFragment;
import com.main.drinsta.ui.order_medicine.AddressListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    private DoctorInstaActivity activity;

    /** Taps the screen's "Choose city", then the city's row in the picker; the screen again, once back. */
    private <F extends Fragment> F pickCity(F screen, View chooser, int city) {
        AppDriver.tap(chooser);
        ListView cities = AppDriver.waitForScreen(activity, CityPickerFragmentNew.class).requireView().findViewById(R.id.plain_list);
        // Exactly three cities must be loaded before a row is tapped, or the index could point at
        // nothing.
        AppDriver.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        AppDriver.tap(cities, city);
        // getClass() on F only yields a Class of Fragment, so the screen found after returning is
        // cast back to F unchecked.
        @SuppressWarnings("unchecked")
        F back = (F) AppDriver.waitForScreen(activity, screen.getClass());
        return back;
    }

    private static View action(Fragment screen, int index) {
        // getChildAt gives null for an index past the last action.
        return ((LinearLayout) screen.requireView().findViewById(R.id.plain_actions)).getChildAt(index);
    }

    private boolean called(String path, String text) {
        // The space after the path stops a longer path with the same start from matching; "doctors
        // {"lat":"18.5204"}" matches called("doctors", "\"lat\":\"18.5204\"").
        return app.api.calls.stream().anyMatch(call -> call.startsWith(path + " ") && call.contains(text));
    }

    @Test
    public void aCityChosenReachesEachScreenThatOpensThePicker() {
        app.logIn();
        activity = app.start();

        AppDriver.openHome(activity, R.string.find_a_doctor);
        Fragment specialities = AppDriver.waitForScreen(activity, SpecialityListForDoctor.class);
        // Picking row 2 shows Pune on the speciality screen, and the doctor list opened next must
        // send the matching latitude.
        specialities = pickCity(specialities, action(specialities, 0), 2);
        assertEquals("Pune", AppDriver.text(specialities, R.id.plain_text));
        ListView list = specialities.requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        AppDriver.tap(list, 0);
        AppDriver.waitForScreen(activity, SearchByDoctorFragment.class);
        AppDriver.waitUntil(() -> called("doctors", "\"lat\":\"18.5204\""));

        // One back press for each screen opened since home.
        activity.onBackPressed();
        activity.onBackPressed();
        AppDriver.openHome(activity, R.string.lab_tests);
        Fragment labs = AppDriver.waitForScreen(activity, DiagnosticViewPagerFragment.class);
        labs = pickCity(labs, action(labs, 0), 1);
        assertEquals("Mumbai", AppDriver.text(labs, R.id.plain_text));
        AppDriver.waitUntil(() -> called("diagnostic/labs", "\"lat\":\"19.076\""));

        activity.switchFragment(new AddressListFragment(), true);
        Fragment addresses = AppDriver.waitForScreen(activity, AddressListFragment.class);
        AppDriver.tap(action(addresses, 0));
        Fragment form = AppDriver.waitForScreen(activity, AddressDetailFragment.class);
        ((EditText) form.requireView().findViewById(R.id.et_recipient_name)).setText("Asha Rao");
        // The name typed before the picker opened must still be there afterwards, so the form
        // keeps its input across the round trip.
        form = pickCity(form, action(form, 0), 0);
        assertEquals("Bengaluru", AppDriver.text(form, R.id.et_city));
        assertEquals("Asha Rao", AppDriver.text(form, R.id.et_recipient_name));

        activity.switchFragment(new ProfileFragment(), true);
        Fragment profile = AppDriver.waitForScreen(activity, ProfileFragment.class);
        // On the profile the chooser is action 6, and its own text becomes the picked city.
        profile = pickCity(profile, action(profile, 6), 2);
        assertEquals("Pune", ((TextView) action(profile, 6)).getText().toString());
    }

    @Test
    public void afterALogoutTheNextUserSeesNoneOfTheChat() {
        app.logIn();
        activity = app.start();
        Bundle bundle = new Bundle();
        bundle.putString("ScheduleId", "900");
        // Chat 900 holds three messages for the logged-in user.
        activity.switchFragment(new ChatFragment(), true, bundle);
        ListView messages = AppDriver.screen(activity).requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> messages.getCount() == 3);

        // A cart is stored, then an auth token the API treats as expired, so the history screen's
        // request brings up the token error dialog, whose positive button logs out.
        new UserPreferences().setCart("[{\"testId\":7}]");
        new UserPreferences().setAuthToken("expired");
        activity.switchFragment(new ConsultationHistoryFragment(), true);
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.bt_positive_button));
        // Logout starts the splash screen and clears the stored cart to an empty string.
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(activity).getComponent().getClassName());
        assertEquals("", new UserPreferences().getCart());

        DoctorInstaActivity next = app.register("9123456789", "ravi@example.com", "secret123");
        next.switchFragment(new ChatFragment(), true, bundle);
        ListView none = AppDriver.screen(next).requireView().findViewById(R.id.plain_list);
        // Waits for the dialog the chat shows this user, then checks that none of the earlier
        // messages are listed.
        AppDriver.shownDialog();
        assertEquals(0, none.getCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
