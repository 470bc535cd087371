/*
 * Robolectric tests that launch SplashActivity with a chosen intent, stub-server state or saved
 * preferences, then check what it does next: the intent it starts and the extras that intent
 * carries, the dialog it shows, or what it writes back to UserPreferences or the server. The
 * helpers open and launchWithPush wrap a link, and optionally a push, in an ACTION_VIEW intent and
 * return the intent the splash starts next. Server state in app.api.state and saved preferences
 * are set before launch, because the splash acts on what they hold when it starts.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.BranchModel;
import com.main.drinsta.data.model.FCMPushModel;
import com.main.drinsta.data.model.NotificationBody;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.WhatsNewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    /**
     * Launches the splash with the link as the intent's data and returns the intent it starts
     * next, where the link's parsed result travels as the "branch model" extra.
     */
    private Intent open(String link) {
        return AppDriver.nextStarted(app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).get());
    }

    @Test
    public void aBranchLinkBecomesTheBranchModel() {
        JsonObject data = new JsonObject();
        data.addProperty("linkDataType", "3");
        data.addProperty("blogId", "42");
        data.addProperty("promoCode", "WELCOME");
        data.addProperty("sourceId", "7");

        // Each key put in the link data must reach its own BranchModel getter; sourceId comes back
        // as getUserSourceOfRegistration, and offerId, never set, must stay null.
        BranchModel branchModel = (BranchModel) open(app.branch.createLink(data)).getSerializableExtra("branch model");

        assertEquals("3", branchModel.getLinkDataType());
        assertEquals("42", branchModel.getBlogId());
        assertEquals("WELCOME", branchModel.getPromoCode());
        assertEquals("7", branchModel.getUserSourceOfRegistration());
        assertNull(branchModel.getOfferId());
    }

    @Test
    public void aLinkOutsideBranchBecomesTheForumPush() {
        // A plain web link to the forum with category=5 must become link type "15", with the
        // category parsed to the int 5.
        BranchModel branchModel = (BranchModel) open("https://www.clinic-portal.example/forum?category=5").getSerializableExtra("branch model");

        assertEquals("15", branchModel.getLinkDataType());
        assertEquals(5, branchModel.getForumCategoryId());
    }

    @Test
    public void aLinkOutsideBranchWithoutACategoryIsPassedOver() {
        // With no category parameter, the splash attaches no branch model at all.
        assertNull(open("https://www.clinic-portal.example/forum").getSerializableExtra("branch model"));
    }

    @Test
    public void aForcedUpdateOffersOnlyTheStore() {
        // The server's splash reply passes androidForceUpdateVC on unchanged, so setting it here
        // decides which update dialog the app shows.
        app.api.state.addProperty("androidForceUpdateVC", 2);
        SplashActivity splash = app.launch().get();

        Dialog dialog = AppDriver.shownDialog();
        // A forced update hides "not now", leaving the store as the only way on.
        assertEquals(View.GONE, dialog.findViewById(R.id.notNowTV).getVisibility());
        AppDriver.tap(dialog.findViewById(R.id.updateTV));

        Intent store = AppDriver.startedActivity(splash);
        assertEquals(Uri.parse("market://details?id=com.main.drinsta"), store.getData());
        assertTrue(splash.isFinishing());
        // The splash records that it is leaving for an update, which
        // whatsNewOpensOnceAfterAnUpdate relies on at the next start.
        assertTrue(new UserPreferences().is_app_after_update());
    }

    @Test
    public void anOptionalUpdateCanWait() {
        app.api.state.addProperty("androidPlayStoreVC", 2);
        SplashActivity splash = app.launch().get();

        Dialog dialog = AppDriver.shownDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.notNowTV).getVisibility());
        AppDriver.tap(dialog.findViewById(R.id.notNowTV));

        // Declining the optional update lets the splash carry on to the main activity.
        assertEquals(DoctorInstaActivity.class.getName(), AppDriver.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anUnknownSessionIsLoggedOut() {
        UserPreferences preferences = new UserPreferences();
        preferences.setUserId("101");
        // The server never issued this token, so its splash call answers 412, which the app must
        // show as the token error.
        preferences.setAuthToken("expired");
        preferences.setLoggedIn(true);
        SplashActivity splash = app.launch().get();

        Dialog dialog = AppDriver.shownDialog();
        assertEquals(app.string(R.string.token_error_message), AppDriver.text(dialog, R.id.dialog_helper_message_textview));
        AppDriver.tap(dialog.findViewById(R.id.bt_positive_button));

        // Confirming the dialog logs the user out, empties the saved user id, and restarts the
        // splash as a guest.
        assertFalse(preferences.isLoggedIn());
        assertEquals("", preferences.getUserId());
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(splash).getComponent().getClassName());
    }

    @Test
    public void anotherSplashFailureShowsItsMessage() {
        // A "maintenance" entry makes the server's splash call answer 503 with this text; the app
        // must show it and start nothing.
        app.api.state.addProperty("maintenance", "Down for maintenance");
        SplashActivity splash = app.launch().get();

        assertEquals("Down for maintenance", AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        assertNull(AppDriver.startedActivity(splash));
    }

    private Intent launchWithPush(String link, String push, String body) {
        // A null link leaves the intent with no data, as a push opened without a link would
        // arrive.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        intent.putExtra("Push Model", new Gson().fromJson(push, FCMPushModel.class));
        // The body extra is added only when given, so a test can send a push with no notification
        // body.
        if (body != null)
            intent.putExtra("Push Body Model", new Gson().fromJson(body, NotificationBody.class));
        return AppDriver.nextStarted(app.launch(intent).get());
    }

    @Test
    public void aSeenPushIsMarkedSeenThenTheAppGoesOn() {
        // Marking a notification seen needs a session for the user who owns notification 7, so the
        // test logs in first.
        app.logIn();

        Intent next = launchWithPush(null, "{pushType: 3}", "{notificationId: 7, pushType: 3}");

        assertTrue(app.api.notification(7).get("seen").getAsBoolean());
        assertEquals(DoctorInstaActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRegisterLinkTurnsAPlainPushIntoType8() {
        app.logIn();

        // A link on the branch domain ending in "register" must override the push's own type 0.
        Intent next = launchWithPush(app.branch.LINK_DOMAIN + "register", "{pushType: 0}", null);

        assertEquals(8, ((FCMPushModel) next.getSerializableExtra("Push Model")).getPushType());
    }

    @Test
    public void whatsNewOpensOnceAfterAnUpdate() {
        // The flag is to be consumed by the first start: that start shows WhatsNew and the second
        // goes straight to the main activity.
        new UserPreferences().set_app_after_update(true);

        Intent first = AppDriver.nextStarted(app.launch().get());
        Intent second = AppDriver.nextStarted(app.launch().get());

        assertEquals(WhatsNewActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(DoctorInstaActivity.class.getName(), second.getComponent().getClassName());
    }
}
