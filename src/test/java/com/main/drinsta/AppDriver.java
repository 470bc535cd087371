package com.main.drinsta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.main.drinsta.data.network.PubNubService;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import drinsta.stubs.ApiServer;

/**
 * Drives the app as a user would: starts the stub API, launches SplashActivity and follows the activities it starts.
 */
public class AppDriver {

    public final ApiServer api;

    public AppDriver() throws Exception {
        api = new ApiServer().start();
        System.setProperty("drinsta.api.url", api.url());
        System.setProperty("drinsta.pubnub.origin", api.host());
        // Android binds DoctorInstaActivity to the PubNub service; Robolectric needs it handed over
        PubNubService service = Robolectric.setupService(PubNubService.class);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, PubNubService.class), service.onBind(null));
    }

    public void stop() {
        api.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public ActivityController<SplashActivity> launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public ActivityController<SplashActivity> launch(Intent intent) {
        intent.setClassName("com.main.drinsta", SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** The next activity that the given one starts, once it starts it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Launches the app and follows it into DoctorInstaActivity. */
    public DoctorInstaActivity start() {
        Intent next = nextStarted(launch().get());
        return Robolectric.buildActivity(DoctorInstaActivity.class, next).setup().get();
    }

    public static Fragment screen(DoctorInstaActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment();
    }
}
