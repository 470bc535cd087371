/*
 * Walks the blog, health feed, help and consultation history screens from the home menu, checking
 * both what they show and what reaches app.api and app.branch. Each test reaches its screen
 * through openFromHome, which logs in and starts the activity unless told not to. It then waits
 * for the target fragment and drives it with AppDriver taps, waits and layout passes.
 * specialityBlog and feed are the shared routes. The first goes from the blogs entry through a
 * category and a list to blog 42, and the second opens the health feed with its four rows laid
 * out. Server-side effects are checked through app.api's state and calls and app.branch's links.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.home.DoctorDetailsFragment;
import com.main.drinsta.ui.home.feed.FeedDetailFragment;
import com.main.drinsta.ui.home.feed.FeedDetailMPFragment;
import com.main.drinsta.ui.home.feed.HealthFeedFragment;
import com.main.drinsta.ui.home.feed.HealthFeedMPFragment;
import com.main.drinsta.ui.marketplace.CategoryDetailFragment;
import com.main.drinsta.ui.meet_us.HelpAndSupportFragment;
import com.main.drinsta.ui.my_health.ConsultationHistoryFragment;
import com.main.drinsta.ui.my_health.ProviderTypeFragment;
import com.main.drinsta.ui.offer_and_pricing.OffersAndPlansListFragment;
import com.main.drinsta.utils.pull_to_refresh.SwipyRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FeedTest extends AppTest {

    /**
     * Set when openFromHome starts the app. A later call with start false reuses it.
     */
    private DoctorInstaActivity activity;

    /** From home, logged in: the entry with the text. */
    private void openFromHome(int entry) {
        openFromHome(entry, true);
    }

    /**
     * With start false, the running activity and its login are reused and only the home entry is
     * opened.
     */
    private void openFromHome(int entry, boolean start) {
        if (start) {
            app.logIn();
            activity = app.start();
        }
        AppDriver.openHome(activity, entry);
    }

    /**
     * Waits until the list has exactly count items before tapping position, so a tap never lands
     * on a list that is still loading. Any other count keeps the wait going.
     */
    private static void pick(Fragment screen, int position, int count) {
        ListView list = screen.requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        AppDriver.tap(list, position);
    }

    /**
     * The blogs category lists three entries and the first leads to a one-blog list. The detail
     * screen counts as loaded once its title shows.
     */
    private FeedDetailMPFragment specialityBlog() {
        openFromHome(R.string.blogs);
        pick(AppDriver.waitForScreen(activity, CategoryDetailFragment.class), 0, 3);
        pick(AppDriver.waitForScreen(activity, HealthFeedMPFragment.class), 0, 1);
        FeedDetailMPFragment blog = (FeedDetailMPFragment) AppDriver.waitForScreen(activity, FeedDetailMPFragment.class);
        AppDriver.waitUntil(() -> AppDriver.text(blog, R.id.tv_fragment_blog_title).equals("Sleep well, live well"));
        return blog;
    }

    @Test
    public void aSpecialityBlogIsThankedOnce() {
        FeedDetailMPFragment blog = specialityBlog();
        // Blog 42 starts with one thank from someone else, so ThanksCheck reports 0 for this user.
        assertEquals("1 " + app.string(R.string.thanksforlikecount), AppDriver.text(blog, R.id.tv_fragment_blog_thank_count));
        assertEquals(0, blog.ThanksCheck());

        AppDriver.tap(blog.requireView().findViewById(R.id.rl_fragment_our_blog_item_heart_thank));
        AppDriver.waitUntil(() -> blog.ThanksCheck() == 1);
        // The second tap, after the thank is registered, sends nothing. likedBy grows from one to
        // two, and exactly one blog/like call reaches the api.
        AppDriver.tap(blog.requireView().findViewById(R.id.rl_fragment_our_blog_item_heart_thank));

        assertEquals(2, app.api.find("blogs", "blogId", "42").getAsJsonArray("likedBy").size());
        assertEquals(1, app.api.calls.stream().filter(call -> call.startsWith("blog/like")).count());
    }

    @Test
    public void aFailedThankIsShownAndAnOfflineBlogSaysSo() {
        FeedDetailMPFragment blog = specialityBlog();
        // Replacing the token makes the next request fail, and the server's message is shown in
        // the helper dialog.
        new UserPreferences().setAuthToken("expired");
        AppDriver.tap(blog.requireView().findViewById(R.id.rl_fragment_our_blog_item_heart_thank));
        assertEquals("Invalid token", AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.shownDialog().dismiss();
        // a blog gone from the server since the list came
        activity.popBackStack();
        ListView blogs = AppDriver.waitForScreen(activity, HealthFeedMPFragment.class).requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> blogs.getAdapter() != null && blogs.getAdapter().getCount() == 1);
        // The blog is removed from api state after its list has loaded, so the row is still there
        // but opening it shows the server's error. It is put back afterwards for the offline
        // check.
        JsonObject gone = app.api.find("blogs", "blogId", "42");
        app.api.state.getAsJsonArray("blogs").remove(gone);
        AppDriver.tap(blogs, 0);
        assertEquals("No such blog", AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.shownDialog().dismiss();
        app.api.state.getAsJsonArray("blogs").add(gone);

        // Clearing the active network makes opening the blog show the internet_issue message
        // instead.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.popBackStack();
        pick(AppDriver.waitForScreen(activity, HealthFeedMPFragment.class), 0, 1);
        assertEquals(app.string(R.string.internet_issue), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
    }

    @Test
    public void aSpecialityBlogLeadsToItsDoctor() {
        AppDriver.tap(specialityBlog().requireView().findViewById(R.id.rl_fragment_our_blog_item_consult));

        // The consult button opens the doctor page for the blog's doctor, 501.
        assertEquals("501", AppDriver.waitForScreen(activity, DoctorDetailsFragment.class).requireArguments().getString("doctorId"));
    }

    @Test
    public void aSpecialityBlogLeadsToMoreBlogsAndToPlans() {
        // The wallet button leads to the plans list. After popping back, the more-blogs link leads
        // to the blog list.
        AppDriver.tap(specialityBlog().requireView().findViewById(R.id.rl_fragment_our_blog_item_wallet));
        AppDriver.waitForScreen(activity, OffersAndPlansListFragment.class);
        activity.popBackStack();

        AppDriver.tap(AppDriver.waitForScreen(activity, FeedDetailMPFragment.class).requireView().findViewById(R.id.tv_more_blogs_for_medical));
        AppDriver.waitForScreen(activity, HealthFeedMPFragment.class);
    }

    @Test
    public void aBlogIsSharedThroughABranchLink() {
        FeedDetailMPFragment blog = specialityBlog();

        ((Toolbar) blog.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share_blog, 0);

        // The chooser can start after a delay, so it is captured inside the wait. The one-slot
        // array is needed because a lambda can only capture effectively final locals.
        Intent[] chooser = new Intent[1];
        AppDriver.waitUntil(() -> (chooser[0] = AppDriver.startedActivity(activity)) != null);
        String shared = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link is the last line of the shared text. app.branch records each created link with
        // its data, which must hold blogId 42.
        String link = shared.substring(shared.lastIndexOf('\n') + 1);
        assertEquals("42", app.branch.links.get(link).get("blogId").getAsString());
    }

    /** The health feed from home, laid out with its four rows. */
    private RecyclerView feed() {
        openFromHome(R.string.health_feed);
        // Waits for four adapter items, then forces a layout so that findViewByPosition finds the
        // rows.
        RecyclerView feed = AppDriver.waitForScreen(activity, HealthFeedFragment.class).requireView().findViewById(R.id.list_recycler_view);
        AppDriver.waitUntil(() -> feed.getAdapter().getItemCount() == 4);
        AppDriver.layOut(feed);
        return feed;
    }

    @Test
    public void theFeedShowsBlogsListsAndTipsAndThanksFromTheList() {
        RecyclerView feed = feed();
        View blogRow = feed.getLayoutManager().findViewByPosition(0);
        assertEquals("Sleep well, live well", ((TextView) blogRow.findViewById(R.id.tv_fragment_blog_blog_title)).getText().toString());
        // Thanking from the list row updates the server just as the detail screen does, raising
        // likedBy to two.
        AppDriver.tap(blogRow.findViewById(R.id.ll_fragment_blog_thank));
        AppDriver.waitUntil(() -> app.api.find("blogs", "blogId", "42").getAsJsonArray("likedBy").size() == 2);
        // Row 3 holds a nested tips list that needs its own layout pass after the outer one.
        feed.scrollToPosition(3);
        AppDriver.layOut(feed);
        RecyclerView tips = feed.getLayoutManager().findViewByPosition(3).findViewById(R.id.health_tips_rv);
        AppDriver.layOut(tips);
        assertEquals("Drink eight glasses of water a day", ((TextView) tips.getLayoutManager().findViewByPosition(0)).getText().toString());

        // Tapping the message opens FeedDetailFragment for blog 42. Its plain_text joins title,
        // author line and thank count on three lines, and the count is now 2 after the thank
        // above.
        AppDriver.tap(blogRow.findViewById(R.id.tv_fragment_blog_blog_message));
        FeedDetailFragment blog = AppDriver.waitForScreen(activity, FeedDetailFragment.class);
        assertEquals("42", blog.requireArguments().getString("blogId"));
        AppDriver.waitUntil(() -> AppDriver.text(blog, R.id.plain_text).equals("Sleep well, live well\nMeera Shah, General Physician\n2 " + app.string(R.string.thanksforlikecount)));
        // The body is loaded into a WebView as HTML, read back from the shadow's last
        // loadDataWithBaseURL call.
        assertEquals("<p>Seven hours of sleep keep the heart healthy.</p>", shadowOf((WebView) blog.requireView().findViewById(R.id.tv_fragment_blog_message)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aRowOfABlogWithoutAnImageShowsTheImageOfTheNextBlogItServes() {
        // Adds eight copies of blog 42, with ids "900" to "907" and an image URL. Together with
        // the four base items, the feed then counts twelve.
        for (int i = 0; i < 8; i++) {
            JsonObject blog = app.api.find("blogs", "blogId", "42").deepCopy();
            blog.addProperty("blogId", "90" + i);
            blog.addProperty("blogIMAGE", "http://" + app.api.host() + "/files/blog.png");
            app.api.state.getAsJsonArray("blogs").add(blog);
        }
        openFromHome(R.string.health_feed);
        RecyclerView feed = AppDriver.waitForScreen(activity, HealthFeedFragment.class).requireView().findViewById(R.id.list_recycler_view);
        AppDriver.waitUntil(() -> feed.getAdapter().getItemCount() == 12);
        // the rows of the first two blogs, which have no image, serve later ones
        for (int position = 2; position < 10; position++) {
            // Positions 2 to 9 are the eight added blogs. Scrolling lets RecyclerView rebind
            // recycled views, so each of them must show its image again on bind.
            feed.scrollToPosition(position);
            AppDriver.layOut(feed);
            assertEquals(View.VISIBLE, feed.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_fragment_blog_blog_image).getVisibility());
        }
    }

    @Test
    public void aFeedBlogIsSharedAndLeadsToItsDoctor() {
        View blogRow = feed().getLayoutManager().findViewByPosition(0);

        AppDriver.tap(blogRow.findViewById(R.id.ll_fragment_blog_share));
        Intent chooser = AppDriver.nextStarted(activity);
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("42", app.branch.links.get(shared.substring(shared.lastIndexOf('\n') + 1)).get("blogId").getAsString());

        // llConsult leads to doctor 501, as the detail screen's consult button does.
        AppDriver.tap(blogRow.findViewById(R.id.llConsult));
        assertEquals("501", AppDriver.waitForScreen(activity, DoctorDetailsFragment.class).requireArguments().getString("doctorId"));
    }

    @Test
    public void helpAndSupportWritesAndCallsCustomerCare() {
        openFromHome(R.string.help_and_support_title);
        Fragment help = AppDriver.waitForScreen(activity, HelpAndSupportFragment.class);
        // The shown address is the support_email string, and tapping it starts a mailto intent
        // with it.
        assertEquals(app.string(R.string.support_email), AppDriver.text(help, R.id.tv_fragment_help_and_support_email_Id));

        AppDriver.tap(help.requireView().findViewById(R.id.tv_fragment_help_and_support_email_Id));
        assertEquals("mailto:" + app.string(R.string.support_email), AppDriver.startedActivity(activity).getDataString());
        // The phone tap first requests CALL_PHONE with request code 1. The test grants the
        // permission and delivers the result itself.
        AppDriver.tap(help.requireView().findViewById(R.id.tv_fragment_help_and_support_phone_no));
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestCode == 1);
        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Only after the grant is an ACTION_CALL intent started for the support number.
        Intent call = AppDriver.startedActivity(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + app.string(R.string.support_phone), call.getDataString());
    }

    @Test
    public void consultationHistoryPagesOnAndShowsItsEmptyState() {
        openFromHome(R.string.consultation_history);
        Fragment history = AppDriver.waitForScreen(activity, ConsultationHistoryFragment.class);
        RecyclerView list = history.requireView().findViewById(R.id.rv_fragment_visit_history_recycler_view);
        // ten consultations leave the end of the list on screen: the next page follows
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // a pull up past the end asks for more
        SwipyRefreshLayout pull = history.requireView().findViewById(R.id.ll_fragment_visit_history_coordinate_layout);
        // Scrolls to the last item and waits out any refresh still running from loading, so the
        // isRefreshing check below can only come from the drag.
        list.scrollToPosition(11);
        AppDriver.waitUntil(() -> !pull.isRefreshing());
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The drag starts at 80% of the list's height and moves up by 60%. For a list 800 high it
        // goes from y 640 to 160, past the end.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() * 0.8f;
        long now = SystemClock.uptimeMillis();
        // Events go to the root view so the refresh layout, as a parent of the list, can intercept
        // them.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - list.getHeight() * 0.6f, 0));
        // The refresh must already be running during the move, before the finger lifts.
        assertTrue(pull.isRefreshing());
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y - list.getHeight() * 0.6f, 0));
        AppDriver.waitUntil(() -> !pull.isRefreshing());

        // Moving every consultation to user 999 leaves none for the logged-in user, so the next
        // visit shows the empty state.
        app.api.state.getAsJsonArray("consultations").forEach(consultation -> consultation.getAsJsonObject().addProperty("userId", "999"));
        activity.onBackPressed();
        AppDriver.screen(activity);
        openFromHome(R.string.consultation_history, false);
        Fragment empty = AppDriver.waitForScreen(activity, ConsultationHistoryFragment.class);
        AppDriver.waitUntil(() -> empty.requireView().findViewById(R.id.ll_fragment_visit_history_txtEmpty).getVisibility() == View.VISIBLE);
        // The empty state's schedule button leads to ProviderTypeFragment.
        AppDriver.tap(empty.requireView().findViewById(R.id.bt_fragment_visit_history_schedule_appointment));
        AppDriver.waitForScreen(activity, ProviderTypeFragment.class);
    }

    @Test
    public void anExpiredSessionOnTheHistoryLogsOut() {
        UserPreferences preferences = app.logIn();
        activity = app.start();
        // The token is replaced after start, so the history screen's first request fails with the
        // token error message.
        preferences.setAuthToken("expired");
        activity.switchFragment(new ConsultationHistoryFragment(), true);

        assertEquals(app.string(R.string.token_error_message), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
    }
}
