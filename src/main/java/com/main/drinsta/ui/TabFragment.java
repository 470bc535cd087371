/*
 * Builds the logged-in home: a toolbar with message and notification counts, four tabs whose
 * choice the activity remembers, and buttons that open each section. Once the view exists, a
 * doctor-rating argument is handled first. The rating dialog is shown, and only its answer,
 * through switchToRateDoctorFragment, goes on to moveAccordingToPush; with no rating the push is
 * followed at once. Both the rating and the push arguments are removed once used, so coming back
 * to this screen does not repeat them. Finding a doctor first checks for free follow-ups.
 */
package com.main.drinsta.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.home.DoctorRatingBundle;
import com.main.drinsta.data.model.home.PushModel;
import com.main.drinsta.data.model.my_health.offer_detail.YourOfferDetailDataHelper;
import com.main.drinsta.data.model.splash.FollowUpModel;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.DialogDoctorRatingListener;
import com.main.drinsta.ui.appointment_booking.SelectPatientFragment;
import com.main.drinsta.ui.chat.ChatFragment;
import com.main.drinsta.ui.diagnostic.DiagnosticViewPagerFragment;
import com.main.drinsta.ui.doctorListing.SpecialityListForDoctor;
import com.main.drinsta.ui.forum.BookMarkFragment;
import com.main.drinsta.ui.forum.ForumCategoryDetailsFragment;
import com.main.drinsta.ui.forum.ForumFragment;
import com.main.drinsta.ui.home.AvailFreeFollowUpClass;
import com.main.drinsta.ui.home.feed.FeedDetailFragment;
import com.main.drinsta.ui.home.feed.HealthFeedFragment;
import com.main.drinsta.ui.home.hra.HealthAssessmentFragment;
import com.main.drinsta.ui.marketplace.CategoryDetailFragment;
import com.main.drinsta.ui.meet_us.HelpAndSupportFragment;
import com.main.drinsta.ui.my_health.ConsultationHistoryFragment;
import com.main.drinsta.ui.my_health.HealthRecordsViewPagerFragment;
import com.main.drinsta.ui.myaccount.profile.ProfileFragment;
import com.main.drinsta.ui.offer_and_pricing.OffersAndPolicyPaymentFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;

/**
 * The logged-in home: its tabs, the message and notification badges, and the way into each part of the app.
 * A push or deep link that opened the app is followed from here, after the rating of a finished consultation.
 */
public class TabFragment extends DoctorInstaFragment implements DialogDoctorRatingListener {

