package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

public class ForumTest extends AppTest {

    @Test
    public void theBookmarkedTopicsAreListedAndOpen() {
        app.api.find("forums", "categoryId", "5").getAsJsonArray("bookmarkedBy").add(new JsonPrimitive("101"));
        app.logIn();
        DoctorInstaActivity activity = app.start();
        AppDriver.openHome(activity, R.string.bookmarks);
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof BookMarkFragment);
        RecyclerView topics = AppDriver.screen(activity).requireView().findViewById(R.id.rv_answer_list);
        AppDriver.waitUntil(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 1);
        AppDriver.layOut(topics);
        assertEquals("Anxiety", ((TextView) topics.getLayoutManager().findViewByPosition(0)).getText().toString());

        topics.getLayoutManager().findViewByPosition(0).performClick();

        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumCategoryDetailsFragment);
        Fragment topic = AppDriver.screen(activity);
        assertEquals(app.string(R.string.bookmarks), ((TextView) topic.requireView().findViewById(R.id.tv_toolbar)).getText().toString());
        AppDriver.waitUntil(() -> ((TextView) topic.requireView().findViewById(R.id.issue_TV)).getText().toString().equals("Anxiety"));
    }

    @Test
    public void aForumTopicIsBookmarkedOnBackThankedOnceAndAskedAbout() {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        AppDriver.openHome(activity, R.string.forum);
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumFragment);
        RecyclerView topics = AppDriver.screen(activity).requireView().findViewById(R.id.rv_answer_list);
        AppDriver.waitUntil(() -> topics.getAdapter() != null);
        AppDriver.layOut(topics);
        topics.getLayoutManager().findViewByPosition(0).performClick();
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumCategoryDetailsFragment);
        View topic = AppDriver.screen(activity).requireView();
        RecyclerView answers = topic.findViewById(R.id.answer_layout);
        AppDriver.waitUntil(() -> answers.getAdapter() != null);
        AppDriver.layOut(answers);
        View answer = answers.getLayoutManager().findViewByPosition(0);
        assertEquals(app.string(R.string.disclaimer) + " Answers are not a diagnosis.", ((TextView) topic.findViewById(R.id.tv_disclaimer)).getText().toString());
        assertEquals("2 Thank", ((TextView) answer.findViewById(R.id.thanksCountTV)).getText().toString());

        answer.findViewById(R.id.tv_forum_thank).performClick();
        AppDriver.waitUntil(() -> ((TextView) answer.findViewById(R.id.tv_forum_thank)).getText().toString().equals(app.string(R.string.thanked)));
        assertEquals("3 Thank", ((TextView) answer.findViewById(R.id.thanksCountTV)).getText().toString());
        answer.findViewById(R.id.tv_forum_thank).performClick();
        AppDriver.screen(activity);
        assertEquals(1, app.api.calls.stream().filter(call -> call.startsWith("forum/like")).count());
        assertEquals(3, app.api.find("forums", "categoryId", "5").getAsJsonArray("answers").get(0).getAsJsonObject().getAsJsonArray("likedBy").size());

        AppDriver.setOnline(false);
        topic.findViewById(R.id.tv_post_a_question_forum).performClick();
        AppDriver.screen(activity);
        assertEquals(app.string(R.string.internet_issue), ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        AppDriver.setOnline(true);
        topic.findViewById(R.id.tv_post_a_question_forum).performClick();
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof AFQFragment);
        activity.onBackPressed();
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumCategoryDetailsFragment);

        AppDriver.screen(activity).requireView().findViewById(R.id.iv_bookmark).performClick();
        activity.onBackPressed();
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ForumFragment);
        assertEquals(app.string(R.string.bookmark_saved_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(app.api.find("forums", "categoryId", "5").getAsJsonArray("bookmarkedBy").contains(new JsonPrimitive("101")));
    }
}
