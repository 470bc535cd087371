/*
 * Shows a random splash image, asks for storage, location and Bluetooth permissions, and on each
 * resume runs a startup chain before handing off to the main screen. The chain in webservice first
 * makes sure a push token and a device id are stored, then calls the splash service. Its success
 * callback records counts and rating data, then compares the installed version code with the
 * forced and store versions to show a blocking or optional update dialog. When no update blocks,
 * handlePush resolves a Branch referral link or an incoming push and ends in moveToNextActivity,
 * which opens either a what's-new screen once after an update or the main activity with all
 * collected values as extras. A connectivity receiver reruns the chain when the network returns
 * after an offline start.
 */
package com.main.drinsta.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.datamanager.constants.Constants;
import com.main.drinsta.data.model.BranchModel;
import com.main.drinsta.data.model.FCMPushModel;
import com.main.drinsta.data.model.NotificationBody;
import com.main.drinsta.data.model.splash.ResponseSplash;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.SplashController;
import com.main.drinsta.data.network.contoller.UpdateNotificationSeenStasusController;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.NetworkStateChangeListener;
import com.main.drinsta.data.network.listeners.OnNotifcationSeenListener;
import com.main.drinsta.data.network.listeners.OnSplashListener;
import com.main.drinsta.data.network.receiver.ConnectionChangeReceiver;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.calender.CalenderEventHelper;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.DialogHelper;

import io.branch.referral.Branch;

import java.util.List;
import java.util.Random;

import org.json.JSONException;

/**
 * Acts as its own listener for the splash call, the seen-status call, dialog buttons and network
 * changes, so every callback of the startup chain lands on this instance.
 */
public class SplashActivity extends AppCompatActivity implements OnSplashListener, DialogListener, OnNotifcationSeenListener, NetworkStateChangeListener, Constants.DialogHelper {

    /**
     * One of these five drawables is picked at random in init as the splash background.
     */
    int[] splashImages = new int[]{R.drawable.cycling, R.drawable.happiness, R.drawable.healthy_food1,
            R.drawable.morning_walk, R.drawable.morning_walk2};
    public SplashActivity splashActivity;
    ImageView imageView;
    ConnectionChangeReceiver connectionChangeReceiver;
    NetworkStateChangeListener networkStateChangeListener;
    /**
     * These stay null until the splash call succeeds; moveToNextActivity forwards them as they
     * are, so an offline start passes null counts to the next screen.
     */
    String notificationCount = null;
    String messageCount = null;
    /**
     * Rating data from the splash response; the empty defaults are what the next screen receives
     * when the call has not succeeded.
     */
    String rateScheduleId = "";
    String rateDoctorId = "";
    String rateDoctorName = "";
    String rateDoctorImage = "";
    String rateScheduleDateTime = "";
    String rateDoctorSpecialty = "";
    int playstoreVersion = 0;
    /**
     * First path segment of the launch URI; handlePush only checks whether it contains register.
     */
    String firstPathSegment = "";
    private UserPreferences preferences;
    private String orderMedicine;
    private static String[] PERMISSIONS_STORAGE;
    private static String[] PERMISSIONS_LOCATION;
    /**
     * Static, so it is shared by every instance; true means the next connected() call is swallowed
     * because onResume has just run webservice itself.
     */
    private static boolean isFirstTime;

    @Nullable
    private FCMPushModel fcmPushModel;

    @Nullable
    private NotificationBody notificationBody;
    /**
     * Static so that onDestroy and a later showUpdateDialog call can dismiss the dialog built
     * earlier.
     */
    private static AlertDialog alertDialog;
    private BranchModel branchModel = null;

