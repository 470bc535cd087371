package com.main.drinsta.ui.home.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.main.drinsta.R;
import com.main.drinsta.data.model.BlogListModel;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.util.List;

/**
 * The health feed: blogs, curated lists and health tips.
 */
public class HealthFeedFragment extends DoctorInstaFragment {

    public static boolean isCurrentBlogLiked;
    public static int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.health_feed));
        getDoctorInstaActivity().setSupportActionBar(toolbar);
        RecyclerView feed = view.findViewById(R.id.list_recycler_view);
        feed.setLayoutManager(new LinearLayoutManager(getDoctorInstaActivity()));
        HealthFeedAdapter adapter = new HealthFeedAdapter(getDoctorInstaActivity(), true, "Health_Feed");
        feed.setAdapter(adapter);
        NetworkRequest.post(getDoctorInstaActivity(), "blog/list", NetworkRequest.params(), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                adapter.updateBlogList(new Gson().fromJson(response, new TypeToken<List<BlogListModel>>() {
                }.getType()));
            }

            @Override
            public void onError(Error error) {
                DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
            }
        });
        return view;
    }
}
