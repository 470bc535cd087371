/*
 * Hosts both the logged-in and logged-out screens in one fragment container, and passes outside
 * events to whichever fragment is on top. onCreate turns the launch extras into a push model or a
 * rating bundle, prepares the PubNub receiver and service connection, and picks the first screen.
 * onStart starts and binds the PubNub service, whose connection joins the user's chat channel
 * group, while onResume and onPause register and drop the broadcast receivers. Push broadcasts,
 * chat messages, permission results, payment results, picker callbacks and network changes reach
 * the activity and are handed on by type checks against the fragment in R.id.frame_container.
 * Navigation goes through the switchFragment and clearFragmentInStack overloads, which share one
 * back stack naming rule and keep the tabFragment reference current.
 */
package com.main.drinsta.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.datamanager.constants.FacebookCustomEventTracer;
import com.main.drinsta.data.model.BranchModel;
import com.main.drinsta.data.model.ChatModel;
import com.main.drinsta.data.model.FCMPushModel;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.model.NotificationBody;
import com.main.drinsta.data.model.home.DoctorRatingBundle;
import com.main.drinsta.data.model.home.PushModel;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.PubNubService;
import com.main.drinsta.data.network.contoller.PrescriptionModel;
import com.main.drinsta.data.network.listeners.DialogLisnerWithNegative;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.NetworkStateChangeListener;
import com.main.drinsta.data.network.receiver.ConnectionChangeReceiver;
import com.main.drinsta.ui.appointment_booking.PaymentFragment;
import com.main.drinsta.ui.chat.ChatFragment;
import com.main.drinsta.ui.chat.PubNubReceiver;
import com.main.drinsta.ui.diagnostic.DiagnosticPlaceOrderFragment;
import com.main.drinsta.ui.diagnostic.DiagnosticViewPagerFragment;
import com.main.drinsta.ui.doctorListing.SpecialityListForDoctor;
import com.main.drinsta.ui.forum.ForumCategoryDetailsFragment;
import com.main.drinsta.ui.home.feed.FeedDetailFragment;
import com.main.drinsta.ui.home.feed.FeedDetailMPFragment;
import com.main.drinsta.ui.home.feed.HealthFeedFragment;
import com.main.drinsta.ui.home.feed.HealthFeedListFragment;
import com.main.drinsta.ui.home.feed.HealthFeedMPFragment;
import com.main.drinsta.ui.home.hra.BMIFragment;
import com.main.drinsta.ui.home.hra.QuestionnaireFragment;
import com.main.drinsta.ui.login.BusinessToRetailUserFragment;
import com.main.drinsta.ui.login.SignUpViewPagerFragment;
import com.main.drinsta.ui.login.WalkThroughFragment;
import com.main.drinsta.ui.marketplace.CategoryDetailFragment;
import com.main.drinsta.ui.marketplace.CategoryListFragment;
import com.main.drinsta.ui.myaccount.ChangePasswordFragment;
import com.main.drinsta.ui.myaccount.profile.CityPickerFragmentNew;
import com.main.drinsta.ui.myaccount.profile.ProfileFragment;
import com.main.drinsta.ui.offer_and_pricing.OffersAndPolicyPaymentFragment;
import com.main.drinsta.ui.order_medicine.AddressChangeListener;
import com.main.drinsta.ui.order_medicine.AddressDetailFragment;
import com.main.drinsta.ui.order_medicine.AddressListFragment;
import com.main.drinsta.ui.order_medicine.OrderSummaryFragment;
import com.main.drinsta.ui.order_medicine.PrescriptionListFragment;
import com.main.drinsta.ui.order_medicine.PrescriptionSelectedListener;
import com.main.drinsta.ui.order_medicine.UploadPrescriptionFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;
import com.main.drinsta.utils.CustomTypefaceSpan;
import com.main.drinsta.utils.Dialogs;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.PubNubUtils;
import com.main.drinsta.utils.RequestPermissions;
import com.main.drinsta.utils.custom.views.TypefaceCustomTextView;
import com.main.drinsta.utils.helpers.AppStarRatingDialogHelper;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.CustomToast;
import com.main.drinsta.utils.helpers.DatabaseHelper;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.DialogHelperPayment;
import com.main.drinsta.utils.helpers.ProgressHelper;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAllChannelsResult;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

/**
 * Razorpay checkout reports payment results to the activity that hosts it through
 * PaymentResultWithDataListener. onPaymentSuccess and onPaymentError pass them on to the visible
 * payment fragment.
 */