    static {
        // Requested when external storage write is not granted; it also lists the location and
        // Bluetooth permissions, so one request covers all of them.
        PERMISSIONS_STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_PRIVILEGED
        };
        // Requested only when storage is already granted but Bluetooth scanning is not.
        PERMISSIONS_LOCATION = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_PRIVILEGED
        };

    }

    //LIFECYCLE METHODS--------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new UserPreferences();
        setContentView(R.layout.activity_splash);
        checkPermissions();
        // init sets the background on imageView, so this lookup has to come before init().
        imageView = findViewById(R.id.iv_splash_fragment);
        splashActivity = this;
        // The deep-link path and the push extras are read only here in onCreate; onNewIntent
        // replaces the intent, but these fields keep the values from the first launch.
        getDataFromDeepLinking();
        init();
        getIntentExtra();
    }

    private void getDataFromDeepLinking() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            List<String> path = uri.getPathSegments();
            // For a URI path such as /register/abc the segments are [register, abc] and
            // firstPathSegment becomes register; with no path it stays empty.
            if (path.size() > 0)
                firstPathSegment = path.get(0);
        }
    }

    private void init() {
        isFirstTime = true;
        networkStateChangeListener = this;
        connectionChangeReceiver = new ConnectionChangeReceiver(networkStateChangeListener);
        addAppOpenFirebaseAnalytics();
        // Seeding with the current time and drawing nextInt(5) gives an index from 0 to 4, for
        // example 2 selects healthy_food1.
        Random r = new Random(System.currentTimeMillis());
        int chosenImage = splashImages[r.nextInt(splashImages.length)];
        imageView.setBackgroundResource(chosenImage);
    }

    /**
     * Function to check and request permission.
     */
    private void checkPermissions() {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int bluetoothPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);

        // At most one of the two sets is requested per launch, both under request code 1; when
        // storage and Bluetooth scanning are both granted, nothing is asked.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    1
            );
        } else if(bluetoothPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_LOCATION,
                    1
            );
        }
    }


    /**
     * get Data from intent
     */
    private void getIntentExtra() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // These keys match the ones moveToNextActivity writes, so the push data is passed on
            // to the main screen unchanged.
            fcmPushModel = (FCMPushModel) bundle.getSerializable("Push Model");
            notificationBody = (NotificationBody) bundle.getSerializable("Push Body Model");
            orderMedicine = bundle.getString("Order_Medicine");
            if (orderMedicine != null) {
                // The order flag is saved in preferences and is also forwarded as an extra later.
                preferences.setOrderMedicineNotification(orderMedicine);
            }
        }
    }

    private void addAppOpenFirebaseAnalytics() {

        if (DoctorInstaApplication.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            try {
                // A failure while reading the user id is logged, and the event is still sent, just
                // without a value.
                if (preferences.getUserId() != null) {
                    bundle.putString("value", preferences.getUserId());
                }
            } catch (Exception e) {
                Tracer.error(e);
            }
            DoctorInstaApplication.firebaseAnalytics.logEvent("app_open", bundle);
        }

    }

    @Override
    protected void onDestroy() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            if (getIntent() != null && getIntent().getExtras() != null)
                getIntent().getExtras().clear();

            CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
            DialogHelper.hideDialog();
            super.onDestroy();
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    //SUCCESS FAILURE---------------------------------------------------------------------------------------------------------------------------------

    /**
     * @param responseSplash response splash of splash
     *                       Called when Splash api gets successful response
     */

    @Override
    public void onSplashSuccessful(ResponseSplash responseSplash) {
        try {
            // A result that arrives after the activity began finishing is dropped, so no dialog or
            // navigation is attempted on a closing screen.
            if (isFinishing()) {
                return;
            }

            CalenderEventHelper.removeCalendarEvent(this, true, 0L);

            notificationCount = Integer.toString(responseSplash.getNOTIFCIATIONCOUNT());
            messageCount = Integer.toString(responseSplash.getMESSAGECOUNT());

            rateScheduleId = Integer.toString(responseSplash.getRATESCHEDULEID());
            rateDoctorId = Integer.toString(responseSplash.getRATEDOCTORID());
            rateDoctorName = responseSplash.getRATEDOCTORNAME();
            rateDoctorImage = responseSplash.getRATEDOCTORIMAGE();
            rateScheduleDateTime = responseSplash.getScheduleDateTime();
            rateDoctorSpecialty = responseSplash.getDoctorSpecialty();

            playstoreVersion = responseSplash.getAndroidPlayStoreVC();
            UserPreferences preferences = new UserPreferences();
            // The forced-update version is only ever raised: with 42 stored and a response of 40,
            // 42 is kept, so a blocking update stays in force even if a later response reports
            // less.
            if (preferences.getLatestAppVersion() < responseSplash.getAndroidForceUpdateVC()) {
                preferences.setLatestAppVersion(responseSplash.getAndroidForceUpdateVC());
            }
            checkForUpdate(playstoreVersion);
        } catch (Exception ignored) {
        }
    }

    private void checkForUpdate(int playstoreVersion) {
        // When the installed version cannot be read (-1), neither a dialog nor handlePush follows.
        // Example: installed 40 with forced 42 gives the dialog without Not now; installed 42 with
        // store 45 gives the optional dialog; installed 45 goes to handlePush.
        if (getCurrentVersionCode() != -1) {

            if (getCurrentVersionCode() < (new UserPreferences().getLatestAppVersion())) {
                showUpdateDialog(this, false);

            } else if (getCurrentVersionCode() < playstoreVersion) {
                // The after-update flag is reset before the optional prompt, so choosing Not now
                // leads to the main screen and not to the what's-new screen.
                preferences.set_app_after_update(false);
                showUpdateDialog(this, true);
            } else {
                handlePush();
            }
        }
    }

    public void showUpdateDialog(Activity activity, boolean isShowNotNow) {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_check_for_update, null);
            TextView notNowTextView = dialogView.findViewById(R.id.notNowTV);
            // Hiding Not now makes the update mandatory: cancel and outside touch are disabled
            // below, so Update is the only way to close the dialog.
            if (!isShowNotNow) {
                notNowTextView.setVisibility(View.GONE);
            }
            notNowTextView.setOnClickListener(v -> {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // Not now continues the normal flow exactly as if no update were pending.
                handlePush();
            });

            TextView updateTextView = dialogView.findViewById(R.id.updateTV);
            updateTextView.setOnClickListener(v -> {
                if (alertDialog != null && alertDialog.isShowing()) {
                    // Marks the next launch as the first one after an update, which
                    // moveToNextActivity turns into a single visit to WhatsNewActivity.
                    preferences.set_app_after_update(true);
                    final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // Opens the store app; when no app handles market: URIs, the web page of
                        // the listing is opened instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    alertDialog.dismiss();
                    // The activity finishes after launching the store, so the startup chain does
                    // not continue on this launch.
                    activity.finish();
                }
            });

            alertDialogBuilder.setView(dialogView);
            alertDialog = alertDialogBuilder.create();
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            Window window = alertDialog.getWindow();
            // Width is fixed at 600 pixels once the dialog is showing, and the height follows the
            // content.
            window.setLayout(600, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * Reads the installed version code from the package manager and returns -1 when the package
     * lookup fails.
     */
    private int getCurrentVersionCode() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Tracer.error(e);
        }
        if (info != null)
            return info.versionCode;
        else return -1;
    }

    /**
     * Starts a Branch session for the current intent's URI. The callback either navigates at once
     * for a recognised referral link or falls through to push handling.
     */
    void handlePush() {
        Branch branch = Branch.getInstance();
        branch.initSession((referringParams, error) -> {
            if (error == null) {
                try {
                    // Only links that carry linkDataType build a model; the optional keys fill
                    // whichever fields are present.
                    if (referringParams.has("linkDataType")) {
                        branchModel = new BranchModel();
                        branchModel.setLinkDataType(referringParams.getString("linkDataType"));
                        Tracer.error("Branch:", "" + branchModel.getLinkDataType());

                        if (referringParams.has("blogId")) {
                            branchModel.setBlogId(referringParams.getString("blogId"));
                            Tracer.error("Branch:", branchModel.getBlogId());
                        }
                        if (referringParams.has("offerId")) {
                            branchModel.setOfferId(referringParams.getString("offerId"));
                        }
                        if (referringParams.has("prescriptionUrl")) {
                            branchModel.setPrescriptionPdf(referringParams.getString("prescriptionUrl"));
                        }
                        if (referringParams.has("promoCode")) {
                            branchModel.setPromoCode(referringParams.getString("promoCode"));
                        }
                        if (referringParams.has("sourceId")) {
                            branchModel.setUserSourceOfRegistration(referringParams.getString("sourceId"));
                        }
                    }
                    if (referringParams.has("+non_branch_link")) {
                        branchModel = new BranchModel();
                        branchModel.setLinkDataType("15");
                        branchModel.setForumCategoryId(Integer.parseInt(referringParams.getString("+non_branch_link").split("=")[1]));
                    }
                    if (branchModel != null) {
                        moveToNextActivity();
                        return;
                    }
                } catch (JSONException | RuntimeException e) {
                    branchModel = null;
                    Tracer.error(e);
                }
            } else {
                Tracer.error(LocalManager.Companion.getConvertedString(SplashActivity.this, R.string.branch_error), error.toString());
            }
            // Push handling applies only to a logged-in user who has a push model from the launch
            // extras.
            if (preferences.isLoggedIn() && fcmPushModel != null) {
                // A type 0 push opened through a link whose first path segment contains register
                // is handled as type 8.
                if (fcmPushModel.getPushType() == 0 && firstPathSegment.contains("register")) {
                    fcmPushModel.setPushType(8);
                }
                // For type 3, navigation is left to UpdateSeenStatus, whose callbacks or offline
                // branch call moveToNextActivity.
                if (fcmPushModel.getPushType() == 3) {
                    if (notificationBody != null) {
                        UpdateSeenStatus(String.valueOf(notificationBody.getNotificationId()), "0");
                    }
                    return;
                }
            }
            moveToNextActivity();
        }, getIntent().getData(), this);

    }

    private void moveToNextActivity() {
        // The after-update flag is consumed here, so the what's-new screen appears on only one
        // launch; on that launch the push, link and splash values are not forwarded.
        if (preferences.is_app_after_update()) {
            preferences.set_app_after_update(false);
            startActivity(new Intent(this, WhatsNewActivity.class));
            finish();
        } else {
            try {
                Intent i = new Intent(this, DoctorInstaActivity.class);
                // rateDoctorImage is sent under the key rateDoctorPicture; the push and order keys
                // mirror the ones getIntentExtra reads.
                Bundle bundle = new Bundle();
                bundle.putString("notificationCount", notificationCount);
                bundle.putString("messageCount", messageCount);
                bundle.putSerializable("Push Model", fcmPushModel);
                bundle.putSerializable("Push Body Model", notificationBody);
                bundle.putSerializable("branch model", branchModel);
                bundle.putString("Order_Medicine", orderMedicine);
                bundle.putString("rateScheduleId", rateScheduleId);
                bundle.putString("rateScheduleDateTime", rateScheduleDateTime);
                bundle.putString("rateDoctorSpecialty", rateDoctorSpecialty);
                bundle.putString("rateDoctorId", rateDoctorId);
                bundle.putString("rateDoctorName", rateDoctorName);
                bundle.putString("rateDoctorPicture", rateDoctorImage);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            }catch (Exception e){

            }
        }
    }

    /**
     * Online, this reports the notification as seen with the given status and waits for the
     * seen-status callbacks. Offline, it skips the report and navigates at once, clearing
     * isFirstTime so that a later reconnect reruns webservice.
     */
    public void UpdateSeenStatus(String notificationId, String status) {
        try {
            if (ConnectivityInfo.isConnected(this)) {
                new UpdateNotificationSeenStasusController(this, this).updateSeenStatus(notificationId, status);

            } else {
                isFirstTime = false;
                moveToNextActivity();
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * @param errorResponse error response of splash
     *                      Called when Splash api fails
     */
    @Override
    public void onSplashFailed(com.main.drinsta.utils.Error errorResponse) {
        try {
            // Code 412 is handled as a token error: this activity is passed as the listener with
            // the tag logout, so OK ends in onPositiveClickedLogoutFromDialog. Other errors show
            // the server message with no listener.
            if (errorResponse.getCode() == 412) {
                DialogHelper.showDialog(this, this, LocalManager.Companion.getConvertedString(splashActivity, R.string.sorry), LocalManager.Companion.getConvertedString(splashActivity, R.string.token_error_message),
                        LocalManager.Companion.getConvertedString(splashActivity, R.string.ok), "", "logout");
            } else {
                DialogHelper.showDialog(this, null, LocalManager.Companion.getConvertedString(splashActivity, R.string.sorry), errorResponse.getMessage(),
                        LocalManager.Companion.getConvertedString(splashActivity, R.string.ok), "", "");
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    @Override
    public void onPositiveClickedLogoutFromDialog() {
        AppUtils.logout(this);
    }

    /**
     * Returns false when Play services are unavailable and shows the resolution dialog if the user
     * can fix the problem; an exception during the check is logged and counts as available.
     */
    private boolean checkPlayServices() {
        try {
            int resultCode;
            final int PLAY_SERVICES_RESOLUTION_REQUEST = 3000;
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            resultCode = googleAPI.isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(resultCode)) {
                    googleAPI.getErrorDialog(this, resultCode,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
                return false;
            }
        } catch (Exception e) {
            Tracer.error(e);
        }

        return true;
    }

    /**
     * Fetches the push token in the background and stores it together with
     * the app version in the preferences, then calls the web service.
     */
    private void registerInBackground() {

        // doInBackground runs off the main thread and stores the app version and push token.
        // onPostExecute runs on the main thread and re-enters webservice, which then checks the
        // stored registration again.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    preferences.setAppVersion(String.valueOf(AppUtils.getCurrentVersionCode(SplashActivity.this)));
                    String gcmToken = FirebaseInstanceId.getInstance().getToken();
                    preferences.setGcmId(gcmToken);
                } catch (Exception ignored) {
                }
                // A failed token fetch is ignored, and webservice still runs afterwards.
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {
                if (!isFinishing())
                    webservice();
            }
        }.execute(null, null, null);
    }

    /**
     * Web-service call once a push token and device id are available;
     * when offline, goes on with the update check or the push handling
     */

    public void webservice() {
        if (ConnectivityInfo.isConnected(this)) {
            if (checkPlayServices()) {

                UserPreferences userPreferences = new UserPreferences();
                // Each prerequisite that is missing is handled and the method returns;
                // registerInBackground calls webservice again when it is done.
                if (TextUtils.isEmpty(userPreferences.getRegistrationId(this))) {
                    registerInBackground();
                    return;
                }
                if (TextUtils.isEmpty(userPreferences.getDeviceId())) {
                    // From Android M on, the device id is computed on a separate thread, which
                    // then starts the splash call itself; older versions compute it inline.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Runnable runnable = new DeviceIDRunnable();
                        Thread thread = new Thread(runnable);
                        thread.start();
                    } else {
                        userPreferences.setDeviceId(AppUtils.getUniqueDeviceId(this));
                        callSplashController();
                    }
                } else {
                    callSplashController();
                }
            }
        } else {
            // Offline, the splash call is skipped. isFirstTime is cleared so the next connected()
            // reruns this method, and only the stored forced version can block the start.
            isFirstTime = false;
            if (getCurrentVersionCode() < (new UserPreferences().getLatestAppVersion())) {
                showUpdateDialog(this, false);

            } else {
                handlePush();
            }
        }
    }

    /**
     * Call splash controller for getting splash
     */
    private void callSplashController() {
        // Login state is sent as the string 1 or 0, along with the stored ids, timestamp and
        // location.
        String isLoggedIn = preferences.isLoggedIn() ? "1" : "0";
        new SplashController(this, this)
                .splashAndGetAuthKey(preferences.getDeviceId(), preferences.getGcmId(), preferences.getUserId(), isLoggedIn
                        , preferences.getTimestamp(), preferences.getSplashId(), preferences.getLattitude(), preferences.getLongitude());
    }


    @Override
    public void onPositiveClickedFromDialog() {

    }

    /**
     * Success and failure of the seen-status report end the same way, so the report never holds
     * back navigation.
     */
    @Override
    public void onNotificationSeenSuccessful() {
        try {
            if (isFinishing())
                return;
            moveToNextActivity();
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    @Override
    public void onNotificationSeenFailed(com.main.drinsta.utils.Error errorResponse) {
        try {
            if (isFinishing())
                return;
            moveToNextActivity();
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        unregisterReceiver(connectionChangeReceiver);
        isFirstTime = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the stored intent is replaced. handlePush reads its data URI on the next resume,
        // while the push extras and the path segment keep their values from onCreate.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        // Set before the receiver is registered, so the first connected() that follows this
        // webservice call is ignored and does not start the chain a second time.
        isFirstTime = true;
        webservice();
        registerReceiver(connectionChangeReceiver, new IntentFilter(LocalManager.Companion.getConvertedString(this, R.string.connectivity_change)));
        super.onResume();
    }

    @Override
    public void connected() {
        // After an offline start has cleared the flag, regaining the connection restarts the
        // startup chain.
        if (!isFirstTime) {
            webservice();
        } else {
            isFirstTime = false;
        }
    }

    @Override
    public void disconnected() {

    }

    // Creates new thread to get device id for marshmallow
    private class DeviceIDRunnable implements Runnable {

        /**
         * Runs on a worker thread, so the splash request is also started from that thread.
         */
        @Override
        public void run() {
            preferences.setDeviceId(AppUtils.getUniqueDeviceId(SplashActivity.this));
            callSplashController();
        }
    }
}