    /**
     * Tab titles in display order; a tab's index here is the position stored with setSelectedTab
     * and given back to showSelectedTab.
     */
    private static final int[] TABS = {R.string.home, R.string.my_health, R.string.forum, R.string.account};

    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * When true, a rating argument no longer opens the rating dialog; it is set after a rating is
     * sent, or from outside through setSkippedRating.
     */
    private boolean skippedRating;
    /**
     * The consultation being rated, kept so switchToRateDoctorFragment can send its schedule and
     * doctor ids.
     */
    private DoctorRatingBundle rating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.app_name));
        toolbar.inflateMenu(R.menu.main);
        // The shared main menu carries a next action that the home never uses, so it is hidden.
        toolbar.getMenu().findItem(R.id.action_next).setVisible(false);
        tabLayout = view.findViewById(R.id.tabs);
        for (int tab : TABS)
            tabLayout.addTab(tabLayout.newTab().setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), tab)));
        // The listener is added after the tabs, so the automatic selection of the first tab does
        // not reach it, and the label is set for tab 0 by hand just below. Each later choice is
        // saved in the activity and copied to the label.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getDoctorInstaActivity().setSelectedTab(tab.getPosition());
                ((TextView) view.findViewById(R.id.plain_text)).setText(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ((TextView) view.findViewById(R.id.plain_text)).setText(tabLayout.getTabAt(0).getText());
        addPlainAction(view, R.string.find_a_doctor, v -> findADoctor());
        addPlainAction(view, R.string.health_assessment, v -> getDoctorInstaActivity().switchFragment(new HealthAssessmentFragment(), true));
        addPlainAction(view, R.string.health_feed, v -> getDoctorInstaActivity().switchFragment(new HealthFeedFragment(), true));
        // The blog list is a category detail screen opened with the localized blogs title as its
        // category name.
        addPlainAction(view, R.string.blogs, v -> {
            Bundle bundle = new Bundle();
            bundle.putString("category name", LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.blogs));
            getDoctorInstaActivity().switchFragment(new CategoryDetailFragment(), true, bundle);
        });
        addPlainAction(view, R.string.health_records, v -> getDoctorInstaActivity().switchFragment(new HealthRecordsViewPagerFragment(), true));
        addPlainAction(view, R.string.lab_tests, v -> getDoctorInstaActivity().switchFragment(new DiagnosticViewPagerFragment(), true));
        addPlainAction(view, R.string.consultation_history, v -> getDoctorInstaActivity().switchFragment(new ConsultationHistoryFragment(), true));
        addPlainAction(view, R.string.forum, v -> getDoctorInstaActivity().switchFragment(new ForumFragment(), true));
        addPlainAction(view, R.string.bookmarks, v -> getDoctorInstaActivity().switchFragment(new BookMarkFragment(), true));
        addPlainAction(view, R.string.help_and_support_title, v -> getDoctorInstaActivity().switchFragment(new HelpAndSupportFragment(), true));
        addPlainAction(view, R.string.profile, v -> getDoctorInstaActivity().switchFragment(new ProfileFragment(), true));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar exists by now, so the badges can be filled; before onCreateView, updateMenu
        // does nothing.
        updateMenu();
        // The activity keeps the last tab across fragment recreation, so returning here reselects
        // it; for example, a stored 2 brings back the forum tab and its label.
        showSelectedTab(getDoctorInstaActivity().getSelectedTab());
        rating = getArguments() == null ? null : getArguments().getParcelable("doctor_rating_model");
        if (rating != null && !skippedRating) {
            // Removed before the dialog shows, so recreating the view, such as on return from
            // another screen, does not ask again.
            getArguments().remove("doctor_rating_model");
            DialogHelper.showDoctorRatingDialog(getDoctorInstaActivity(), rating.getDoctorPicture(), rating.getDoctorName(), rating.getDoctorSpeciality(), this);
        } else {
            // With no dialog to wait for, the push is followed straight away.
            moveAccordingToPush();
        }
    }

    /**
     * Finding a doctor: a free follow-up that the user still has is offered first.
     */
    private void findADoctor() {
        // Each free follow-up the user has comes back as one FollowUpModel; an empty list means
        // ordinary booking by speciality.
        requestList("followups", NetworkRequest.params(), FollowUpModel.class, followUps -> {
            if (followUps.isEmpty()) {
                getDoctorInstaActivity().switchFragment(new SpecialityListForDoctor(), true);
                return;
            }
            // The dialog gets the follow-up itself only when there is exactly one, so it can name
            // that doctor; with two or more it gets null.
            AvailFreeFollowUpClass.INSTANCE.showFollowUpDialog(getDoctorInstaActivity(), new AvailFreeFollowUpClass.DialogListener() {
                @Override
                public void negativeResponseFromDialog() {
                    getDoctorInstaActivity().switchFragment(new SpecialityListForDoctor(), true);
                }

                @Override
                public void onPositiveClickedFromDialog() {
                    // One follow-up books at once; with several, a doctor picker opens and its
                    // choice returns through onDoctorClick.
                    if (followUps.size() == 1)
                        bookFollowUp(followUps.get(0));
                    else
                        AvailFreeFollowUpClass.INSTANCE.selectDoctorDialog(getDoctorInstaActivity(), followUps);
                }

                @Override
                public void onDoctorClick(FollowUpModel followUp) {
                    bookFollowUp(followUp);
                }
            }, followUps.size() == 1 ? followUps.get(0) : null);
        });
    }

    /** Books the follow-up's doctor, free, as the follow-up of its consultation. */
    private void bookFollowUp(FollowUpModel followUp) {
        // The keys match those CalendarFragment reads and parses as integers, so each id must be a
        // numeric string; bookingType, appointmentType and followUp are fixed at "1" for a
        // follow-up.
        Bundle bundle = new Bundle();
        bundle.putString("specialist", followUp.getSpecialistId());
        bundle.putString("doctorId", followUp.getDoctorId());
        bundle.putString("bookingType", "1");
        bundle.putString("appointmentType", "1");
        bundle.putString("followUp", "1");
        // Ties the new booking to the follow-up's schedule; CalendarFragment falls back to "0"
        // when this key is absent.
        bundle.putString("followUpSchId", followUp.getScheduleId());
        getDoctorInstaActivity().switchFragment(new SelectPatientFragment(), true, bundle);
    }

    public void showSelectedTab(int tabIndex) {
        // getTabAt gives null for an index outside 0 to 3, and then no tab is selected.
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab != null)
            tab.select();
        getDoctorInstaActivity().setSelectedTab(tabIndex);
    }

    /**
     * Shows the unread message and notification counts on their menu items.
     */
    public void updateMenu() {
        // This can be called before onCreateView, while toolbar is still null, and then does
        // nothing.
        if (toolbar == null)
            return;
        // Counts are read on each call, so calling this after a count changes updates the titles,
        // for example to "Messages 3".
        UserPreferences preferences = new UserPreferences();
        Menu menu = toolbar.getMenu();
        menu.findItem(R.id.action_message).setTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.messages) + " " + preferences.getMessageCount());
        menu.findItem(R.id.action_notification).setTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.notifications) + " " + preferences.getNotificationCount());
    }

    public void setSkippedRating(boolean skippedRating) {
        this.skippedRating = skippedRating;
    }

    @Override
    public void switchToRateDoctorFragment(float rating) {
        // A rating of 0 is taken as no rating, and nothing is sent; either way the push is
        // followed next, without waiting for the request.
        if (rating > 0 && this.rating != null) {
            request("doctor/rate", NetworkRequest.params("scheduleId", this.rating.getScheduleId(), "doctorId", this.rating.getDoctorId(), "rating", rating), response -> {
                // Once the rating is stored, a later view skips the dialog even if a rating
                // argument is present again.
                setSkippedRating(true);
            });
        }
        moveAccordingToPush();
    }

    /**
     * Opens the screen that the push or deep link names, once.
     */
    public void moveAccordingToPush() {
        PushModel pushModel = getArguments() == null ? null : getArguments().getParcelable("push_model");
        if (pushModel == null || pushModel.getPushType() == null)
            return;
        // Removed before navigating, so the push opens its screen only once even if this
        // fragment's view is created again.
        getArguments().remove("push_model");
        Bundle bundle = new Bundle();
        // Push types are compared as strings; "4" opens the chat with the push's doctor and
        // schedule.
        if (pushModel.getPushType().equals("4")) {
            bundle.putString("ScheduleId", pushModel.getScheduleId());
            bundle.putString("doctorId", pushModel.getChatDoctorId());
            bundle.putString("doctorName", pushModel.getChatDoctorName());
            getDoctorInstaActivity().switchFragment(new ChatFragment(), true, bundle);
        } else if (pushModel.getPushType().equals("15")) {
            // A forum category push opens that category by its numeric id.
            bundle.putInt("category Id", pushModel.getForumCategoryId());
            getDoctorInstaActivity().switchFragment(new ForumCategoryDetailsFragment(), true, bundle);
        } else if (pushModel.getPushType().equals("5") || pushModel.getPushType().equals("10")) {
            // an offer opens as the offers list opens it
            requestList("offers", NetworkRequest.params(), YourOfferDetailDataHelper.class, offers -> {
                // The offer id from the API is a number and the pushed one a string, so offer 42
                // matches "42"; if none matches, nothing opens.
                for (YourOfferDetailDataHelper offer : offers)
                    if (String.valueOf(offer.getOfferId()).equals(pushModel.getOfferId())) {
                        bundle.putParcelable("offer detail", offer);
                        getDoctorInstaActivity().switchFragment(new OffersAndPolicyPaymentFragment(), true, bundle);
                    }
            });
        } else if (pushModel.getPushType().equals("6")) {
            // The prescription opens in the PDF viewer, which reads the same url and title keys
            // that WebViewFragment reads.
            bundle.putString("url", pushModel.getPrescriptionUrl());
            bundle.putString("title", LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.prescriptions));
            getDoctorInstaActivity().switchFragment(new PDFFragment(), true, bundle);
        } else if (!TextUtils.isEmpty(pushModel.getBlogId())) {
            // Any other type with a blog id opens that blog, marked as reached from a push; the
            // blog is checked before the schedule, so a push with both opens the blog.
            bundle.putString("blogId", pushModel.getBlogId());
            bundle.putString("come from", "push");
            getDoctorInstaActivity().switchFragment(new FeedDetailFragment(), true, bundle);
        } else if (!TextUtils.isEmpty(pushModel.getScheduleId())) {
            // Failing that, a schedule id opens the upcoming appointment; a push with neither does
            // nothing.
            bundle.putString("ScheduleId", pushModel.getScheduleId());
            getDoctorInstaActivity().switchFragment(new UpcomingAppointmentDetailFragment(), true, bundle);
        }
    }
}
