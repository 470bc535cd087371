package com.main.drinsta;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.PubNubService;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;

import io.branch.referral.Branch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import drinsta.stubs.ApiServer;
import drinsta.stubs.BranchServer;
import drinsta.stubs.LoopbackTls;
import drinsta.stubs.PubNubServer;

/**
 * Drives the app as a user would: starts the stub API, launches SplashActivity and follows the activities it starts.
 */
public class AppDriver {

    private static ApiServer apiServer;
    private static BranchServer branchServer;
    private static PubNubServer pubNubServer;

    public final ApiServer api = apiServer;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    public final BranchServer branch = branchServer;
    public final PubNubServer pubNub = pubNubServer;

    /**
     * Starts the stand-in servers once and points the app at them; it must run before the app's
     * Application starts (in a test class's @BeforeClass).
     */
    public static synchronized void startStubs() throws Exception {
        if (apiServer != null)
            return;
        apiServer = new ApiServer().start();
        branchServer = new BranchServer().start();
        pubNubServer = new PubNubServer().start();
        LoopbackTls.trust();
        System.setProperty("drinsta.api.url", apiServer.url());
        System.setProperty("drinsta.branch.url", branchServer.url());
        System.setProperty("drinsta.pubnub.origin", pubNubServer.host());
    }

    public AppDriver() {
        api.reset();
        branch.links.clear();
        pubNub.reset();
        network = null;
        // Android binds DoctorInstaActivity to the PubNub service; Robolectric needs it handed over
        PubNubService service = Robolectric.setupService(PubNubService.class);
        Application application = RuntimeEnvironment.getApplication();
        // the normal permissions that Android grants at install
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, PubNubService.class), service.onBind(null));
    }

    /**
     * Ends the app as the end of its process would: its activities, and the Branch SDK's session
     * (a new process starts a new one). To run after each test.
     */
    public void close() throws Exception {
        quit();
        shadowOf(Looper.getMainLooper()).idle();
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
    }

    /** Closes the app's activities, as the user leaving it does. */
    public void quit() {
        for (ActivityController<?> controller : controllers)
            if (!controller.get().isDestroyed())
                controller.pause().stop().destroy();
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
        return remember(Robolectric.buildActivity(SplashActivity.class, intent).setup());
    }

    /** The next activity that the given one starts, once it starts it; the system's permission requests are passed over. */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = startedActivity(activity)) != null);
        return started[0];
    }

    /** The next activity that the given one has started, if any, passing over the system's permission requests. */
    public static Intent startedActivity(Activity activity) {
        Intent intent;
        do
            intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Launches the app and follows it into DoctorInstaActivity. */
    public DoctorInstaActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public DoctorInstaActivity start(Intent intent) {
        Intent next = nextStarted(launch(intent).get());
        return remember(Robolectric.buildActivity(DoctorInstaActivity.class, next).setup()).get();
    }

    /** The controller that plays Android's part for one of the app's activities. */
    public ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : controllers)
            if (controller.get() == activity)
                return controller;
        throw new AssertionError("not started here: " + activity);
    }

    private <A extends Activity> ActivityController<A> remember(ActivityController<A> controller) {
        controllers.add(controller);
        return controller;
    }

    /** Logs the seeded user 101 in, as the login call leaves the preferences. */
    public UserPreferences logIn() {
        UserPreferences preferences = new UserPreferences();
        preferences.storeSession("{userId: '101', authToken: '" + api.openSession("101") + "', email: 'asha@example.com', phone: '9876543210'}");
        return preferences;
    }

    /** The dialog on screen, once one shows (the "please wait" one passed over). */
    public static Dialog shownDialog() {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    public String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    public int color(int resId) {
        return RuntimeEnvironment.getApplication().getColor(resId);
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lays a list out as the next frame would, so that its rows show their data. */
    public static void layOut(RecyclerView list) {
        layOut(list, 800);
    }

    public static void layOut(RecyclerView list, int height) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** A finger's tap on a row of a list, as the list's touch listeners see it. */
    public static void tap(RecyclerView list, int position) {
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen of the given type, once the activity shows it. */
    public static <F extends Fragment> F waitForScreen(DoctorInstaActivity activity, Class<F> type) {
        try {
            waitUntil(() -> type.isInstance(screen(activity)));
        } catch (AssertionError e) {
            throw new AssertionError("on " + screen(activity) + " waiting for " + type.getSimpleName());
        }
        return type.cast(screen(activity));
    }

    public static String text(Fragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    public static Fragment screen(DoctorInstaActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment();
    }

    /** Taps the home entry that shows the given text. */
    public static void openHome(DoctorInstaActivity activity, int textResId) {
        LinearLayout actions = activity.getTabFragment().requireView().findViewById(R.id.plain_actions);
        for (int i = 0; i < actions.getChildCount(); i++)
            if (((TextView) actions.getChildAt(i)).getText().toString().equals(activity.getString(textResId)))
                actions.getChildAt(i).performClick();
    }

    private static NetworkInfo network;

    /** Takes the device off the network, or puts it back on. */
    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null)
            network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }
}
