/*
 * Builds the health feed. It inflates fragment_list, attaches a HealthFeedAdapter with back stack
 * enabled and the Health_Feed source, and requests blog/list with no parameters. The parsed
 * BlogListModel list goes to adapter.updateBlogList. The two static fields are shared with other
 * screens; FeedDetailFragment sets isCurrentBlogLiked after a successful thanks.
 */
package com.main.drinsta.ui.home.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.BlogListModel;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;

import java.util.List;

/**
 * The health feed: blogs, curated lists and health tips.
 */
public class HealthFeedFragment extends DoctorInstaFragment {

    /**
     * Static, so it outlives any one fragment instance and keeps its value until some code resets
     * it.
     */
    public static boolean isCurrentBlogLiked;
    public static int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = titledScreen(inflater, container, R.layout.fragment_list, R.string.health_feed);
        RecyclerView feed = view.findViewById(R.id.list_recycler_view);
        feed.setLayoutManager(new LinearLayoutManager(getDoctorInstaActivity()));
        HealthFeedAdapter adapter = new HealthFeedAdapter(getDoctorInstaActivity(), true, "Health_Feed");
        feed.setAdapter(adapter);
        requestList("blog/list", NetworkRequest.params(), BlogListModel.class, adapter::updateBlogList);
        return view;
    }
}
