/*
 * Lists the blogs of one speciality. The specialityID int argument filters the blog/list request.
 * When the list arrives, the speciality argument becomes the screen text and the blog titles
 * become a plain list. Tapping a row opens FeedDetailMPFragment with that blog's id, "come from"
 * set to category, and the category name and id read from UserPreferences at tap time.
 */
package com.main.drinsta.ui.home.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.BlogListModel;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The blogs of one speciality; one opens in the blog page of the speciality blogs.
 */
public class HealthFeedMPFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.blogs);
        loadBlogs(requireArguments().getString("speciality"));
        return view;
    }

    private void loadBlogs(String speciality) {
        // getInt returns 0 when specialityID is missing, so the request is then sent with
        // specialityId 0.
        int specialityId = requireArguments().getInt("specialityID");
        requestList("blog/list", NetworkRequest.params("specialityId", specialityId), BlogListModel.class, blogs -> {
            // The reply can arrive after the fragment is detached; then nothing is shown.
            if (!isAdded())
                return;
            setPlainText(speciality);
            List<String> titles = new ArrayList<>();
            for (BlogListModel blog : blogs)
                titles.add(blog.getBlogListDataHelper().getBlogTitle());
            setPlainList(titles, (parent, row, position, id) -> {
                UserPreferences preferences = new UserPreferences();
                Bundle bundle = new Bundle();
                // position indexes blogs directly, which lines up because titles was built from
                // blogs in the same order.
                bundle.putString("blogId", blogs.get(position).getBlogListDataHelper().getBlogId());
                bundle.putString("come from", "category");
                bundle.putString("category name", preferences.getCategory_name());
                bundle.putInt("category id", preferences.getCategory_id());
                getDoctorInstaActivity().switchFragment(new FeedDetailMPFragment(), true, bundle);
            });
        });
    }
}
