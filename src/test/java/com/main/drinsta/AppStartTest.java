/*
 * Tests where app start lands. Online it goes through the splash call to the walkthrough, a
 * logged-in user reaches the home tabs, and offline the walkthrough shows with no call made.
 */
package com.main.drinsta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.ui.login.WalkThroughFragment;

import org.junit.Test;

public class AppStartTest extends AppTest {

    @Test
    public void startsOnlineThroughTheSplashCallToTheWalkThrough() {
        DoctorInstaActivity activity = app.start();

        assertTrue(AppDriver.screen(activity) instanceof WalkThroughFragment);
        assertTrue(app.api.calls.get(0).startsWith("splash "));
        UserPreferences preferences = new UserPreferences();
        // The splash path leaves a non-empty GCM id and an auth token that the API holds as a
        // session.
        assertFalse(preferences.getGcmId().isEmpty());
        assertTrue(app.api.sessions.containsKey(preferences.getAuthToken()));
    }

    @Test
    public void startsALoggedInUserOnTheHomeTabs() {
        app.logIn();

        DoctorInstaActivity activity = app.start();

        assertTrue(AppDriver.screen(activity) instanceof TabFragment);
    }

    @Test
    public void startsOfflineWithoutTheSplashCall() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        DoctorInstaActivity activity = app.start();

        assertTrue(AppDriver.screen(activity) instanceof WalkThroughFragment);
        // An empty call list shows the splash request was skipped, not just failed.
        assertTrue(app.api.calls.isEmpty());
    }
}
