package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.splash.FollowUpModel;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.appointment_booking.CalendarFragment;
import com.main.drinsta.ui.appointment_booking.PaymentFragment;
import com.main.drinsta.ui.appointment_booking.SelectPatientFragment;
import com.main.drinsta.ui.doctorListing.SpecialityListForDoctor;
import com.main.drinsta.ui.home.AvailFreeFollowUpClass;
import com.main.drinsta.ui.home.DoctorDetailsFragment;
import com.main.drinsta.ui.home.afq.AddDependentFragment;
import com.main.drinsta.ui.home.speciality.SearchByDoctorFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookingTest extends AppTest {

    private DoctorInstaActivity activity;

    /** The select-patient screen for a doctor, as the doctor's page opens it. */
    private SelectPatientFragment selectPatient(String doctorId, String specialist) {
        if (activity == null)
            activity = app.start();
        Bundle bundle = new Bundle();
        bundle.putString("specialist", specialist);
        bundle.putString("doctorId", doctorId);
        bundle.putString("bookingType", "1");
        bundle.putString("appointmentType", "1");
        activity.switchFragment(new SelectPatientFragment(), true, bundle);
        SelectPatientFragment screen = (SelectPatientFragment) AppDriver.waitForScreen(activity, SelectPatientFragment.class);
        AppDriver.waitUntil(() -> ((RecyclerView) screen.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount() > 0
                || screen.requireView().findViewById(R.id.noPatientsTV).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void tapPatient(SelectPatientFragment screen, int position) {
        AppDriver.tap((RecyclerView) screen.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view), position);
    }

    @Test
    public void homeLeadsThroughASpecialityAndADoctorToBooking() {
        app.logIn();
        activity = app.start();
        AppDriver.tap(((LinearLayout) activity.getTabFragment().requireView().findViewById(R.id.plain_actions)).getChildAt(0));
        Fragment specialities = AppDriver.waitForScreen(activity, SpecialityListForDoctor.class);
        ListView list = specialities.requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> list.getAdapter().getCount() == 3);
        AppDriver.tap(list, 0);

        SearchByDoctorFragment doctors = (SearchByDoctorFragment) AppDriver.waitForScreen(activity, SearchByDoctorFragment.class);
        assertEquals(app.string(R.string.search_by_doctor_specialist_medical), AppDriver.text(doctors, R.id.tv_fragment_search_by_doctor_title));
        AppDriver.waitUntil(() -> doctors.recyclerView.getAdapter().getItemCount() == 2);
        AppDriver.tap(doctors.recyclerView, 0);

        Fragment doctor = AppDriver.waitForScreen(activity, DoctorDetailsFragment.class);
        AppDriver.waitUntil(() -> AppDriver.text(doctor, R.id.plain_text).equals("Meera Shah"));
        AppDriver.tap(((LinearLayout) doctor.requireView().findViewById(R.id.plain_actions)).getChildAt(0));

        Bundle booking = AppDriver.waitForScreen(activity, SelectPatientFragment.class).requireArguments();
        assertEquals("1", booking.getString("specialist"));
        assertEquals("501", booking.getString("doctorId"));
        assertEquals("1", booking.getString("appointmentType"));
    }

    @Test
    public void theDoctorSearchFiltersAndClears() {
        app.logIn();
        activity = app.start();
        Bundle bundle = new Bundle();
        bundle.putString("specialist", "1");
        activity.switchFragment(new SearchByDoctorFragment(), true, bundle);
        SearchByDoctorFragment doctors = (SearchByDoctorFragment) AppDriver.waitForScreen(activity, SearchByDoctorFragment.class);
        AppDriver.waitUntil(() -> doctors.recyclerView.getAdapter().getItemCount() == 2);

        ((EditText) doctors.requireView().findViewById(R.id.et_fragment_search_by_doctor_inputSearch)).setText("arjun");
        assertEquals(1, doctors.recyclerView.getAdapter().getItemCount());
        AppDriver.tap(doctors.recyclerView, 0);
        assertEquals("502", AppDriver.waitForScreen(activity, DoctorDetailsFragment.class).requireArguments().getString("doctorId"));
        assertTrue(!AppDriver.screen(activity).requireArguments().getBoolean("isDoctorAvailable"));
    }

    @Test
    public void anEmptySpecialityIsSaidAndClearingReloads() {
        app.logIn();
        activity = app.start();
        Bundle bundle = new Bundle();
        bundle.putString("specialist", "4");
        activity.switchFragment(new SearchByDoctorFragment(), true, bundle);
        SearchByDoctorFragment doctors = (SearchByDoctorFragment) AppDriver.waitForScreen(activity, SearchByDoctorFragment.class);
        AppDriver.waitUntil(() -> doctors.tv_listEmpty.getVisibility() == View.VISIBLE);
        assertEquals(app.string(R.string.search_by_doctor_no_doctor_available), doctors.tv_listEmpty.getText().toString());

        AppDriver.tap(doctors.requireView().findViewById(R.id.iv_fragment_search_by_doctor_cancelSearch));
        AppDriver.waitUntil(() -> app.api.calls.stream().filter(call -> call.startsWith("doctors ")).count() == 2);
    }

    @Test
    public void theUserAndDependantsAreListedWithTheWorkEmailReminder() {
        app.logIn().storeSession("{userId: '101', businessId: '12', emailVerifyStatus: '0'}");
        SelectPatientFragment screen = selectPatient("501", "1");

        assertEquals(1, ((RecyclerView) screen.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.noPatientsTV).getVisibility());
        assertEquals(app.string(R.string.register_business_user_Verify_email), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));

        app.api.user("101").add("dependants", new JsonArray());
        SelectPatientFragment empty = selectPatient("601", "6");
        assertEquals(View.VISIBLE, empty.requireView().findViewById(R.id.noPatientsTV).getVisibility());
    }

    @Test
    public void aPatientIsAddedUntilTheMaximum() {
        app.logIn();
        SelectPatientFragment screen = selectPatient("501", "1");
        AppDriver.tap(screen.requireView().findViewById(R.id.add_patient_tv));
        Fragment add = AppDriver.waitForScreen(activity, AddDependentFragment.class);
        ((EditText) add.requireView().findViewById(R.id.et_dependent_list_pop_dialog_dependent_name)).setText("Dev Rao");
        AppDriver.tap(((LinearLayout) add.requireView().findViewById(R.id.plain_actions)).getChildAt(1));

        SelectPatientFragment back = (SelectPatientFragment) AppDriver.waitForScreen(activity, SelectPatientFragment.class);
        assertEquals("Dev Rao", app.api.user("101").getAsJsonArray("dependants").get(1).getAsJsonObject().get("childName").getAsString());
        AppDriver.waitUntil(() -> ((RecyclerView) back.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount() == 2);
        AppDriver.tap(back.requireView().findViewById(R.id.add_patient_tv));
        assertEquals(String.format(app.string(R.string.you_can_not_add), 2), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
    }

    @Test
    public void bookingNowPaysForTheFirstFreeSlot() {
        app.logIn();
        tapPatient(selectPatient("501", "1"), 0);

        Fragment payment = AppDriver.waitForScreen(activity, PaymentFragment.class);
        assertEquals("Riya Rao, 2026-12-10 10:30", AppDriver.text(payment, R.id.plain_text));
    }

    @Test
    public void withNoDoctorFreeNowTheSlotsCanBeScheduled() {
        app.logIn();
        tapPatient(selectPatient("601", "6"), 0);

        Dialog dialog = AppDriver.shownDialog();
        assertEquals(app.string(R.string.dialog_Unfortunately), AppDriver.text(dialog, R.id.alert));
        AppDriver.tap(dialog.findViewById(R.id.dialog_btn_schedule));

        Fragment calendar = AppDriver.waitForScreen(activity, CalendarFragment.class);
        assertEquals("Riya Rao", AppDriver.text(calendar, R.id.plain_text));
        RecyclerView slots = calendar.requireView().findViewById(R.id.rv_calendar_slots);
        AppDriver.waitUntil(() -> slots.getAdapter().getItemCount() == 1);
        AppDriver.tap(slots, 0);
        assertEquals("11:00 AM", ((TextView) slots.getLayoutManager().findViewByPosition(0).findViewById(R.id.slot_time)).getText().toString());
    }

    @Test
    public void failuresAreShownAndAnExpiredSessionLogsOut() {
        app.logIn();
        activity = app.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", "501");
        activity.switchFragment(new SelectPatientFragment(), true, bundle);
        AppDriver.screen(activity);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppDriver.tap(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        SelectPatientFragment screen = (SelectPatientFragment) AppDriver.screen(activity);
        AppDriver.waitUntil(() -> ((RecyclerView) screen.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount() == 1);

        new UserPreferences().setAuthToken("expired");
        tapPatient(screen, 0);
        assertEquals(app.string(R.string.token_error_message), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void theFreeFollowUpDialogsCallTheirListener() {
        activity = app.start();
        List<String> calls = new ArrayList<>();
        AvailFreeFollowUpClass.DialogListener listener = new AvailFreeFollowUpClass.DialogListener() {
            @Override
            public void negativeResponseFromDialog() {
                calls.add("no");
            }

            @Override
            public void onPositiveClickedFromDialog() {
                calls.add("yes");
            }

            @Override
            public void onDoctorClick(FollowUpModel followUpModel) {
                calls.add(followUpModel.getDoctorName());
            }
        };
        String validTill = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L + 60000));
        FollowUpModel followUp = new Gson().fromJson("{doctorName: 'Meera Shah', docPicture: '', slotDate: 'Dec 01,2026', timeSlot: '10:30:00', followUpValidTill: '" + validTill + "'}", FollowUpModel.class);

        AvailFreeFollowUpClass.INSTANCE.showFollowUpDialog(activity, listener, followUp);
        Dialog dialog = AppDriver.shownDialog();
        assertEquals("Meera Shah", AppDriver.text(dialog, R.id.doctor_name_text_view));
        assertEquals("Free follow-up expires in 2 days", AppDriver.text(dialog, R.id.expire_time_text_view));
        AppDriver.tap(dialog.findViewById(R.id.dialog_helper_negative_button));
        AvailFreeFollowUpClass.INSTANCE.showFollowUpDialog(activity, listener, null);
        assertEquals(View.GONE, AppDriver.shownDialog().findViewById(R.id.select_doctor_item_layout).getVisibility());
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.dialog_helper_positive_button));
        AvailFreeFollowUpClass.INSTANCE.selectDoctorDialog(activity, Arrays.asList(followUp));
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.doctor_list_recycler_view), 0);

        assertEquals(Arrays.asList("no", "yes", "Meera Shah"), calls);
    }
}