public class DoctorInstaActivity extends AppCompatActivity implements
        PaymentResultWithDataListener {

    private static final String TAG = "DoctorInsta_" + DoctorInstaActivity.class.getSimpleName();
    private static final String STRING_ZERO = "0";

    public static final long UPDATE_INTERVAL = 10000;  /* 10 secs */
    public static final long FASTEST_INTERVAL = 2000; /* 2 sec */

    public static final int READ_REQUEST_CODE = 1212;
    public static final int REQUEST_LOCATION_SETTINGS = 9932;

    /**
     * Index of the tab shown in the tab screen. Tab 0 is where the back button returns before it
     * offers to exit. Public, and also set through setSelectedTab.
     */
    public int selectedTab = 0;
    /**
     * Set while joinChat runs and cleared 2000 ms later, so repeated calls inside that window do
     * not subscribe a second time.
     */
    private boolean isJoinChatExecute;

    private FirebaseAnalytics mFirebaseAnalytics;

    private UserPreferences preferences;
    private DatabaseHelper databaseHelper;

    private PubNubService pubnubService;

    /**
     * The receivers and listeners below are created once, in setUpPubNub and initialiseReceivers
     * during onCreate, then registered in onResume and removed in onPause.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * These three listener fields are read only by their getters, which build a new instance when
     * the field is null.
     */
    private MyCityPickerListener myCityPickerListener;
    private MyAddressChangedListener myAddressChangedListener;
    private MyPrescriptionSelectedListener myPrescriptionSelectedListener;
    /**
     * Holds the four PubNub actions that pubNubReceiver listens for; filled in setUpPubNub and
     * passed to registerReceiver on each onResume.
     */
    private IntentFilter pubNubIntentFilter;
    private PubNubReceiver pubNubReceiver;
    private PubNubServiceConnection pubNubServiceConnection;

    private ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Set in the longest switchFragment overload whenever a new TabFragment is actually committed.
     * It stays null until then, which the back and push handlers check before using it.
     */
    private TabFragment tabFragment;
    /**
     * True for 2000 ms after the press-again-to-exit toast; a back press while it is true finishes
     * the activity.
     */
    private boolean isAppExitToastShown;
    /**
     * When true, a restored connection restarts the app from SplashActivity instead of only
     * notifying the current fragment.
     */
    private boolean isOffline = false;
    /**
     * At most one reminder or call-started dialog is kept here; each new one dismisses the one
     * still showing.
     */
    private AlertDialog appointmentDialog;
    /**
     * doctorRatingBundle, branchModel and pushModel are built from launch extras in getArguments
     * and passed to the first screen by switchFragment().
     */
    private DoctorRatingBundle doctorRatingBundle;
    private BranchModel branchModel = null;
    private PushModel pushModel;
    /**
     * Stored by afqChildAdded and returned by getAfqChildId; null until the first call.
     */
    private String childId = null;

    public DoctorRatingBundle getDoctorRatingBundle() {
        return doctorRatingBundle;
    }

    public void setDoctorRatingBundle(DoctorRatingBundle doctorRatingBundle) {
        this.doctorRatingBundle = doctorRatingBundle;
    }

    /**
     * Push data from the launch extras, or null when the app was opened without a branch link or a
     * push with a non-zero type.
     */
    public PushModel getPushModel() {
        return pushModel;
    }

    /**
     * Order matters here. getArguments fills pushModel, doctorRatingBundle and branchModel before
     * switchFragment reads them. setUpPubNub and initialiseReceivers create the objects that
     * onStart binds and onResume registers. Calling switchFragment earlier would open the first
     * screen without the deep-link or rating data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_insta);
        // With DEFAULT_KEYS_SEARCH_LOCAL, typing on a keyboard that no view handles starts a local
        // search.
        setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
        preferences = new UserPreferences();
        // Owned by the activity and closed in onDestroy; fragments reach it through
        // getDatabaseHelper.
        databaseHelper = new DatabaseHelper(this);
        getArguments();
        setUpPubNub();
        initialiseReceivers();
        switchFragment();

        // Cancels the notification whose id is saved in preferences, so it does not stay in the
        // tray once the activity is open.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//clear notifications
        notificationManager.cancel(preferences.getNotificationId());
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * The service is started as well as bound, so it keeps running after onStop unbinds it. The
     * binding hands the service instance to PubNubServiceConnection. Any exception here is
     * swallowed without logging.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            Intent intent = new Intent(this, PubNubService.class);
            startService(intent);
            if (pubNubServiceConnection != null)
                bindService(intent, pubNubServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }

    }

    /**
     * Hides a leftover progress dialog before the activity leaves the screen, then releases the
     * binding made in onStart; errors are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ProgressHelper.hideProgressDialog();
        try {
            if (pubNubServiceConnection != null)
                unbindService(pubNubServiceConnection);
        } catch (Exception e) {

        }
    }

    /**
     * Leaves the chat for the channel group named patient_ plus the user id, e.g. patient_42. It
     * then clears the launch extras, closes every helper dialog and the database, and unregisters
     * the connection receiver. The first exception is logged and the remaining steps are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            PubNubUtils.INSTANCE.leaveChat(this, Arrays.asList("patient_" + preferences.getUserId()), pubnubService);
            if (getIntent() != null && getIntent().getExtras() != null)
                getIntent().getExtras().clear();

            CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
            AppStarRatingDialogHelper.hideAppStarRatingDialog();
            DialogHelperPayment.hideHelperPaymentDialog();
            DialogHelper.hideDialog();
            ProgressHelper.hideProgressDialog();
            databaseHelper.closeDB();
            unregisterReceiver(connectionChangeReceiver);
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * Turns launch extras into state for the first screen. A rating bundle is built only when
     * rateScheduleId is present and not "0". For example, "123" builds one, while a missing key
     * falls back to "0" and builds none.
     */
    private void getArguments() {
        Tracer.error(TAG, "no intent");
        if (getIntent() != null && getIntent().getExtras() != null) {
            Tracer.error(TAG, "has intent");
            Bundle bundle = getIntent().getExtras();
            String scheduleIdTemp = bundle.getString("rateScheduleId", "0");
            if (!TextUtils.isEmpty(scheduleIdTemp) && !scheduleIdTemp.equalsIgnoreCase("0")) {
                doctorRatingBundle = new DoctorRatingBundle();
                doctorRatingBundle.setScheduleId(scheduleIdTemp);
                doctorRatingBundle.setScheduleDateTime(bundle.getString("rateScheduleDateTime"));
                doctorRatingBundle.setDoctorId(bundle.getString("rateDoctorId", "0"));
                doctorRatingBundle.setDoctorName(bundle.getString("rateDoctorName"));
                doctorRatingBundle.setDoctorSpeciality(bundle.getString("rateDoctorSpecialty"));
                doctorRatingBundle.setDoctorPicture(bundle.getString("rateDoctorPicture"));
            }

            // Both push objects are read up front. The body is used only when the FCMPushModel is
            // present with a non-zero push type and no branch model exists.
            FCMPushModel fcmPushModel = (FCMPushModel) bundle.getSerializable("Push Model");
            NotificationBody notificationBody = (NotificationBody) bundle.getSerializable("Push Body Model");

            // Counts arrive as strings and go through Integer.parseInt, so they must hold a
            // decimal integer such as "3". Missing or empty values leave the stored counts
            // unchanged.
            String notificationCount = bundle.getString("notificationCount");
            if (!TextUtils.isEmpty(notificationCount))
                preferences.setNotificationCount(Integer.parseInt(notificationCount));
            String messageCount = bundle.getString("messageCount");
            if (!TextUtils.isEmpty(messageCount))
                preferences.setMessageCount(Integer.parseInt(messageCount));
            // Stored only when the extra is present; null keeps the earlier preference value.
            String medicine = bundle.getString("Order_Medicine");
            if (medicine != null) {
                preferences.setOrderMedicineNotification(medicine);
            }
            // A branch link takes priority over any push: its link data type becomes the push
            // type, and the push is flagged as coming from a branch link.
            branchModel = (BranchModel) bundle.getSerializable("branch model");
            if (branchModel != null) {
                Tracer.error(TAG, "has branch");
                pushModel = new PushModel();
                pushModel.setPushType(branchModel.getLinkDataType());
                pushModel.setBlogId(branchModel.getBlogId());
                pushModel.setOfferId(branchModel.getOfferId());
                pushModel.setPrescriptionUrl(branchModel.getPrescriptionPdf());
                pushModel.setPromoCode(branchModel.getPromoCode());
                pushModel.setBranch(true);
                pushModel.setForumCategoryId(branchModel.getForumCategoryId());
            } else if (fcmPushModel != null && fcmPushModel.getPushType() != 0) {

                // With a NotificationBody, its fields fill the model. Without one, only the push
                // type comes from the FCM model; for example, type 7 becomes "7".
                pushModel = new PushModel();
                if (notificationBody != null) {
                    pushModel.setPushType(String.valueOf(notificationBody.getPushType()));
                    pushModel.setBlogId(notificationBody.getBlogId());
                    pushModel.setBlogName(notificationBody.getBlogSlug());
                    pushModel.setOfferType(String.valueOf(notificationBody.getOfferType()));
                    pushModel.setOfferId(String.valueOf(notificationBody.getOfferId()));
                    pushModel.setPrescriptionUrl(notificationBody.getPrescriptionUrl());
                    pushModel.setDietPlan(notificationBody.isDietPlan());
                    pushModel.setPrescriptionId(String.valueOf(notificationBody.getPrescriptionId()));
                    pushModel.setScheduleId(notificationBody.getAppointmentId());
                    pushModel.setForumCategoryId(notificationBody.getForum_id());
                    if (notificationBody.isReminder() != null)
                        pushModel.setReminder(notificationBody.isReminder());
                } else {
                    // push type 50 is handled as a chat push
                    if (fcmPushModel.getPushType() == 50)
                        pushModel.setPushType("4");
                    else
                        pushModel.setPushType(String.valueOf(fcmPushModel.getPushType()));
                }

                // The chat fields are copied in both cases. The schedule id is overwritten with
                // the chat schedule id only when the final push type is "4". For any other type it
                // keeps the appointment id from the body, or stays unset.
                pushModel.setChatDoctorName(fcmPushModel.getNotificationTitle());
                pushModel.setChatDoctorId(String.valueOf(fcmPushModel.getChatSenderID()));
                if (pushModel.getPushType().equals("4")) {
                    pushModel.setScheduleId(String.valueOf(fcmPushModel.getChatScheduleId()));
                }
                pushModel.setChatSource(fcmPushModel.getChatSource());
            }
        }
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public BranchModel getBranchModel() {
        return branchModel;
    }


    /**
     * Creates the receiver and the service connection but registers nothing. onStart binds with
     * pubNubServiceConnection and skips binding while it is null, so this must run first.
     */
    private void setUpPubNub() {
        pubNubReceiver = new PubNubReceiver(new MyPubNubListener());
        pubNubServiceConnection = new PubNubServiceConnection();
        pubNubIntentFilter = new IntentFilter();
        pubNubIntentFilter.addAction("PUBNUB_MESSAGE");
        pubNubIntentFilter.addAction("FCM_PUSH_PUBNUB_MESSAGE");
        pubNubIntentFilter.addAction("PUBNUB_STATUS");
        pubNubIntentFilter.addAction("PUBNUB_PRESENCE");

    }


    /**
     * Only creates the receivers. Registration happens in onResume, so they are active just while
     * the activity is in the foreground.
     */
    private void initialiseReceivers() {

        myBroadcastReceiver = new MyBroadcastReceiver();
        connectionChangeReceiver = new ConnectionChangeReceiver(new MyNetworkStateChangeListener());
    }


    /**
     * The first screen: at the start, and after a login.
     */
    public void switchFragment() {
        // Logged-in users get a bundle carrying the push model, the rating bundle and the
        // came-from-splash flag. Each choice below first empties the back stack through
        // clearFragmentInStack.
        if (preferences.isLoggedIn()) {
            Bundle bundle = new Bundle();
            if (pushModel != null)
                bundle.putParcelable("push_model", pushModel);
            if (doctorRatingBundle != null)
                bundle.putParcelable("doctor_rating_model", doctorRatingBundle);
            bundle.putBoolean("came from splash", true);

            if (preferences.getHasDefaultPassword()) {
                Bundle bundle1 = new Bundle();
                if (!TextUtils.isEmpty(preferences.getHasDefaultPasswordMessage()))
                    bundle1.putString("text", preferences.getHasDefaultPasswordMessage());
                // ChangePasswordFragment gets bundle1, which holds only the server message, so
                // push and rating data are not passed to it.
                clearFragmentInStack(new ChangePasswordFragment(), false, bundle1);
            } else if (preferences.isExBusinessUser()) {
                // Former business users see BusinessToRetailUserFragment; everyone else lands on
                // the TabFragment. Both receive the push and rating data.
                clearFragmentInStack(new BusinessToRetailUserFragment(), false, bundle);
            } else {
                clearFragmentInStack(new TabFragment(), false, bundle);
            }


        } else {
            // Logged-out users: a branch link with a non-empty promo code goes straight to
            // sign-up, and anything else opens the walkthrough. Neither is added to the back
            // stack.
            preferences.setCoachMarkFirstTime(true);
            if (branchModel != null && !TextUtils.isEmpty(branchModel.getPromoCode())) {
                switchFragment(new SignUpViewPagerFragment(), false, null, true);
            } else
                switchFragment(new WalkThroughFragment());
        }

    }

    /**
     * Shortcut that replaces the container content without adding it to the back stack.
     */
    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, false);
    }


    public void updateTitle(final int titleResId) {
        updateTitle(LocalManager.Companion.getConvertedString(this, titleResId));
    }

    /**
     * Applies the typeface from DoctorInstaApplication to the whole title; for example, "Home"
     * gets a span from 0 to 4. INCLUSIVE_INCLUSIVE extends the span to text inserted later at
     * either end. Does nothing when there is no action bar.
     */
    public void updateTitle(String title) {
        if (getSupportActionBar() != null) {
            SpannableString s1 = new SpannableString(title);
            Typeface myCustomFont = DoctorInstaApplication.getTypeface(DoctorInstaActivity.this);
            s1.setSpan(new CustomTypefaceSpan("", myCustomFont), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            getSupportActionBar().setTitle(s1);

        }
    }

    /**
     * Hands the result to the fragment in the container before the super call. Any throwable is
     * printed and swallowed, and the super call is then skipped. That includes the
     * NullPointerException raised when the container is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * With entries on the back stack, the type of the top fragment decides the step. Some screens
     * ask for confirmation, some handle the press themselves, and the feed screens rebuild their
     * parent list. With an empty stack, the tab-0 and press-twice-to-exit rule below applies.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            final Fragment current = getCurrentFragment();
            // The payment screen runs its own cancel dialog instead of being popped.
            if (current instanceof PaymentFragment) {
                ((PaymentFragment) current).showCancelAppointmentDialog();
                return;
            } else if (current instanceof QuestionnaireFragment || current instanceof BMIFragment) {
                // Leaving a questionnaire or BMI test asks first; only the positive button pops.
                DialogHelper.showDialog(this, new DialogListener() {
                    @Override
                    public void onPositiveClickedFromDialog() {
                        popBackStack();
                    }

                    @Override
                    public void onPositiveClickedLogoutFromDialog() {
                    }
                }, "", LocalManager.Companion.getConvertedString(this, R.string.quit_test_alert), LocalManager.Companion.getConvertedString(this, R.string.yes), LocalManager.Companion.getConvertedString(this, R.string.no));
                return;
            } else if (current instanceof ProfileFragment) {
                ((ProfileFragment) current).closeProfile();
                return;
            } else if (current instanceof OrderSummaryFragment) {
                // Leaving the order summary asks to cancel the order; only the positive button
                // pops.
                DialogHelper.showDialog(this, new DialogListener() {
                    @Override
                    public void onPositiveClickedFromDialog() {
                        popBackStack();
                    }

                    @Override
                    public void onPositiveClickedLogoutFromDialog() {
                    }
                }, "", LocalManager.Companion.getConvertedString(this, R.string.cancel_order_message), LocalManager.Companion.getConvertedString(this, R.string.yes), LocalManager.Companion.getConvertedString(this, R.string.no));
                return;
            } else if (current instanceof FeedDetailFragment) {
                // When ThanksCheck() returns 0, the user is asked to thank the blog. Both buttons
                // leave the same way, except that positive also updates the like status. A
                // comeFrom of top_offers resets to a new TabFragment, any other non-empty value
                // adds HealthFeedFragment, and an empty one pops.
                if (((FeedDetailFragment) current).ThanksCheck() == 0) {
                    preferences.setFeed_details("feedDetails");
                    DialogHelper.showDialogWithNegative(this, new DialogLisnerWithNegative() {
                        @Override
                        public void onPositiveClickedFromDialog() {
                            ((FeedDetailFragment) current).UpdateBlogLikeStatus();
                            if (((FeedDetailFragment) current).getComeFrom() != null && !((FeedDetailFragment) current).getComeFrom().isEmpty()) {
                                if (((FeedDetailFragment) current).getComeFrom().equals("top_offers")) {
                                    clearFragmentInStack(new TabFragment());
                                } else {
                                    // An empty tag makes the back stack name the
                                    // HealthFeedFragment class name. The fragment is added over
                                    // the current one with animation type 3 and is not put in the
                                    // back stack.
                                    switchFragment(new HealthFeedFragment(), false, null, true, true, "", 3);
                                }
                            } else {
                                popBackStack();
                            }
                        }

                        @Override
                        public void onNegativeClickedFromDialog() {
                            if (((FeedDetailFragment) current).getComeFrom() != null && !((FeedDetailFragment) current).getComeFrom().isEmpty()) {
                                if (((FeedDetailFragment) current).getComeFrom().equals("top_offers")) {
                                    clearFragmentInStack(new TabFragment());
                                } else {
                                    switchFragment(new HealthFeedFragment(), false, null, true, true, "", 3);
                                }
                            } else {
                                popBackStack();
                            }
                        }
                    }, "", LocalManager.Companion.getConvertedString(this, R.string.thank_blog), LocalManager.Companion.getConvertedString(this, R.string.thank), LocalManager.Companion.getConvertedString(this, R.string.ignore));
                } else {
                    // Already thanked: from Health_Feed the feed list is rebuilt. A fragment added
                    // with the BACK_TO_HOME_TAG tag empties the stack without adding anything.
                    // Otherwise the like status is saved and the screen pops.
                    if (Objects.equals(((FeedDetailFragment) current).getComeFrom(), "Health_Feed")) {
                        preferences.setFeed_details("feedDetails");
                        switchFragment(new HealthFeedFragment(), false, null, true, true, "", 3);
                    } else if (current.getTag() != null && current.getTag().equals("BACK_TO_HOME_TAG")) {
                        // A null fragment makes clearFragmentInStack only pop every entry.
                        clearFragmentInStack(null);
                        return;
                    } else {
                        ((FeedDetailFragment) current).UpdateBlogLikeStatus();
                        popBackStack();
                        return;
                    }
                }
            } else if (current instanceof HealthFeedListFragment) {
                // An origin of top_offers resets to a new TabFragment; any other origin rebuilds
                // HealthFeedFragment and sets the feed flag.
                if (((HealthFeedListFragment) current).getComeFrom().equals("top_offers")) {
                    clearFragmentInStack(new TabFragment());
                    return;
                } else {
                    preferences.setFeed_details("feedDetails");
                    switchFragment(new HealthFeedFragment(), false, null, true, true, "", 3);
                }
            } else if (current instanceof FeedDetailMPFragment) {
                preferences.setFeed_details("feedDetails");
                // The category name and id saved in preferences rebuild CategoryDetailFragment;
                // for example, a saved id of 5 goes under the "category id" key.
                Bundle bundle = new Bundle();
                bundle.putString("category name", preferences.getCategory_name());
                bundle.putInt("category id", preferences.getCategory_id());
                if (((FeedDetailMPFragment) current).ThanksCheck() == 0) {
                    DialogHelper.showDialogWithNegative(this, new DialogLisnerWithNegative() {
                        @Override
                        public void onPositiveClickedFromDialog() {
                            ((FeedDetailMPFragment) current).UpdateBlogLikeStatus();
                            // Positive and negative both reopen the category detail; only positive
                            // also updates the like status.
                            switchFragment(new CategoryDetailFragment(), false, bundle, true, true, "", 3);
                        }

                        @Override
                        public void onNegativeClickedFromDialog() {
                            switchFragment(new CategoryDetailFragment(), false, bundle, true, true, "", 3);
                        }
                    }, "", LocalManager.Companion.getConvertedString(this, R.string.thank_blog), LocalManager.Companion.getConvertedString(this, R.string.thank), LocalManager.Companion.getConvertedString(this, R.string.ignore));
                } else {
                    switchFragment(new CategoryDetailFragment(), false, bundle, true, true, "", 3);
                }

            } else if (current instanceof HealthFeedMPFragment) {
                preferences.setFeed_details("feedDetails");
                Bundle bundle = new Bundle();
                bundle.putString("category name", preferences.getCategory_name());
                bundle.putInt("category id", preferences.getCategory_id());
                // Leaving the category feed list always rebuilds the category detail from the
                // saved name and id, without any prompt.
                switchFragment(new CategoryDetailFragment(), false, bundle, true, true, "", 3);
            } else if (current instanceof ForumCategoryDetailsFragment) {
                // Unsaved bookmark changes are sent to the server instead of popping on this
                // press.
                if (((ForumCategoryDetailsFragment) current).isBookmarkChanged()) {
                    ((ForumCategoryDetailsFragment) current).updateBookmarkOnServer();
                } else {
                    popBackStack();
                }
                return;
            } else {
                popBackStack();
                return;
            }
        }

        // Reached when the back stack is empty, and also after the feed branches above that end
        // without a return. On tab 2, a press shows tab 0. On tab 0 with the feed flag set, the
        // flag is cleared and tab 0 is shown again. Otherwise the first press shows the toast and
        // sets the flag, and a second press within 2000 ms finishes the activity.
        if (!isAppExitToastShown) {
            if (getTabFragment() != null && selectedTab != 0) {
                getTabFragment().showSelectedTab(0);
            } else if (getTabFragment() != null && preferences.getFeed_details().equals("feedDetails")) {
                preferences.setFeed_details("");
                getTabFragment().showSelectedTab(0);
            } else {
                isAppExitToastShown = true;
                CustomToast.showToast(this, LocalManager.Companion.getConvertedString(this, R.string.toast_press_again_to_exit));
                // Clears the flag after 2000 ms, so a later press shows the toast again instead of
                // exiting.
                new Handler().postDelayed(() -> isAppExitToastShown = false, 2000);
            }
        } else {
            finish();
            super.onBackPressed();
        }
    }


    /**
     * Mirrors onResume: the three receivers registered there are removed here, so broadcasts reach
     * the activity only while it is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        unregisterReceiver(pubNubReceiver);
        unregisterReceiver(connectionChangeReceiver);

    }

    /**
     * Only replaces the stored intent. getArguments does not run again, so new extras are read
     * only by code that later calls getIntent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }


    /**
     * Schedules an asynchronous pop of the top entry. FragmentManager throws IllegalStateException
     * once state is saved; that case is logged and the pop is dropped.
     */
    public void popBackStack() {
        try {
            if (getSupportFragmentManager() != null) {
                getSupportFragmentManager().popBackStack();
            }
        } catch (IllegalStateException e) {
            Tracer.error(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs once, on the first launch: sends the first-launch event with no parameters and
        // clears both first-run flags, so later resumes skip it.
        if (preferences.isAppRunningFirstTime()) {
            FacebookCustomEventTracer.facebookEventTracer(this, "fb_mobile_first_app_launch", new HashMap<>());
            preferences.setAppRunningFirstTime(false);
            preferences.set_app_after_update(false);
        }

        // Registers the PubNub receiver, the connectivity receiver on the action string taken from
        // resources, and two local receivers for registrationComplete and pushNotification.
        // onPause undoes all four.
        registerReceiver(pubNubReceiver, pubNubIntentFilter);
        registerReceiver(connectionChangeReceiver, new IntentFilter(LocalManager.Companion.getConvertedString(this, R.string.connectivity_change)));
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Each request code maps to the permission checked on return. Code 1 checks phone and 4
        // camera; 5, 7 and 16 check storage read; 6 checks calendar read plus write. Codes 8 to 10
        // check camera plus audio, 11 camera plus storage read, and 17 storage read with its own
        // message. Any other code checks storage write plus fine location, and code 3 is forwarded
        // without a check.
        switch (requestCode) {
            case 1:
                checkPermissionAndCallOnRequest(grantResults, requestCode, Manifest.permission.CALL_PHONE, LocalManager.Companion.getConvertedString(this, R.string.phone_call_permission), "");
                break;
            case 3:
                callOnRequestPermission(requestCode);
                break;
            case 4:
                checkPermissionAndCallOnRequest(grantResults, requestCode, Manifest.permission.CAMERA, LocalManager.Companion.getConvertedString(this, R.string.camera_permission), "");
                break;
            case 5:
            case 7:
            case 16:
                checkPermissionAndCallOnRequest(grantResults, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE, LocalManager.Companion.getConvertedString(this, R.string.storage_permission), "");
                break;
            case 6:
                checkPermissionAndCallOnRequest(grantResults, requestCode, Manifest.permission.READ_CALENDAR, LocalManager.Companion.getConvertedString(this, R.string.calendar_permission), Manifest.permission.WRITE_CALENDAR);
                break;
            case 8:
            case 9:
            case 10:
                checkPermissionAndCallOnRequest(grantResults, requestCode, Manifest.permission.CAMERA, LocalManager.Companion.getConvertedString(this, R.string.camera_permission), Manifest.permission.RECORD_AUDIO);
                break;
            case 11:
                checkPermissionAndCallOnRequest(grantResults, requestCode, Manifest.permission.CAMERA, LocalManager.Companion.getConvertedString(this, R.string.camera_permission), Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case 17:
                checkPermissionAndCallOnRequest(grantResults, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE, LocalManager.Companion.getConvertedString(this, R.string.read_external_storage_pernission_message), "");
                break;
            default:
                checkPermissionAndCallOnRequest(grantResults, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE, LocalManager.Companion.getConvertedString(this, R.string.write_external_storage_pernission_message), Manifest.permission.ACCESS_FINE_LOCATION);
                break;
        }
    }

    /**
     * Checks the live permission state rather than grantResults, which only serves to skip the
     * empty result of a cancelled request. If the first permission is missing and no rationale
     * should be shown, the settings dialog is offered, and the progress dialog is hidden in both
     * cases. The fragment is called only when the first permission is held and the second is empty
     * or also held. For example, code 6 with calendar read granted but write denied calls nothing
     * and leaves any progress dialog up.
     */
    private void checkPermissionAndCallOnRequest(int[] grantResults, int requestCode, String permissions, String message, String permissions2) {
        if (grantResults.length > 0) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions)) {
                    RequestPermissions.Instance.showSettingsDialog(this, null, message);
                }
                ProgressHelper.hideProgressDialog();
            } else if (permissions2.isEmpty() || ContextCompat.checkSelfPermission(getApplicationContext(), permissions2) == PackageManager.PERMISSION_GRANTED) {
                callOnRequestPermission(requestCode);
            }
        }

    }

    /**
     * Only a current fragment extending DoctorInstaFragment receives the request code; other
     * fragments get nothing.
     */
    private void callOnRequestPermission(int requestCode) {
        if (getCurrentFragment() instanceof DoctorInstaFragment) {
            DoctorInstaFragment doctorInstaFragment = (DoctorInstaFragment) getCurrentFragment();
            if (doctorInstaFragment != null) {
                doctorInstaFragment.onRequestPermissionsResult(requestCode);
            }
        }
    }

    /**
     * The fragment in R.id.frame_container, or null when it is empty; every router in this
     * activity relies on it.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow runs the same back logic as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Receives connectivity changes from connectionChangeReceiver while the activity is resumed; a
     * disconnect triggers nothing.
     */
    private class MyNetworkStateChangeListener implements NetworkStateChangeListener {

        @Override
        public void connected() {

            // Tells the current fragment that the network is back. If the activity is marked
            // offline, it then restarts from SplashActivity and finishes this instance.
            if (getCurrentFragment() instanceof DoctorInstaFragment) {
                DoctorInstaFragment doctorInstaFragment = (DoctorInstaFragment) getCurrentFragment();
                if (doctorInstaFragment != null) {
                    doctorInstaFragment.connected();
                }
            }

            if (isOffline) {
                Intent intent = new Intent(DoctorInstaActivity.this, SplashActivity.class);
                DoctorInstaActivity.this.startActivity(intent);
                DoctorInstaActivity.this.finish();
            }

        }

        @Override
        public void disconnected() {
        }
    }

    /**
     * Returns the stored listener, or a new one when the field is null. The listener keeps no
     * state of its own, so any instance routes a picked city the same way.
     */
    public MyCityPickerListener getCityPickerListener() {
        return myCityPickerListener == null ? new MyCityPickerListener() : myCityPickerListener;
    }

    public class MyCityPickerListener implements CityPickerFragmentNew.CityPickerListener {

        /**
         * Pops the top entry unless the current screen is a profile or a category list, then
         * passes the location to whatever fragment is now on top. For the category list, doctor
         * speciality and diagnostic screens, the coordinates are first saved in preferences as
         * strings and read back; for example, lat 12.5 is stored as "12.5".
         */
        @Override
        public void onLocationSelected(Address address, String city, Double lat, Double lng) {
            ProgressHelper.hideProgressDialog();
            Fragment fragment = getCurrentFragment();
            // The check uses the fragment on top before the pop; the routing below looks up the
            // fragment on top after it.
            if (getSupportFragmentManager() != null && !(fragment instanceof ProfileFragment) && !((fragment instanceof CategoryListFragment))) {
                try {
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception e) {
                    Tracer.error(e);
                }
            }
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                if (currentFragment instanceof ProfileFragment) {
                    ((ProfileFragment) currentFragment).setLocation(address, city);
                } else if (currentFragment instanceof CategoryListFragment) {
                    preferences.setLatMarketPlace(lat.toString());
                    preferences.setLangMarketPlace(lng.toString());
                    ((CategoryListFragment) currentFragment).setLocation(address, city, preferences.getLatMarketPlace(), preferences.getLangMarketPlace());
                } else if (currentFragment instanceof SpecialityListForDoctor) {
                    preferences.setLatMarketPlace(lat.toString());
                    preferences.setLangMarketPlace(lng.toString());
                    ((SpecialityListForDoctor) currentFragment).setLocation(address, city, preferences.getLatMarketPlace(), preferences.getLangMarketPlace());
                } else if (currentFragment instanceof DiagnosticViewPagerFragment) {
                    preferences.setLatMarketPlace(lat.toString());
                    preferences.setLangMarketPlace(lng.toString());
                    ((DiagnosticViewPagerFragment) currentFragment).setLocation(preferences.getLatMarketPlace(), preferences.getLangMarketPlace());
                } else if (currentFragment instanceof AddressDetailFragment)
                    ((AddressDetailFragment) currentFragment).setLocation(address, city);
            }
        }
    }


    /**
     * Set by PubNubServiceConnection on connect and cleared on disconnect; null until the service
     * is bound.
     */
    public PubNubService getPubnubService() {
        return pubnubService;
    }

    public void setPubnubService(PubNubService pubnubService) {
        this.pubnubService = pubnubService;
    }

    /**
     * Handles the local broadcasts registered in onResume; only pushNotification leads to anything
     * beyond logging.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("registrationComplete")) {
                    Tracer.error(TAG, "registrationComplete");
                } else if (intent.getAction().equals("sentTokenToServer")) {
                    // gcm registration id is sent to our server
                    Tracer.debug(TAG, "GCM registration id is sent to our server");
                } else if (intent.getAction().equals("pushNotification")) {
                    handlePushNotification(intent);
                }
            }

        }
    }

    /**
     * Reads the type extra as an integer. Types 1, 2, 3, 5, 6, 10 and 15 add one to the
     * notification count, refresh the tab menu and may show a dialog. Type 4 adds one to the
     * message count, type 12 shows the email verified dialog, and other types are only logged. A
     * missing or non-numeric type makes parseInt throw, which the catch logs.
     */
    private void handlePushNotification(Intent intent) {
        try {
            String strtype = intent.getStringExtra("type");
            if (Integer.parseInt(strtype) == 1
                    || Integer.parseInt(strtype) == 2
                    || Integer.parseInt(strtype) == 5
                    || Integer.parseInt(strtype) == 3
                    || Integer.parseInt(strtype) == 6
                    || Integer.parseInt(strtype) == 10
                    || Integer.parseInt(strtype) == 15) {
                // Example: a stored count of 3 becomes 4 before updateMenu is called.
                int notificationCount = preferences.getNotificationCount() + 1;
                preferences.setNotificationCount(notificationCount);

                if (tabFragment != null)
                    tabFragment.updateMenu();

                String scheduleId = intent.getStringExtra("ScheduleId");
                boolean isReminder = intent.getBooleanExtra("isReminder", false);
                boolean isStartCall = intent.getBooleanExtra("isStartCall", false);
                // The reminder flag wins when both flags are set; with neither set, only the count
                // and menu change.
                if (isReminder)
                    showAppointmentReminderDialog(scheduleId);
                else if (isStartCall) {
                    String tittle = intent.getStringExtra("title");
                    String message = intent.getStringExtra("Message");
                    showDoctorStartedCallDialog(scheduleId, tittle, message);
                }
            } else if (Integer.parseInt(strtype) == 4) {
                int messageCount = preferences.getMessageCount() + 1;
                preferences.setMessageCount(messageCount);
                if (tabFragment != null)
                    tabFragment.updateMenu();
            } else if (Integer.parseInt(strtype) == 12) {
                showEmailVerifiedDialog();
            } else {
                Tracer.error(TAG, strtype);
            }


        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * Runs only when online, bound to the service and not already running. Sets the client uuid to
     * the user id and subscribes with presence to the channel group patient_ plus the user id. It
     * then asks for the group's channels with an empty callback, and registers that group for
     * push.
     */
    public void joinChat(Activity activity) {
        if (ConnectivityInfo.isConnected(activity) && pubnubService != null && !isJoinChatExecute) {
            isJoinChatExecute = true;
            pubnubService.getPubNub().getConfiguration().setUuid(preferences.getUserId());
            // Current time in whole seconds by integer division; for example, 12,345 ms becomes
            // 12.
            long timeToken = System.currentTimeMillis() / 1000;
            pubnubService.getPubNub().subscribe().channelGroups(Collections.singletonList("patient_" + preferences.getUserId())).withTimetoken(timeToken).withPresence().execute();
            pubnubService.getPubNub().listChannelsForChannelGroup().channelGroup("patient_" + preferences.getUserId()).async(new PNCallback<PNChannelGroupsAllChannelsResult>() {
                @Override
                public void onResponse(PNChannelGroupsAllChannelsResult result, PNStatus status) {
                }
            });

            // Uses the registration id stored in preferences, falling back to the current Firebase
            // token when none is stored.
            String registrationToken = preferences.getRegistrationId(this) == null ? FirebaseInstanceId.getInstance().getToken() : preferences.getRegistrationId(this);
            PubNubUtils.INSTANCE.registerToPushNotifications("patient_" + preferences.getUserId(), pubnubService, registrationToken);
            // Clears the guard after 2000 ms, so a second call inside that window returns without
            // doing anything.
            new Handler().postDelayed(() -> isJoinChatExecute = false, 2000);
        }
    }

    /**
     * Bound in onStart. On connect it takes the service from the binder and, for a logged-in user,
     * joins the chat right away.
     */
    private class PubNubServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Tracer.debug("$$$ ServiceConnection", "connected");
            PubNubService.Binder binder = (PubNubService.Binder) service;
            pubnubService = binder.getService();
            if (preferences.isLoggedIn()) {
                joinChat(DoctorInstaActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Tracer.debug("$$$ ServiceConnection", "disconnected");
            pubnubService = null;
        }
    }

    /**
     * New chat messages go only to a ChatFragment on top; with any other screen the message is not
     * handled here.
     */
    private class MyPubNubListener implements PubNubReceiver.PubNubReceiverListener {

        @Override
        public void onMessageReceived(ChatModel chatModel) {
            if (getCurrentFragment() instanceof ChatFragment)
                ((ChatFragment) getCurrentFragment()).receiveNewMessage(chatModel);
        }

        @Override
        public void onMessagePushReceived() {
        }
    }

    /**
     * Null until a TabFragment is committed through switchFragment.
     */
    public TabFragment getTabFragment() {
        return tabFragment;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * Empties the stack and shows the fragment as a replace that is not added to the back stack.
     */
    public void clearFragmentInStack(Fragment addingFragment) {
        clearFragmentInStack(addingFragment, false);
    }

    public void clearFragmentInStack(Fragment addingFragment, boolean isFragmentToBeAddedInStack) {
        clearFragmentInStack(addingFragment, isFragmentToBeAddedInStack, null);
    }

    /**
     * Pops the back stack entries one at a time until none are left, then replaces the container
     * content with the given fragment and bundle, animated. A null fragment only empties the
     * stack. An exception, such as a pop after state is saved, is logged and ends the call.
     */
    public void clearFragmentInStack(Fragment addingFragment, boolean isFragmentToBeAddedInStack, Bundle bundle) {
        try {
            // The immediate pop lowers the count on each pass. The asynchronous popBackStack would
            // leave the count unchanged, and the loop would never end.
            while (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            if (addingFragment != null)
                switchFragment(addingFragment, isFragmentToBeAddedInStack, bundle, true);
        } catch (Exception e) {
            Tracer.debug(TAG, "Exception:" + e);
        }

    }

    /**
     * Each shorter overload fills in one more default. The defaults are: no back stack entry, no
     * bundle, animated, replace rather than add, no tag, and animation type 3.
     */
    public void switchFragment(Fragment fragment, boolean addFragmentInBackStack) {
        switchFragment(fragment, addFragmentInBackStack, null);
    }

    public void switchFragment(Fragment fragment, boolean addFragmentInBackStack, Bundle bundleLocal) {
        switchFragment(fragment, addFragmentInBackStack, bundleLocal, true);
    }

    public void switchFragment(Fragment fragment, boolean addFragmentInBackStack, Bundle bundleLocal, boolean isAnimated) {
        switchFragment(fragment, addFragmentInBackStack, bundleLocal, isAnimated, false);
    }

    public void switchFragment(Fragment fragment, boolean addFragmentInBackStack, Bundle bundleLocal, boolean isAnimated, boolean isAdding) {
        switchFragment(fragment, addFragmentInBackStack, bundleLocal, isAnimated, isAdding, null);
    }

    public void switchFragment(Fragment fragment, boolean addFragmentInBackStack, Bundle bundleLocal, boolean isAnimated, boolean isAdding, String tag) {
        switchFragment(fragment, addFragmentInBackStack, bundleLocal, isAnimated, isAdding, tag, 3);
    }

    /**
     * The back stack name is the tag when non-empty, else the fragment's class name. If an entry
     * with that name exists, everything above its latest occurrence is popped and nothing new is
     * committed. For example, with a stack B then C, a call for B pops C and leaves B on top.
     * Otherwise the fragment gets its arguments and optional back stack entry, and is either added
     * with the tag or replaces the content.
     */
    public void switchFragment(Fragment fragment, boolean addFragmentInBackStack, Bundle bundleLocal, boolean isAnimated, boolean isAdding, String tag, int animType) {
        String backStateName;
        if (!TextUtils.isEmpty(tag))
            backStateName = tag;
        else
            backStateName = fragment.getClass().getName();

        boolean fragmentPopped;

        try {
            // Flag 0 keeps the named entry itself; POP_BACK_STACK_INCLUSIVE would remove it as
            // well.
            fragmentPopped = getSupportFragmentManager().popBackStackImmediate(
                    backStateName,
                    0);
        } catch (IllegalStateException ex) {
            // A pop after state is saved throws; that is treated as not found, so a new fragment
            // is committed instead.
            fragmentPopped = false;
        }

        if (!fragmentPopped) {

            // The tab screen reference is taken only when a new TabFragment is really committed,
            // not when an existing entry was popped back to.
            if (fragment instanceof TabFragment) {
                tabFragment = (TabFragment) fragment;
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if (bundleLocal != null) {
                // Arguments are set before the transaction commits, while the fragment is not yet
                // attached.
                fragment.setArguments(bundleLocal);
            }


            if (addFragmentInBackStack) {
                fragmentTransaction.addToBackStack(backStateName);
            }

            if (isAnimated) {
                // Type 1 slides up and down with matching pop animations, and 2 sets only enter
                // and exit. Type 3 slides left and right with pop animations. Any other value uses
                // the right-to-left pair without pop animations.
                switch (animType) {
                    case 1:
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_down, R.anim.slide_out_down);
                        break;
                    case 2:
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        break;
                    case 3:
                        fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                        break;
                    default:
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            }
            // Adding keeps the previous fragment beneath the new one and records the tag, which
            // getTag checks such as BACK_TO_HOME_TAG depend on; replace passes no tag.
            // commitAllowingStateLoss lets the change go through after state is saved, at the cost
            // that it can be lost if the activity is recreated.
            if (isAdding) {
                fragmentTransaction
                        .add(R.id.frame_container, fragment, tag)
                        .commitAllowingStateLoss();
            } else {
                fragmentTransaction
                        .replace(R.id.frame_container, fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Dismisses any dialog already showing so only one is kept. Tapping its action opens the
     * appointment detail for scheduleId on the back stack.
     */
    private void showAppointmentReminderDialog(String scheduleId) {
        if (appointmentDialog != null && appointmentDialog.isShowing()) {
            appointmentDialog.dismiss();
            appointmentDialog = null;
        }

        appointmentDialog = Dialogs.showConsultationDialog(this, LocalManager.Companion.getConvertedString(this, R.string.consultation_reminder), LocalManager.Companion.getConvertedString(this, R.string.consultation_reminder_subtext),
                R.color.orange_f5AA58, R.drawable.calendar_icon, () -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("ScheduleId", scheduleId);
                    switchFragment(new UpcomingAppointmentDetailFragment(), true, bundle);
                });
    }

    /**
     * Same single-dialog rule as the reminder, but with the push's own title and message and a
     * video call icon.
     */
    private void showDoctorStartedCallDialog(final String scheduleId, String tittle, String message) {
        if (appointmentDialog != null && appointmentDialog.isShowing()) {
            appointmentDialog.dismiss();
            appointmentDialog = null;
        }

        appointmentDialog = Dialogs.showConsultationDialog(this, tittle, message, R.color.green_color, R.drawable.video_call_icon,
                () -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("ScheduleId", scheduleId);
                    switchFragment(new UpcomingAppointmentDetailFragment(), true, bundle);
                });
    }


    /**
     * The result goes only to a visible PaymentFragment or OffersAndPolicyPaymentFragment on top,
     * and is dropped otherwise. Errors thrown while forwarding are logged.
     */
    @Override
    public void onPaymentSuccess(String orderId, PaymentData paymentData) {
        try {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null && currentFragment.isVisible() && currentFragment instanceof PaymentFragment)
                ((PaymentFragment) currentFragment).onPaymentSuccess(orderId, paymentData);
            if (currentFragment != null && currentFragment.isVisible() && currentFragment instanceof OffersAndPolicyPaymentFragment)
                ((OffersAndPolicyPaymentFragment) currentFragment).onPaymentSuccess(orderId, paymentData);
        } catch (Exception e) {
            Tracer.error("com.merchant", e.getMessage());
        }
    }

    /**
     * Only the error code and message are forwarded; the PaymentData is not passed on.
     */
    @Override
    public void onPaymentError(int code, String message, PaymentData paymentData) {
        try {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null && currentFragment.isVisible() && currentFragment instanceof PaymentFragment)
                ((PaymentFragment) currentFragment).onPaymentError(code, message);
            if (currentFragment != null && currentFragment.isVisible() && currentFragment instanceof OffersAndPolicyPaymentFragment)
                ((OffersAndPolicyPaymentFragment) currentFragment).onPaymentError(code, message);
        } catch (Exception e) {
            Tracer.error("com.merchant", e.getMessage() + e);
        }
    }

    /**
     * Stores the id for a later getAfqChildId call; a second call overwrites it.
     */
    public void afqChildAdded(String childId) {
        this.childId = childId;
    }

    public String getAfqChildId() {
        return this.childId;
    }

    /**
     * Same lookup as the city picker getter; the listener holds no state, so a fresh instance
     * behaves like a stored one.
     */
    public MyAddressChangedListener getAddressChangedListener() {
        return myAddressChangedListener == null ? new MyAddressChangedListener() : myAddressChangedListener;
    }

    public class MyAddressChangedListener implements AddressChangeListener {
        /**
         * Pops the address list if it is on top, then hands the address to the order summary or
         * diagnostic order screen underneath; other screens ignore it.
         */
        @Override
        public void onAddressChangedSuccess(Models.AddressDetailModel addressDetailModel) {

            ProgressHelper.hideProgressDialog();
            Fragment fragment = getCurrentFragment();
            if (getSupportFragmentManager() != null && fragment instanceof AddressListFragment) {
                try {
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception e) {
                    Tracer.error(e);
                }
            }

            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                if (currentFragment instanceof OrderSummaryFragment)
                    ((OrderSummaryFragment) currentFragment).setAddress(addressDetailModel);
                else if (currentFragment instanceof DiagnosticPlaceOrderFragment)
                    ((DiagnosticPlaceOrderFragment) currentFragment).setAddress(addressDetailModel);
            }
        }

    }

    public MyPrescriptionSelectedListener getPrescriptionSelectedListener() {
        return myPrescriptionSelectedListener == null ? new MyPrescriptionSelectedListener() : myPrescriptionSelectedListener;
    }

    public class MyPrescriptionSelectedListener implements PrescriptionSelectedListener {
        /**
         * Pops the prescription list if it is on top, then passes the chosen prescriptions to the
         * upload screen or the diagnostic pager underneath.
         */
        @Override
        public void prescriptionSelected(ArrayList<PrescriptionModel> addressDetailModelArrayList) {

            ProgressHelper.hideProgressDialog();
            Fragment fragment = getCurrentFragment();
            if (getSupportFragmentManager() != null && fragment instanceof PrescriptionListFragment) {
                try {
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception e) {
                    Tracer.error(e);
                }
            }

            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                if (currentFragment instanceof UploadPrescriptionFragment)
                    ((UploadPrescriptionFragment) currentFragment).addPrescriptionList(addressDetailModelArrayList);
                else if (currentFragment instanceof DiagnosticViewPagerFragment)
                    ((DiagnosticViewPagerFragment) currentFragment).addList(addressDetailModelArrayList);
            }
        }

    }


    /**
     * The dialog text depends on whether a payment is in progress. On PaymentFragment it shows the
     * verified text with OK; otherwise it shows a thank-you with a schedule appointment button.
     */
    private void showEmailVerifiedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_email_verified, null);
        builder.setView(layout);
        EmailVerifiedHolder emailVerifiedHolder = new EmailVerifiedHolder(layout);

        final AlertDialog d;
        // show() builds and displays the dialog at once; the texts below are set on views the
        // dialog already shows.
        d = builder.show();
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof PaymentFragment) {
            emailVerifiedHolder.emailVerifiedText.setText(LocalManager.Companion.getConvertedString(this,R.string.email_verified_text));
            emailVerifiedHolder.okTextView.setText(LocalManager.Companion.getConvertedString(this,R.string.ok));
        } else {
            emailVerifiedHolder.emailVerifiedText.setText(LocalManager.Companion.getConvertedString(this,R.string.thanks_for_confirming));
            emailVerifiedHolder.okTextView.setText(LocalManager.Companion.getConvertedString(this,R.string.schedule_appointment));
        }


        emailVerifiedHolder.okTextView.setOnClickListener(view -> {
            // The click marks the email verified, lets a visible PaymentFragment continue or
            // resets to a new TabFragment, then dismisses the dialog.
            preferences.setEmailVerified(true);
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment.isVisible() && fragment instanceof PaymentFragment) {
                ((PaymentFragment) fragment).onEmailVerifiedSucess();
            } else
                clearFragmentInStack(new TabFragment());

            d.dismiss();
        });
    }

    /**
     * Holds the two views of the email verified layout that showEmailVerifiedDialog fills in.
     */
    class EmailVerifiedHolder {

        TypefaceCustomTextView okTextView;
        TextView emailVerifiedText;

        EmailVerifiedHolder(View view) {
            okTextView = view.findViewById(R.id.ok_text_view);
            emailVerifiedText = view.findViewById(R.id.email_verified_text);


        }
    }

    /**
     * Returns the installed package's versionName, or an empty string when the package lookup
     * fails.
     */
    public String getCurrentVersionName() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package details; versionName comes with the basic info.
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Tracer.error(e);
        }
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

}
