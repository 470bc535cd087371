/*
 * Robolectric tests of booking a consultation end to end: finding and filtering doctors, listing
 * and adding patients up to the limit, paying through Razorpay's checkout or booking a free
 * follow-up without it, scheduling a later slot when no doctor is free, and the retry bar and the
 * expired-session logout. Each test seeds or edits the API's JSON state, drives screens through
 * AppDriver taps and waits, then reads that state back to check what was booked. selectPatient,
 * bookFromHome, pay and booked each cover one step on the path from a doctor to a booked
 * appointment, and they share the activity field.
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
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.appointment_booking.CalendarFragment;
import com.main.drinsta.ui.appointment_booking.PaymentFragment;
import com.main.drinsta.ui.appointment_booking.SelectPatientFragment;
import com.main.drinsta.ui.doctorListing.SpecialityListForDoctor;
import com.main.drinsta.ui.home.DoctorDetailsFragment;
import com.main.drinsta.ui.home.afq.AddDependentFragment;
import com.main.drinsta.ui.home.speciality.SearchByDoctorFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;
import com.razorpay.Checkout;
import com.razorpay.CheckoutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class BookingTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so this starts null every time; tests set it, or
     * selectPatient starts the app on first use.
     */
    private DoctorInstaActivity activity;

    /** The select-patient screen for a doctor, as the doctor's page opens it. */
    private SelectPatientFragment selectPatient(String doctorId, String specialist) {
        // Starting only once lets a second call in the same test reuse the running activity and
        // the logged-in user.
        if (activity == null)
            activity = app.start();
        Bundle bundle = new Bundle();
        bundle.putString("specialist", specialist);
        bundle.putString("doctorId", doctorId);
        bundle.putString("bookingType", "1");
        bundle.putString("appointmentType", "1");
        activity.switchFragment(new SelectPatientFragment(), true, bundle);
        SelectPatientFragment screen = (SelectPatientFragment) AppDriver.waitForScreen(activity, SelectPatientFragment.class);
        // Either a row or the no-patients label ends the wait, so callers that expect an empty
        // list also get the screen back and check which case they got.
        AppDriver.waitUntil(() -> ((RecyclerView) screen.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount() > 0
                || screen.requireView().findViewById(R.id.noPatientsTV).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void tapPatient(SelectPatientFragment screen, int position) {
        AppDriver.tap((RecyclerView) screen.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view), position);
    }

    @Test
    public void theDoctorSearchFiltersAndClears() {
        app.logIn();
        activity = app.start();
        Bundle bundle = new Bundle();
        bundle.putString("specialist", "1");
        activity.switchFragment(new SearchByDoctorFragment(), true, bundle);
        SearchByDoctorFragment doctors = (SearchByDoctorFragment) AppDriver.waitForScreen(activity, SearchByDoctorFragment.class);
        // Speciality 1 has two doctors.
        AppDriver.waitUntil(() -> doctors.recyclerView.getAdapter().getItemCount() == 2);

        ((EditText) doctors.requireView().findViewById(R.id.et_fragment_search_by_doctor_inputSearch)).setText("arjun");
        assertEquals(1, doctors.recyclerView.getAdapter().getItemCount());
        ((EditText) doctors.requireView().findViewById(R.id.et_fragment_search_by_doctor_inputSearch)).setText("");
        assertEquals(2, doctors.recyclerView.getAdapter().getItemCount());
        ((EditText) doctors.requireView().findViewById(R.id.et_fragment_search_by_doctor_inputSearch)).setText("arjun");
        // Row 0 counts within the filtered list, and the page it opens receives doctorId 502 with
        // isDoctorAvailable false.
        AppDriver.tap(doctors.recyclerView, 0);
        assertEquals("502", AppDriver.waitForScreen(activity, DoctorDetailsFragment.class).requireArguments().getString("doctorId"));
        assertTrue(!AppDriver.screen(activity).requireArguments().getBoolean("isDoctorAvailable"));
    }

    @Test
    public void anEmptySpecialityIsSaidAndClearingReloads() {
        app.logIn();
        activity = app.start();
        Bundle bundle = new Bundle();
        // Speciality 4 has no doctors, so the empty label shows the no-doctor text.
        bundle.putString("specialist", "4");
        activity.switchFragment(new SearchByDoctorFragment(), true, bundle);
        SearchByDoctorFragment doctors = (SearchByDoctorFragment) AppDriver.waitForScreen(activity, SearchByDoctorFragment.class);
        AppDriver.waitUntil(() -> doctors.tv_listEmpty.getVisibility() == View.VISIBLE);
        assertEquals(app.string(R.string.search_by_doctor_no_doctor_available), doctors.tv_listEmpty.getText().toString());

        // The cancel-search button reloads, so a second doctors call follows the first load.
        AppDriver.tap(doctors.requireView().findViewById(R.id.iv_fragment_search_by_doctor_cancelSearch));
        AppDriver.waitUntil(() -> app.api.calls.stream().filter(call -> call.startsWith("doctors ")).count() == 2);
    }

    @Test
    public void theUserAndDependantsAreListedWithTheWorkEmailReminder() {
        // A session with a businessId and emailVerifyStatus '0' makes the screen show the
        // verify-work-email dialog.
        app.logIn().storeSession("{userId: '101', businessId: '12', emailVerifyStatus: '0'}");
        SelectPatientFragment screen = selectPatient("501", "1");

        assertEquals(1, ((RecyclerView) screen.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.noPatientsTV).getVisibility());
        assertEquals(app.string(R.string.register_business_user_Verify_email), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));

        // JsonObject.add replaces the dependants array with an empty one, so the same user's list
        // for another doctor has no rows.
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
        // Action 1 of the add form saves the dependant; the new entry lands at index 1 of the
        // user's dependants, after the one already there.
        AppDriver.tap(((LinearLayout) add.requireView().findViewById(R.id.plain_actions)).getChildAt(1));

        SelectPatientFragment back = (SelectPatientFragment) AppDriver.waitForScreen(activity, SelectPatientFragment.class);
        assertEquals("Dev Rao", app.api.user("101").getAsJsonArray("dependants").get(1).getAsJsonObject().get("childName").getAsString());
        AppDriver.waitUntil(() -> ((RecyclerView) back.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount() == 2);
        // With two dependants, the add button shows the you_can_not_add message formatted with 2
        // instead of opening the form.
        AppDriver.tap(back.requireView().findViewById(R.id.add_patient_tv));
        assertEquals(String.format(app.string(R.string.you_can_not_add), 2), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
    }

    /** From home: Find a doctor, the speciality and the doctor of those rows, then Book. */
    private SelectPatientFragment bookFromHome(int speciality, int doctor) {
        AppDriver.openHome(activity, R.string.find_a_doctor);
        ListView specialities = AppDriver.waitForScreen(activity, SpecialityListForDoctor.class).requireView().findViewById(R.id.plain_list);
        // The speciality list must hold its three rows before an index is tapped.
        AppDriver.waitUntil(() -> specialities.getAdapter() != null && specialities.getAdapter().getCount() == 3);
        AppDriver.tap(specialities, speciality);
        SearchByDoctorFragment doctors = (SearchByDoctorFragment) AppDriver.waitForScreen(activity, SearchByDoctorFragment.class);
        // More rows than the index means the doctor's row exists to tap.
        AppDriver.waitUntil(() -> doctors.recyclerView.getAdapter().getItemCount() > doctor);
        AppDriver.tap(doctors.recyclerView, doctor);
        Fragment details = AppDriver.waitForScreen(activity, DoctorDetailsFragment.class);
        // The details page is ready once its single Book action has been added.
        AppDriver.waitUntil(() -> ((LinearLayout) details.requireView().findViewById(R.id.plain_actions)).getChildCount() == 1);
        AppDriver.tap(((LinearLayout) details.requireView().findViewById(R.id.plain_actions)).getChildAt(0));
        return (SelectPatientFragment) AppDriver.waitForScreen(activity, SelectPatientFragment.class);
    }

    /** Taps Pay on the payment screen once its fee shows; Razorpay's checkout opens, or the booking goes straight on. */
    private void pay(Fragment payment, String details) {
        // The exact text (patient, slot and fee over two lines) must appear before Pay is tapped,
        // so the tap doesn't land on a screen that is still loading.
        AppDriver.waitUntil(() -> AppDriver.text(payment, R.id.plain_text).equals(details));
        AppDriver.tap(((LinearLayout) payment.requireView().findViewById(R.id.plain_actions)).getChildAt(0));
    }

    /** The booked consultation's page, once it shows; the appointment that the API holds for it. */
    private JsonObject booked(String shown) {
        Fragment appointment = AppDriver.waitForScreen(activity, UpcomingAppointmentDetailFragment.class);
        AppDriver.waitUntil(() -> AppDriver.text(appointment, R.id.plain_text).equals(shown));
        // find looks up an object in one of the API's state arrays by a field's value and gives
        // null when nothing matches; here it is the appointment whose scheduleId equals the page's
        // ScheduleId argument.
        return app.api.find("appointments", "scheduleId", appointment.requireArguments().getString("ScheduleId"));
    }

    @Test
    public void aNewUserAddsAPatientAndPaysForAConsultationNow() throws Exception {
        activity = app.register("9123456789", "ravi@example.com", "secret123");
        SelectPatientFragment patients = bookFromHome(0, 0);
        // A just-registered user has no patients, so the label shows before one is added.
        AppDriver.waitUntil(() -> patients.requireView().findViewById(R.id.noPatientsTV).getVisibility() == View.VISIBLE);
        AppDriver.tap(patients.requireView().findViewById(R.id.add_patient_tv));
        Fragment add = AppDriver.waitForScreen(activity, AddDependentFragment.class);
        ((EditText) add.requireView().findViewById(R.id.et_dependent_list_pop_dialog_dependent_name)).setText("Dev Rao");
        AppDriver.tap(((LinearLayout) add.requireView().findViewById(R.id.plain_actions)).getChildAt(1));
        SelectPatientFragment withPatient = (SelectPatientFragment) AppDriver.waitForScreen(activity, SelectPatientFragment.class);
        AppDriver.waitUntil(() -> ((RecyclerView) withPatient.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount() == 1);
        tapPatient(withPatient, 0);

        Fragment payment = AppDriver.waitForScreen(activity, PaymentFragment.class);
        // LocalDate's toString is ISO yyyy-MM-dd, so the slot is today's date in that form plus "
        // 10:30", the same string the API must store as scheduleDateTime.
        String slot = LocalDate.now() + " 10:30";
        pay(payment, "Dev Rao, " + slot + "\n" + app.string(R.string.fee) + " ₹500");
        // The first activity launched after Pay is Razorpay's checkout, with its options passed as
        // a JSON string extra.
        Intent checkout = AppDriver.nextStarted(activity);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // Razorpay takes the amount in paise, so a fee of ₹500 becomes 500 × 100 = 50000.
        assertEquals(50000, options.getInt("amount"));
        // The checkout is prefilled with the phone number the user registered with.
        assertEquals("9123456789", options.getJSONObject("prefill").getString("contact"));
        // A cancelled payment is reported back through the activity, and the screen shows the
        // failure text followed by the gateway's description.
        activity.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled", null);
        assertEquals(app.string(R.string.payment_failed) + " Payment cancelled", AppDriver.text(payment, R.id.plain_text));
        AppDriver.screen(activity);
        assertEquals(3, app.api.state.getAsJsonArray("appointments").size());

        // The retry on the same screen opens checkout again before success is reported.
        AppDriver.tap(((LinearLayout) payment.requireView().findViewById(R.id.plain_actions)).getChildAt(0));
        AppDriver.nextStarted(activity);
        activity.onPaymentSuccess("pay_N5rc7dPCl0sBcY", null);
        // The payment screen names the patient, while the booked page names the doctor with the
        // same slot.
        JsonObject appointment = booked("Meera Shah, " + slot);
        // The appointment belongs to the newly registered user, id 102, and carries the gateway's
        // payment id.
        assertEquals("102", appointment.get("userId").getAsString());
        assertEquals("pay_N5rc7dPCl0sBcY", appointment.get("paymentId").getAsString());
        // The consultation linked by scheduleId stores the same date-and-time string shown on
        // screen.
        assertEquals(slot, app.api.find("consultations", "scheduleId", appointment.get("scheduleId").getAsString()).get("scheduleDateTime").getAsString());
    }

    @Test
    public void withNoDoctorFreeNowTheSlotsCanBeScheduled() {
        app.logIn();
        // Doctor 601 in speciality 6 isn't free now, so choosing the patient brings up the
        // Unfortunately dialog with a Schedule button.
        tapPatient(selectPatient("601", "6"), 0);

        Dialog dialog = AppDriver.shownDialog();
        assertEquals(app.string(R.string.dialog_Unfortunately), AppDriver.text(dialog, R.id.alert));
        AppDriver.tap(dialog.findViewById(R.id.dialog_btn_schedule));

        Fragment calendar = AppDriver.waitForScreen(activity, CalendarFragment.class);
        // The calendar names the chosen patient.
        assertEquals("Riya Rao", AppDriver.text(calendar, R.id.plain_text));
        RecyclerView slots = calendar.requireView().findViewById(R.id.rv_calendar_slots);
        AppDriver.waitUntil(() -> slots.getAdapter().getItemCount() == 1);
        // Rows need a layout pass before findViewByPosition can return them; without it the lookup
        // gives null.
        AppDriver.layOut(slots);
        assertEquals("11:00 AM", ((TextView) slots.getLayoutManager().findViewByPosition(0).findViewById(R.id.slot_time)).getText().toString());
        AppDriver.tap(slots, 0);

        Fragment payment = AppDriver.waitForScreen(activity, PaymentFragment.class);
        pay(payment, "Riya Rao, " + LocalDate.now() + " 11:00\n" + app.string(R.string.fee) + " ₹700");
        AppDriver.nextStarted(activity);
        activity.onPaymentSuccess("pay_N5rdKvZ2sPq9Ud", null);
        // the user goes back before the booking answers
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Waiting for the stored appointment shows the booking reached the API, and the extra half
        // second lets its answer come back to the app.
        AppDriver.waitUntil(() -> app.api.find("appointments", "paymentId", "pay_N5rdKvZ2sPq9Ud") != null);
        long answered = System.currentTimeMillis() + 500;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > answered);
        // The late answer must not move the user off the calendar they went back to.
        assertTrue(AppDriver.screen(activity) instanceof CalendarFragment);
    }

    @Test
    public void failuresAreShownAndAnExpiredSessionLogsOut() {
        app.logIn();
        activity = app.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", "501");
        // Opened offline, the screen shows the no-internet bar; its action button exists, so the
        // bar was shown with a retry listener and stays until tapped.
        activity.switchFragment(new SelectPatientFragment(), true, bundle);
        AppDriver.screen(activity);
        // Idling the main looper lets the failed load post its bar before the network comes back.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Retry, now online, loads the one patient row.
        AppDriver.tap(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        SelectPatientFragment screen = (SelectPatientFragment) AppDriver.screen(activity);
        AppDriver.waitUntil(() -> ((RecyclerView) screen.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount() == 1);

        // With an expired token, the request made after the patient tap ends in the token error
        // dialog, and its positive button logs out to the splash screen.
        new UserPreferences().setAuthToken("expired");
        tapPatient(screen, 0);
        assertEquals(app.string(R.string.token_error_message), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(activity).getComponent().getClassName());
    }

    /** A consultation of user 101 two days ago at noon: its follow-up is free for five more days. */
    private void pastConsultation(String scheduleId, String doctorName) {
        JsonObject consultation = new JsonObject();
        consultation.addProperty("userId", "101");
        consultation.addProperty("scheduleId", scheduleId);
        consultation.addProperty("doctorName", doctorName);
        // Today minus two days plus " 12:00" keeps the same yyyy-MM-dd form as the app's slots.
        consultation.addProperty("scheduleDateTime", LocalDate.now().minusDays(2) + " 12:00");
        app.api.state.getAsJsonArray("consultations").add(consultation);
    }

    @Test
    public void aFreeFollowUpIsOfferedAndBookedWithoutPaying() {
        // The consultation is seeded before the app starts, so the home screen finds it when Find
        // a doctor is opened.
        pastConsultation("850", "Meera Shah");
        app.logIn();
        activity = app.start();
        AppDriver.openHome(activity, R.string.find_a_doctor);
        // With one free follow-up, Find a doctor opens a dialog naming its doctor instead of the
        // speciality list.
        Dialog dialog = AppDriver.shownDialog();
        assertEquals("Meera Shah", AppDriver.text(dialog, R.id.doctor_name_text_view));
        assertEquals("Free follow-up expires in 5 days", AppDriver.text(dialog, R.id.expire_time_text_view));
        // Accepting goes straight to the patient list for that doctor.
        AppDriver.tap(dialog.findViewById(R.id.dialog_helper_positive_button));

        SelectPatientFragment patients = (SelectPatientFragment) AppDriver.waitForScreen(activity, SelectPatientFragment.class);
        AppDriver.waitUntil(() -> ((RecyclerView) patients.requireView().findViewById(R.id.rv_fragment_your_patient_recycler_view)).getAdapter().getItemCount() == 1);
        tapPatient(patients, 0);
        // A ₹0 fee skips checkout: pay alone books it, with no payment callback.
        pay(AppDriver.waitForScreen(activity, PaymentFragment.class), "Riya Rao, " + LocalDate.now() + " 10:30\n" + app.string(R.string.fee) + " ₹0");
        // The free booking stores an empty payment id and marks consultation 850's follow-up as
        // taken.
        assertEquals("", booked("Meera Shah, " + LocalDate.now() + " 10:30").get("paymentId").getAsString());
        assertTrue(app.api.find("consultations", "scheduleId", "850").get("followUpTaken").getAsBoolean());

        // taken, it is offered no more
        activity.onBackPressed();
        // Reaching the speciality list directly is the check.
        AppDriver.openHome(activity, R.string.find_a_doctor);
        AppDriver.waitForScreen(activity, SpecialityListForDoctor.class);
    }

    @Test
    public void ofSeveralFreeFollowUpsOneIsChosenOrTheSpecialitiesOpen() {
        pastConsultation("850", "Meera Shah");
        pastConsultation("851", "Kavya Iyer");
        app.logIn();
        activity = app.start();
        AppDriver.openHome(activity, R.string.find_a_doctor);
        // With two offers, the dialog hides its single-doctor row.
        assertEquals(View.GONE, AppDriver.shownDialog().findViewById(R.id.select_doctor_item_layout).getVisibility());
        // Declining falls back to the speciality list.
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.dialog_helper_negative_button));
        AppDriver.waitForScreen(activity, SpecialityListForDoctor.class);

        activity.onBackPressed();
        AppDriver.openHome(activity, R.string.find_a_doctor);
        // Accepting this time opens a second dialog listing the doctors, and shownDialog returns
        // that new one.
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.dialog_helper_positive_button));
        // The booking opened from row 1 carries the second seeded consultation's schedule id, 851,
        // with followUp "1" and doctor 601.
        AppDriver.tap((RecyclerView) AppDriver.shownDialog().findViewById(R.id.doctor_list_recycler_view), 1);

        Bundle booking = AppDriver.waitForScreen(activity, SelectPatientFragment.class).requireArguments();
        assertEquals("601", booking.getString("doctorId"));
        assertEquals("1", booking.getString("followUp"));
        assertEquals("851", booking.getString("followUpSchId"));
    }
}
