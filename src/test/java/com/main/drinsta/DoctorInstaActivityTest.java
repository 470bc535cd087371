package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.FCMPushModel;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.model.NotificationBody;
import com.main.drinsta.data.network.DoctorInstaMessagingService;
import com.main.drinsta.data.network.contoller.PrescriptionModel;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.PDFFragment;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.ui.appointment_booking.PaymentFragment;
import com.main.drinsta.ui.chat.ChatFragment;
import com.main.drinsta.ui.forum.ForumCategoryDetailsFragment;
import com.main.drinsta.ui.home.feed.FeedDetailFragment;
import com.main.drinsta.ui.home.feed.HealthFeedFragment;
import com.main.drinsta.ui.home.speciality.SearchByDoctorFragment;
import com.main.drinsta.ui.home.hra.BMIFragment;
import com.main.drinsta.ui.login.BusinessToRetailUserFragment;
import com.main.drinsta.ui.login.SignUpViewPagerFragment;
import com.main.drinsta.ui.myaccount.ChangePasswordFragment;
import com.main.drinsta.ui.myaccount.profile.ProfileFragment;
import com.main.drinsta.ui.offer_and_pricing.OffersAndPolicyPaymentFragment;
import com.main.drinsta.ui.order_medicine.OrderSummaryFragment;
import com.main.drinsta.ui.order_medicine.UploadPrescriptionFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoctorInstaActivityTest extends AppTest {

    private static String screenText(Fragment fragment) {
        return ((TextView) fragment.requireView().findViewById(R.id.plain_text)).getText().toString();
    }

    /**
     * The extra keys must be "Push Model" and "Push Body Model". Gson's lenient parsing accepts
     * the unquoted keys and single quotes used in these strings. A null body leaves the body extra
     * out.
     */
    private DoctorInstaActivity startWithPush(String push, String body) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("Push Model", new Gson().fromJson(push, FCMPushModel.class));
        if (body != null)
            intent.putExtra("Push Body Model", new Gson().fromJson(body, NotificationBody.class));
        return app.start(intent);
    }

    @Test
    public void aDefaultPasswordMustBeChangedFirst() {
        app.api.user("101").addProperty("hasDefaultPassword", true);
        app.api.user("101").addProperty("hasDefaultPasswordMessage", "Your password was set by your company");
        DoctorInstaActivity activity = app.logInOnThePage();

        // A user with a default password is sent to the change screen, which shows the server's
        // message.
        Fragment screen = AppDriver.waitForScreen(activity, ChangePasswordFragment.class);
        assertEquals("Your password was set by your company", screenText(screen));
        ((EditText) screen.requireView().findViewById(R.id.et_new_password)).setText("asha67890");
        ((EditText) screen.requireView().findViewById(R.id.et_confirm_password)).setText("asha67890");
        AppDriver.tap(((LinearLayout) screen.requireView().findViewById(R.id.plain_actions)).getChildAt(2));

        AppDriver.waitForScreen(activity, TabFragment.class);
        assertFalse(new UserPreferences().getHasDefaultPassword());
        // The server keeps the new password and drops the default-password flag.
        assertEquals("asha67890", app.api.user("101").get("password").getAsString());
        assertFalse(app.api.user("101").has("hasDefaultPassword"));
    }

    @Test
    public void anExBusinessUserGoesOnAsARetailUserToThePushTheyCameWith() {
        UserPreferences preferences = app.logIn();
        // The flag is set both locally and on the server, so the retail screen comes before the
        // push.
        preferences.setExBusinessUser(true);
        app.api.user("101").addProperty("exBusinessUser", true);
        DoctorInstaActivity activity = startWithPush("{pushType: 2}", "{pushType: 2, appointmentId: '900'}");

        Fragment screen = AppDriver.waitForScreen(activity, BusinessToRetailUserFragment.class);
        assertEquals(app.string(R.string.business_to_retail_message), screenText(screen));
        // With feed details set, back on this screen does not leave. It only shows the exit toast.
        preferences.setFeed_details("feedDetails");
        activity.onBackPressed();
        assertEquals(app.string(R.string.toast_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        AppDriver.tap(((LinearLayout) screen.requireView().findViewById(R.id.plain_actions)).getChildAt(0));

        // The push's appointmentId reaches the screen as its ScheduleId argument.
        assertEquals("900", AppDriver.waitForScreen(activity, UpcomingAppointmentDetailFragment.class).requireArguments().getString("ScheduleId"));
        // Continuing clears the flag locally and on the server.
        assertFalse(preferences.isExBusinessUser());
        assertFalse(app.api.user("101").has("exBusinessUser"));
    }

    @Test
    public void aPromoLinkOpensTheSignUpTabs() {
        JsonObject data = new JsonObject();
        data.addProperty("linkDataType", "8");
        data.addProperty("promoCode", "WELCOME");

        // There is no login here; a promo link opens sign-up with the code kept on the activity.
        DoctorInstaActivity activity = app.openLink(app.branch.createLink(data));

        assertTrue(AppDriver.screen(activity) instanceof SignUpViewPagerFragment);
        assertEquals("WELCOME", activity.getBranchModel().getPromoCode());
    }

    @Test
    public void aChatPushOpensTheChatOfItsConsultation() {
        app.logIn();

        // The numeric chat ids arrive as the string arguments "900" and "501".
        Fragment screen = AppDriver.screen(startWithPush("{pushType: 50, chatScheduleId: 900, chatSenderID: 501, notificationTitle: 'Dr. Meera Shah'}", null));

        assertTrue(screen instanceof ChatFragment);
        assertEquals("900", screen.requireArguments().getString("ScheduleId"));
        assertEquals("501", screen.requireArguments().getString("doctorId"));
    }

    @Test
    public void anAppointmentPushOpensTheAppointment() {
        app.logIn();

        Fragment screen = AppDriver.screen(startWithPush("{pushType: 2}", "{pushType: 2, appointmentId: '900'}"));

        assertTrue(screen instanceof UpcomingAppointmentDetailFragment);
        assertEquals("900", screen.requireArguments().getString("ScheduleId"));
    }

    @Test
    public void aForumLinkOpensItsTopic() {
        app.logIn();

        DoctorInstaActivity activity = app.openLink("https://www.clinic-portal.example/forum?category=5");

        Fragment screen = AppDriver.screen(activity);
        assertTrue(screen instanceof ForumCategoryDetailsFragment);
        // The topic name loads asynchronously, hence the wait.
        AppDriver.waitUntil(() -> ((TextView) screen.requireView().findViewById(R.id.issue_TV)).getText().toString().equals("Anxiety"));
    }

    @Test
    public void aBlogLinkOpensTheBlog() {
        app.logIn();
        JsonObject data = new JsonObject();
        data.addProperty("linkDataType", "3");
        data.addProperty("blogId", "42");

        Fragment screen = AppDriver.screen(app.openLink(app.branch.createLink(data)));

        assertTrue(screen instanceof FeedDetailFragment);
        AppDriver.waitUntil(() -> screenText(screen).startsWith("Sleep well, live well\n"));
    }

    @Test
    public void anOfferLinkOpensTheOffer() {
        app.logIn();
        JsonObject data = new JsonObject();
        data.addProperty("linkDataType", "5");
        data.addProperty("offerId", "3");

        // a plan the user has bought is not offered again
        app.api.find("offers", "id", "3").getAsJsonArray("boughtBy").add(new JsonPrimitive("101"));

        DoctorInstaActivity activity = app.openLink(app.branch.createLink(data));

        Fragment offer = AppDriver.waitForScreen(activity, OffersAndPolicyPaymentFragment.class);
        // A plan the user has bought shows the already-bought note and no action buttons.
        assertEquals("Family health plan, 2999\n" + app.string(R.string.already_bought), screenText(offer));
        assertEquals(0, ((LinearLayout) offer.requireView().findViewById(R.id.plain_actions)).getChildCount());
    }

    @Test
    public void aPrescriptionPushOpensThePrescription() {
        app.logIn();
        String url = "http://" + app.api.host() + "/files/1/blood_test.pdf";

        DoctorInstaActivity activity = startWithPush("{pushType: 6}", "{pushType: 6, prescriptionUrl: '" + url + "'}");

        assertEquals(url, AppDriver.waitForScreen(activity, PDFFragment.class).requireArguments().getString("url"));
    }

    /**
     * A rating stored on the server makes the next start show the rating dialog before anything
     * else.
     */
    private void pendingRating() {
        JsonObject rating = new JsonObject();
        rating.addProperty("scheduleId", 900);
        rating.addProperty("doctorId", 501);
        rating.addProperty("doctorName", "Meera Shah");
        rating.addProperty("scheduleDateTime", "2026-12-09 10:00");
        rating.addProperty("speciality", "General Physician");
        app.api.user("101").add("rating", rating);
    }

    @Test
    public void aFinishedConsultationIsRated() {
        app.logIn();
        pendingRating();
        app.start();

        Dialog dialog = AppDriver.shownDialog();
        assertEquals(String.format(app.string(R.string.rate_your_appointment_with_dr), "Meera Shah"), AppDriver.text(dialog, R.id.rate_to_doctor_text_view));
        ((RatingBar) dialog.findViewById(R.id.rb_dialog_rating_bar_doctor)).setRating(4);

        AppDriver.waitUntil(() -> app.api.user("101").has("rated"));
        assertEquals(4, app.api.user("101").getAsJsonObject("rated").get("rating").getAsInt());
    }

    @Test
    public void aSkippedRatingGoesOnToThePush() {
        app.logIn();
        pendingRating();
        DoctorInstaActivity activity = startWithPush("{pushType: 2}", "{pushType: 2, appointmentId: '900'}");

        // Skipping lets the pushed screen open and sends no rating.
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.popup_skip_text_view));

        assertTrue(AppDriver.screen(activity) instanceof UpcomingAppointmentDetailFragment);
        assertFalse(app.api.user("101").has("rated"));
    }

    /** Play services handing the app's messaging service a data message: its keys and values, in pairs. */
    private static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("drinsta@fcm.googleapis.com");
        // Keys and values alternate, so an odd number of arguments would run past the end of the
        // array.
        for (int i = 0; i < data.length; i += 2)
            message.addData(data[i], data[i + 1]);
        // setupService runs the service's onCreate before the message is handed to it.
        Robolectric.setupService(DoctorInstaMessagingService.class).onMessageReceived(message.build());
        // Runs the main-thread work the service posted, so counts, dialogs and notifications exist
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeCountsTheUnreadOnesTheServerSaysAndLivePushes() {
        // The server's counts are the starting badges: 5 notifications and 3 messages.
        app.api.user("101").addProperty("notificationCount", 5);
        app.api.user("101").addProperty("messageCount", 3);
        UserPreferences preferences = app.logIn();
        DoctorInstaActivity activity = app.start();
        Toolbar toolbar = activity.getTabFragment().requireView().findViewById(R.id.toolbar);
        assertEquals(app.string(R.string.notifications) + " 5", toolbar.getMenu().findItem(R.id.action_notification).getTitle().toString());
        assertEquals(app.string(R.string.messages) + " 3", toolbar.getMenu().findItem(R.id.action_message).getTitle().toString());

        push("pushType", "1", "title", "Your report is ready");
        push("pushType", "4", "chatScheduleId", "900", "message", "Hello Asha");

        // Each live push raises one counter by one: 5 becomes 6 and 3 becomes 4. The toolbar
        // titles follow.
        assertEquals(6, preferences.getNotificationCount());
        assertEquals(4, preferences.getMessageCount());
        assertEquals(app.string(R.string.notifications) + " 6", toolbar.getMenu().findItem(R.id.action_notification).getTitle().toString());
        assertEquals(app.string(R.string.messages) + " 4", toolbar.getMenu().findItem(R.id.action_message).getTitle().toString());
    }

    @Test
    public void aTrayNotificationTappedOpensItsScreenFromAColdStart() {
        app.logIn();
        String prescription = "http://" + app.api.host() + "/files/1/blood_test.pdf";
        // Each row holds a push's key/value pairs and the screen its notification should open.
        // Only the chat push carries its data at the top level. The others put theirs in a body
        // string.
        Object[][] pushes = {
                {new String[]{"pushType", "4", "chatScheduleId", "900", "chatSenderID", "501", "notificationTitle", "Meera Shah"}, ChatFragment.class},
                {new String[]{"pushType", "15", "body", "{pushType: 15, forum_id: 5}"}, ForumCategoryDetailsFragment.class},
                {new String[]{"pushType", "7", "body", "{pushType: 7, blogId: '42'}"}, FeedDetailFragment.class},
                {new String[]{"pushType", "2", "body", "{pushType: 2, appointmentId: '900'}"}, UpcomingAppointmentDetailFragment.class},
                {new String[]{"pushType", "10", "body", "{pushType: 10, offerId: 3}"}, OffersAndPolicyPaymentFragment.class},
                {new String[]{"pushType", "6", "body", "{pushType: 6, prescriptionUrl: '" + prescription + "'}"}, PDFFragment.class}};
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Object[] push : pushes) {
            // The tray is cleared before each push, so exactly one notification belongs to it.
            tray.cancelAll();
            push((String[]) push[0]);
            List<Notification> shown = shadowOf(tray).getAllNotifications();
            assertEquals(1, shown.size());
            // This is the intent inside the notification's PendingIntent, which a tap would start.
            Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
            // Quitting first makes the tapped intent start a new activity, which is the cold start
            // under test.
            app.quit();
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> screen = (Class<? extends Fragment>) push[1];
            AppDriver.waitForScreen(app.start(tapped), screen);
        }
    }

    @Test
    public void aReminderPushOpensTheAppointment() {
        app.logIn();
        DoctorInstaActivity activity = app.start();

        // In a running app a reminder push shows a dialog instead of switching screens. Its
        // positive button opens the appointment.
        push("pushType", "3", "body", "{pushType: 3, appointmentId: '900', reminder: true}");
        Dialog dialog = AppDriver.shownDialog();
        assertEquals(app.string(R.string.consultation_reminder_subtext), AppDriver.text(dialog, android.R.id.message));
        AppDriver.tap(((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE));

        Fragment screen = AppDriver.screen(activity);
        assertTrue(screen instanceof UpcomingAppointmentDetailFragment);
        assertEquals("900", screen.requireArguments().getString("ScheduleId"));
    }

    @Test
    public void anEmailVerifiedPushConfirmsAndGoesHome() {
        UserPreferences preferences = app.logIn();
        DoctorInstaActivity activity = app.start();
        // Starting from another screen shows that the confirmation returns home.
        activity.switchFragment(new ProfileFragment(), true);

        push("pushType", "12");
        Dialog dialog = AppDriver.shownDialog();
        assertEquals(app.string(R.string.thanks_for_confirming), AppDriver.text(dialog, R.id.email_verified_text));
        AppDriver.tap(dialog.findViewById(R.id.ok_text_view));

        assertTrue(preferences.isEmailVerified());
        assertTrue(AppDriver.screen(activity) instanceof TabFragment);
    }

    @Test
    public void backLeavesOtherTabsFirstThenAsksTwiceToExit() {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        // Back first returns to tab 0, then shows the exit toast, and only the third back
        // finishes.
        activity.getTabFragment().showSelectedTab(2);

        activity.onBackPressed();
        assertEquals(0, activity.getSelectedTab());
        activity.onBackPressed();
        assertEquals(app.string(R.string.toast_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * For screens that ask before leaving. Confirming the question returns home.
     */
    private static void backAndConfirm(DoctorInstaActivity activity, Fragment screen, int question) {
        activity.switchFragment(screen, true);
        AppDriver.screen(activity);
        activity.onBackPressed();
        Dialog dialog = AppDriver.shownDialog();
        assertEquals(activity.getString(question), AppDriver.text(dialog, R.id.dialog_helper_message_textview));
        AppDriver.tap(dialog.findViewById(R.id.bt_positive_button));
        assertTrue(AppDriver.screen(activity) instanceof TabFragment);
    }

    @Test
    public void backAsksBeforeLeavingAPaymentATestOrAnOrder() {
        app.logIn();
        DoctorInstaActivity activity = app.start();

        backAndConfirm(activity, new PaymentFragment(), R.string.cancel_appointment_message);
        backAndConfirm(activity, new BMIFragment(), R.string.quit_test_alert);
        backAndConfirm(activity, new OrderSummaryFragment(), R.string.cancel_order_message);
        // A screen without a question leaves on the first back.
        activity.switchFragment(new ProfileFragment(), true);
        AppDriver.screen(activity);
        activity.onBackPressed();
        assertTrue(AppDriver.screen(activity) instanceof TabFragment);
    }

    @Test
    public void backFromAnUnthankedBlogOffersToThankIt() {
        app.logIn();
        JsonObject data = new JsonObject();
        data.addProperty("linkDataType", "3");
        data.addProperty("blogId", "42");
        DoctorInstaActivity activity = app.openLink(app.branch.createLink(data));
        Fragment blog = AppDriver.screen(activity);
        AppDriver.waitUntil(() -> screenText(blog).startsWith("Sleep well, live well\n"));

        // Back from a blog the user has not thanked asks first. Confirming likes it on the server
        // and returns to the feed.
        activity.onBackPressed();
        Dialog dialog = AppDriver.shownDialog();
        assertEquals(app.string(R.string.thank_blog), AppDriver.text(dialog, R.id.dialog_helper_message_textview));
        AppDriver.tap(dialog.findViewById(R.id.bt_positive_button));

        AppDriver.waitUntil(() -> app.api.find("blogs", "blogId", "42").getAsJsonArray("likedBy").toString().contains("101"));
        assertTrue(AppDriver.screen(activity) instanceof HealthFeedFragment);
    }

    @Test
    public void backFromAForumTopicSavesAChangedBookmark() {
        app.logIn();
        DoctorInstaActivity activity = app.openLink("https://www.clinic-portal.example/forum?category=5");
        Fragment topic = AppDriver.screen(activity);
        AppDriver.waitUntil(() -> ((TextView) topic.requireView().findViewById(R.id.issue_TV)).length() > 0);

        // A bookmark changed here is saved by back. The save is asynchronous, hence the wait.
        AppDriver.tap(topic.requireView().findViewById(R.id.iv_bookmark));
        activity.onBackPressed();

        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof TabFragment);
        assertTrue(app.api.find("forums", "categoryId", "5").getAsJsonArray("bookmarkedBy").toString().contains("101"));
        assertEquals(app.string(R.string.bookmark_saved_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionAnswersReachTheCurrentScreenOrOfferTheSettings() {
        DoctorInstaActivity activity = app.start();
        activity.switchFragment(new SignUpViewPagerFragment(), true);
        Fragment signUp = AppDriver.screen(activity);
        String[] call = {Manifest.permission.CALL_PHONE};

        // A denied answer shows a dialog about the call permission.
        shadowOf(activity).denyPermissions(call);
        activity.onRequestPermissionsResult(1, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.string(R.string.phone_call_permission), AppDriver.text(AppDriver.shownDialog(), android.R.id.message));

        // A granted answer is passed on to the current screen, which then shows its phone error
        // view.
        shadowOf(activity).grantPermissions(call);
        activity.onRequestPermissionsResult(1, call, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.screen(activity);
        assertEquals(View.VISIBLE, signUp.requireView().findViewById(R.id.tv_err_phone).getVisibility());
    }

    /** A screen that asked another app for something, as the records screen asks for a photo. */
    public static class AskingScreen extends DoctorInstaFragment {
        Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = data;
        }
    }

    @Test
    public void anotherAppsAnswerReachesTheCurrentScreen() {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        AskingScreen screen = new AskingScreen();
        activity.switchFragment(screen, true);
        AppDriver.screen(activity);
        Intent photo = new Intent().setData(Uri.parse("content://media/photo/1"));
        Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(camera, 4);

        // The activity forwards another app's result to the current fragment.
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, photo);

        assertEquals(photo, screen.result);
    }

    @Test
    public void goingOnlineReachesTheCurrentScreen() {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        Bundle bundle = new Bundle();
        bundle.putString("specialist", "1");
        activity.switchFragment(new SearchByDoctorFragment(), true, bundle);
        AppDriver.waitUntil(() -> app.api.calls.stream().filter(call -> call.startsWith("doctors ")).count() == 1);

        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

        AppDriver.waitUntil(() -> app.api.calls.stream().filter(call -> call.startsWith("doctors ")).count() == 2);
    }

    @Test
    public void razorpayResultsReachTheVisiblePayment() {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        PaymentFragment payment = new PaymentFragment();
        activity.switchFragment(payment, true);
        AppDriver.screen(activity);

        // Razorpay's error description and payment id reach the payment screen after each prefix.
        activity.onPaymentError(2, "Payment cancelled by user", new PaymentData());
        assertEquals(app.string(R.string.payment_failed) + " Payment cancelled by user", screenText(payment));
        activity.onPaymentSuccess("pay_123", new PaymentData());
        assertEquals(app.string(R.string.payment_successful) + " pay_123", screenText(payment));
    }

    @Test
    public void picksReachTheScreenThatAsked() {
        app.logIn();
        DoctorInstaActivity activity = app.start();

        OrderSummaryFragment order = new OrderSummaryFragment();
        activity.switchFragment(order, true);
        AppDriver.screen(activity);
        Models.AddressDetailModel address = new Models.AddressDetailModel();
        address.setRecipientName("Asha Rao");
        address.setHouseNo("12");
        address.setCity("Pune");
        activity.getAddressChangedListener().onAddressChangedSuccess(address);
        // The screen joins the picked address's parts with ", ".
        assertEquals("Asha Rao, 12, Pune", screenText(order));

        UploadPrescriptionFragment upload = new UploadPrescriptionFragment();
        activity.switchFragment(upload, true);
        AppDriver.screen(activity);
        activity.getPrescriptionSelectedListener().prescriptionSelected(new ArrayList<>(Collections.singletonList(new PrescriptionModel("7", "https://example.com/p.pdf"))));
        // The screen shows how many prescriptions were picked, here 1.
        assertEquals("1", screenText(upload));
    }
}
