/*
 * Robolectric tests of the forum screens, run against the fake API held in app.api and driven
 * through AppDriver. Each test logs in, starts DoctorInstaActivity and opens an entry from home,
 * then checks both what the screens show and what the fake API recorded: its stored forum and user
 * records and the list of calls it received. The first test seeds a bookmark before start-up and
 * expects the bookmarks list to show and open it. The second goes from the forum list into a
 * topic, thanks an answer twice, asks a question first offline and then online, and bookmarks the
 * topic on the way back.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.forum.BookMarkFragment;
import com.main.drinsta.ui.forum.ForumCategoryDetailsFragment;
import com.main.drinsta.ui.forum.ForumFragment;
import com.main.drinsta.ui.home.afq.AFQFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ForumTest extends AppTest {

    @Test
    public void theBookmarkedTopicsAreListedAndOpen() {
        // The bookmark is written into category 5's forum record before logIn and start, so it is
        // already there when the bookmarks list loads; "101" is the user id the other test finds
        // its asked question under.
        app.api.find("forums", "categoryId", "5").getAsJsonArray("bookmarkedBy").add(new JsonPrimitive("101"));
        app.logIn();
        DoctorInstaActivity activity = app.start();
        AppDriver.openHome(activity, R.string.bookmarks);
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof BookMarkFragment);
        RecyclerView topics = AppDriver.screen(activity).requireView().findViewById(R.id.rv_answer_list);
        // The item count of exactly one also proves that topics nobody bookmarked are left out.
        AppDriver.waitUntil(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no row views until it is laid out, so without this
        // findViewByPosition(0) returns null.
        AppDriver.layOut(topics);
        // Each row is itself the TextView, so the view at position 0 is cast directly and holds
        // the topic name.
        assertEquals("Anxiety", ((TextView) topics.getLayoutManager().findViewByPosition(0)).getText().toString());

        AppDriver.tap(topics.getLayoutManager().findViewByPosition(0));

        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumCategoryDetailsFragment);
        Fragment topic = AppDriver.screen(activity);
        // A topic opened from the bookmarks list keeps the bookmarks title in its toolbar rather
        // than showing the topic name.
        assertEquals(app.string(R.string.bookmarks), ((TextView) topic.requireView().findViewById(R.id.tv_toolbar)).getText().toString());
        // The topic name arrives after the screen opens, so this waits for the text instead of
        // asserting it at once.
        AppDriver.waitUntil(() -> ((TextView) topic.requireView().findViewById(R.id.issue_TV)).getText().toString().equals("Anxiety"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aForumTopicIsBookmarkedOnBackThankedOnceAndAskedAbout() {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        AppDriver.openHome(activity, R.string.forum);
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumFragment);
        RecyclerView topics = AppDriver.screen(activity).requireView().findViewById(R.id.rv_answer_list);
        AppDriver.waitUntil(() -> topics.getAdapter() != null);
        AppDriver.layOut(topics);
        AppDriver.tap(topics.getLayoutManager().findViewByPosition(0));
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumCategoryDetailsFragment);
        View topic = AppDriver.screen(activity).requireView();
        RecyclerView answers = topic.findViewById(R.id.answer_layout);
        AppDriver.waitUntil(() -> answers.getAdapter() != null);
        AppDriver.layOut(answers);
        View answer = answers.getLayoutManager().findViewByPosition(0);
        // The disclaimer view shows the localized disclaimer label, a space, and then the topic's
        // own disclaimer sentence.
        assertEquals(app.string(R.string.disclaimer) + " Answers are not a diagnosis.", ((TextView) topic.findViewById(R.id.tv_disclaimer)).getText().toString());
        // The first answer starts with two thanks, so one thank from this user should make it
        // three.
        assertEquals("2 Thank", ((TextView) answer.findViewById(R.id.thanksCountTV)).getText().toString());

        AppDriver.tap(answer.findViewById(R.id.tv_forum_thank));
        // The label switching to "thanked" is the sign that the thank was accepted, and the count
        // is read only after it.
        AppDriver.waitUntil(() -> ((TextView) answer.findViewById(R.id.tv_forum_thank)).getText().toString().equals(app.string(R.string.thanked)));
        assertEquals("3 Thank", ((TextView) answer.findViewById(R.id.thanksCountTV)).getText().toString());
        // A second tap on an answer already thanked must not send another request: the filter
        // counts exactly one call whose path starts with forum/like.
        AppDriver.tap(answer.findViewById(R.id.tv_forum_thank));
        // The returned screen is discarded; it is called between the tap and the checks that
        // follow, as after other taps here.
        AppDriver.screen(activity);
        assertEquals(1, app.api.calls.stream().filter(call -> call.startsWith("forum/like")).count());
        // On the fake API's side the first answer's likedBy now has three entries, the two seeded
        // plus this user.
        assertEquals(3, app.api.find("forums", "categoryId", "5").getAsJsonArray("answers").get(0).getAsJsonObject().getAsJsonArray("likedBy").size());

        // With the network off, asking does not open the question screen; the internet_issue
        // snackbar appears instead.
        AppDriver.setOnline(false);
        AppDriver.tap(topic.findViewById(R.id.tv_post_a_question_forum));
        AppDriver.screen(activity);
        assertEquals(app.string(R.string.internet_issue), ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        AppDriver.setOnline(true);
        // the bar goes by itself, uncovering the button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppDriver.tap(topic.findViewById(R.id.tv_post_a_question_forum));
        Fragment ask = AppDriver.waitForScreen(activity, AFQFragment.class);
        // Submit is the child at index 1 of the question screen's plain_actions row.
        Button submit = (Button) ((LinearLayout) ask.requireView().findViewById(R.id.plain_actions)).getChildAt(1);
        AppDriver.tap(submit);
        // An empty question is refused with an error on the field itself.
        assertEquals(app.string(R.string.type_your_question), ((EditText) ask.requireView().findViewById(R.id.et_afq_question)).getError().toString());
        ((EditText) ask.requireView().findViewById(R.id.et_afq_question)).setText("Can anxiety cause headaches?");
        AppDriver.tap(submit);
        // A sent question returns to the topic screen and shows the question_sent toast.
        AppDriver.waitForScreen(activity, ForumCategoryDetailsFragment.class);
        assertEquals(app.string(R.string.question_sent), ShadowToast.getTextOfLatestToast());
        // The question is stored as the first entry of user 101's questions.
        assertEquals("Can anxiety cause headaches?", app.api.user("101").getAsJsonArray("questions").get(0).getAsString());

        View bookmark = AppDriver.screen(activity).requireView().findViewById(R.id.iv_bookmark);
        // tinted white, then red: either state stands out from what is behind it, and they differ
        int[] unmarked = middleAndCorner(bookmark);
        AppDriver.tap(bookmark);
        int[] marked = middleAndCorner(bookmark);
        assertNotEquals(unmarked[1], unmarked[0]);
        assertNotEquals(marked[1], marked[0]);
        // The middle pixel must change when the bookmark is tapped, so the two states look
        // different.
        assertNotEquals(unmarked[0], marked[0]);
        // The toast and the stored bookmark are checked only after leaving the topic, because the
        // bookmark is saved on back rather than on the tap.
        activity.onBackPressed();
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumFragment);
        assertEquals(app.string(R.string.bookmark_saved_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(app.api.find("forums", "categoryId", "5").getAsJsonArray("bookmarkedBy").contains(new JsonPrimitive("101")));
    }

    /** The colours at the middle and at a corner of a view, as its laid-out window draws it. */
    private static int[] middleAndCorner(View view) {
        // The root view is drawn, not the bookmark alone, so the bitmap uses the same coordinates
        // as getLocationInWindow and includes what lies behind the icon.
        View window = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle is the window position plus half the size, and the corner is one pixel inside
        // the top-left edge; for a 48 by 48 view at (100, 40) that gives (124, 64) and (101, 41).
        return new int[]{drawn.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2), drawn.getPixel(at[0] + 1, at[1] + 1)};
    }
}
