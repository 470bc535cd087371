package com.main.drinsta;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.forum.BookMarkFragment;
import com.main.drinsta.ui.forum.ForumCategoryDetailsFragment;

import org.junit.Test;

public class ForumTest extends AppTest {

    @Test
    public void theBookmarkedTopicsAreListedAndOpen() {
        app.api.find("forums", "categoryId", "5").getAsJsonArray("bookmarkedBy").add(new JsonPrimitive("101"));
        app.logIn();
        DoctorInstaActivity activity = app.start();
        LinearLayout actions = activity.getTabFragment().requireView().findViewById(R.id.plain_actions);
        for (int i = 0; i < actions.getChildCount(); i++)
            if (((TextView) actions.getChildAt(i)).getText().toString().equals(app.string(R.string.bookmarks)))
                actions.getChildAt(i).performClick();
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
}
