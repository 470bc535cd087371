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
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.PubNubService;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.ui.login.LoginFragment;
import com.main.drinsta.ui.login.RegisterFragment;
import com.main.drinsta.ui.login.SignUpViewPagerFragment;
import com.main.drinsta.ui.login.VerifyingOTPFragment;

import io.branch.referral.Branch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    /**
     * Copied from the statics when a driver is made, so startStubs must run before any AppDriver
     * exists or these are null.
     */
    public final ApiServer api = apiServer;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    public final BranchServer branch = branchServer;
    public final PubNubServer pubNub = pubNubServer;

    /**
     * Starts the stand-in servers once and points the app at them; it must run before the app's
     * Application starts (in a test class's @BeforeClass).
     */
    public static synchronized void startStubs() throws Exception {
        // Only the first call starts servers; later calls just set the properties again.
        if (apiServer == null) {
            apiServer = new ApiServer().start();
            branchServer = new BranchServer().start();
            pubNubServer = new PubNubServer().start();
            LoopbackTls.trust();
        }
        // a Robolectric sandbox of another graphics mode has its own copy of these servers: the app calls this one's
        System.setProperty("drinsta.api.url", apiServer.url());
        System.setProperty("drinsta.branch.url", branchServer.url());
        System.setProperty("drinsta.pubnub.origin", pubNubServer.host());
    }

    /**
     * A field initializer runs before the constructor body, so the service exists when onBind is
     * handed over below.
     */
    private final ServiceController<PubNubService> pubNubService = Robolectric.buildService(PubNubService.class).create();

    public AppDriver() {
        // Each driver resets the shared servers so no state from an earlier test carries over.
        api.reset();
        branch.links.clear();
        pubNub.reset();
        // Forgets the saved network, so setOnline captures this test's own.
        network = null;
        // Android binds DoctorInstaActivity to the PubNub service; Robolectric needs it handed over
        PubNubService service = pubNubService.get();
        Application application = RuntimeEnvironment.getApplication();
        // the normal permissions that Android grants at install
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, PubNubService.class), service.onBind(null));
    }

    /**
     * Ends the app as the end of its process would: its activities and PubNub service, the Branch SDK's session
     * (a new process starts a new one) and FileProvider's folders (the next test has others). To run after each test.
     */
    public void close() throws Exception {
        // Activities go first, then the service they are bound to; idling runs the callbacks their
        // teardown posted.
        quit();
        pubNubService.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Branch keeps its session in a static and shutDown is private, hence reflection; a
        // renamed method throws NoSuchMethodException here.
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        // FileProvider caches each authority's roots in this static map, which outlives the test
        // unless cleared.
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
    }

    /** Closes the app's activities, as the user leaving it does. */
    public void quit() {
        // Already destroyed activities are skipped; the rest go through pause, stop and destroy,
        // in Android's order.
        for (ActivityController<?> controller : controllers)
            if (!controller.get().isDestroyed())
                controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // 20 seconds of wall time, not looper time, since network answers come on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idles first, so a condition already met by posted work returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                // A short sleep lets the network threads run between checks.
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
        // An explicit component, so the Intent reaches SplashActivity whatever its action.
        intent.setClassName("com.main.drinsta", SplashActivity.class.getName());
        return remember(Robolectric.buildActivity(SplashActivity.class, intent).setup());
    }

    /** The next activity that the given one starts, once it starts it; the system's permission requests are passed over. */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The array lets the lambda hand the found intent out.
        waitUntil(() -> (started[0] = startedActivity(activity)) != null);
        return started[0];
    }

    /** The next activity that the given one has started, if any, passing over the system's permission requests. */
    public static Intent startedActivity(Activity activity) {
        Intent intent;
        // getNextStartedActivity consumes each intent, so a skipped permission request is gone for
        // later calls too.
        do
            intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** A link tapped outside the app: Android resolves it by the manifest's intent filters to SplashActivity, which starts. */
    public DoctorInstaActivity openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves against the manifest's intent filters; a link that none matches fails here
        // instead of in the app.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (target == null || !target.activityInfo.name.equals(SplashActivity.class.getName()))
            throw new AssertionError("no activity of the app opens " + link);
        return start(intent);
    }

    /** Launches the app and follows it into DoctorInstaActivity. */
    public DoctorInstaActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public DoctorInstaActivity start(Intent intent) {
        Intent next = nextStarted(launch(intent).get());
        // Built from the intent SplashActivity started, so DoctorInstaActivity gets that intent
        // with its extras.
        return remember(Robolectric.buildActivity(DoctorInstaActivity.class, next).setup()).get();
    }

    /** The controller that plays Android's part for one of the app's activities. */
    public ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : controllers)
            if (controller.get() == activity)
                return controller;
        throw new AssertionError("not started here: " + activity);
    }

    /**
     * Every activity built is kept, so quit and controller can find it.
     */
    private <A extends Activity> ActivityController<A> remember(ActivityController<A> controller) {
        controllers.add(controller);
        return controller;
    }

    /** Logs the seeded user 101 in, as the login call leaves the preferences. */
    public UserPreferences logIn() {
        UserPreferences preferences = new UserPreferences();
        // The token is one ApiServer opened for user 101, so the app's calls go out as that user.
        preferences.storeSession("{userId: '101', authToken: '" + api.openSession("101") + "', email: 'asha@example.com', phone: '9876543210'}");
        return preferences;
    }

    /** The page of the sign-up tabs at the tab, from the app's start: the walk-through's "Get started", then the tab. */
    private static View signUpPage(DoctorInstaActivity activity, int tab) {
        // Child 0 of the walk-through's actions is "Get started".
        tap(((LinearLayout) screen(activity).requireView().findViewById(R.id.plain_actions)).getChildAt(0));
        SignUpViewPagerFragment signUp = waitForScreen(activity, SignUpViewPagerFragment.class);
        tap(((TabLayout) signUp.requireView().findViewById(R.id.tabs)).getTabAt(tab).view);
        // Tab 0 is login; any other tab is register.
        Class<?> type = tab == 0 ? LoginFragment.class : RegisterFragment.class;
        // The pages are child fragments of the pager; get() throws if the tab's page hasn't been
        // made.
        return signUp.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().requireView();
    }

    /** The seeded user 101, from the app's start, logs in on the login page; the app goes on once the login call answers. */
    public DoctorInstaActivity logInOnThePage() {
        DoctorInstaActivity activity = start();
        View form = signUpPage(activity, 0);
        ((EditText) form.findViewById(R.id.et_login_email)).setText("asha@example.com");
        ((EditText) form.findViewById(R.id.et_login_password)).setText("asha12345");
        tap(form.findViewById(R.id.bt_login));
        return activity;
    }

    /** A new user, from the app's start: the register page, then the OTP that the SMS brought; home. */
    public DoctorInstaActivity register(String phone, String email, String password) {
        DoctorInstaActivity activity = start();
        View form = signUpPage(activity, 1);
        ((EditText) form.findViewById(R.id.phone_number_edit_text)).setText(phone);
        ((EditText) form.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) form.findViewById(R.id.password_edit_text)).setText(password);
        tap(form.findViewById(R.id.register_button));
        View otp = waitForScreen(activity, VerifyingOTPFragment.class).requireView();
        ((EditText) otp.findViewById(R.id.et_verifiying_otp_code)).setText(api.lastOtp(phone));
        // The next step is the toolbar's action view, not a button of the form.
        tap(((Toolbar) otp.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_next).getActionView());
        waitForScreen(activity, TabFragment.class);
        return activity;
    }

    /** The dialog on screen, once one shows (the "please wait" one passed over). */
    public static Dialog shownDialog() {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A ProgressDialog is passed over, since one comes and goes around each request.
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

    /** Lets the window lay a list out, as the next frame does, so that its rows show their data. */
    public static void layOut(RecyclerView list) {
        // Idling runs the layout pass that the main looper has queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a row of a list, as the list's touch listeners see it. */
    public static void tap(ViewGroup list, int position) {
        // the next frame lays out the rows of data that came in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // AdapterView children start at the first visible row, so the position is shifted by it; a
        // RecyclerView is asked by position. A row not laid out yields null and the tap fails.
        int first = list instanceof AdapterView ? ((AdapterView<?>) list).getFirstVisiblePosition() : 0;
        tap(list instanceof RecyclerView ? ((RecyclerView) list).getLayoutManager().findViewByPosition(position) : list.getChildAt(position - first));
    }

    /**
     * A finger's tap at the middle of a view on the laid-out screen (scrolled to, as a user scrolls): the view
     * must show with a size inside its window, and the touch goes to the window as Android hands it on.
     */
    public static void tap(View view) {
        touch(view);
        shadowOf(Looper.getMainLooper()).idle();
        // a list's row is clicked once its pressed state has shown
        if (view.getParent() instanceof AbsListView)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** The finger down and up on the view, as tap, before the app has handled them. */
    public static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // Asks each scrolling parent to bring the whole view in, immediately rather than smoothly.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        View window = view.getRootView();
        int[] at = new int[2], before = {-1, -1};
        // the frames that a running scroll (a page sliding in) draws, until the view stands still
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        // Up to 60 frames of 16 ms, about one second; stops once two frames leave the view at the
        // same place.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing lets running scrolls advance, since computeScroll runs during draw.
            window.draw(frame);
            view.getLocationInWindow(at);
            if (at[0] == before[0] && at[1] == before[1])
                break;
            // A copy, because getLocationInWindow writes into at again.
            before = at.clone();
        }
        // The view's middle in window coordinates, e.g. at (0, 100) a 200x50 view gives (100,
        // 125).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A hidden, empty or off-window view fails here instead of sending a touch no view
        // receives.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x >= window.getWidth() || y >= window.getHeight())
            throw new AssertionError("not on screen: " + view + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1]);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same moment and place, so no move or long press is seen; the window
        // routes them to the view under the point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen of the given type, once the activity shows it. */
    public static <F extends Fragment> F waitForScreen(DoctorInstaActivity activity, Class<F> type) {
        try {
            waitUntil(() -> type.isInstance(screen(activity)));
        } catch (AssertionError e) {
            // The message names the screen that is actually showing.
            throw new AssertionError("on " + screen(activity) + " waiting for " + type.getSimpleName());
        }
        return type.cast(screen(activity));
    }

    public static String text(Fragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    public static Fragment screen(DoctorInstaActivity activity) {
        // Idles so pending fragment transactions are done before the current one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment();
    }

    /** Taps the home entry that shows the given text. */
    public static void openHome(DoctorInstaActivity activity, int textResId) {
        // The tab fragment's view comes some time after the start, so wait for it.
        waitUntil(() -> activity.getTabFragment().getView() != null);
        LinearLayout actions = activity.getTabFragment().requireView().findViewById(R.id.plain_actions);
        // Taps every entry whose text matches; with no match nothing is tapped.
        for (int i = 0; i < actions.getChildCount(); i++)
            if (((TextView) actions.getChildAt(i)).getText().toString().equals(activity.getString(textResId)))
                tap(actions.getChildAt(i));
    }

    private static NetworkInfo network;

    /** Takes the device off the network, or puts it back on. */
    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call saves the real network, so going back online restores it after any number
        // of offline calls.
        if (network == null)
            network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }
}
