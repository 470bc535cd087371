/*
 * Shows one blog, chosen by the blogId argument. onCreateView adds a WebView and asks
 * BlogDetailController for the post. The reply stores the user's like flag, then puts the title,
 * doctor, speciality and thanks count into the screen text and loads the HTML description into the
 * WebView. ThanksCheck and UpdateBlogLikeStatus let other code test that flag and send the thanks
 * once through BlogLikeController. A successful thanks sets HealthFeedFragment.isCurrentBlogLiked.
 */
package com.main.drinsta.ui.home.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.my_health.blog_detail.BlogDetailDataHelper;
import com.main.drinsta.data.model.my_health.blog_detail.ResponseBlogDetail;
import com.main.drinsta.data.network.contoller.BlogDetailController;
import com.main.drinsta.data.network.contoller.BlogLikeController;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;

/**
 * A blog post of the health feed; on leaving it the user is asked to thank its author.
 */
public class FeedDetailFragment extends DoctorInstaFragment implements BlogDetailController.OnBlogDetailListener, BlogLikeController.OnBlogLikeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.blogs);
        addPlainView(view, new WebView(inflater.getContext()), R.id.tv_fragment_blog_message);
        new BlogDetailController(getDoctorInstaActivity(), this).getBlogDetail(requireArguments().getString("blogId"));
        return view;
    }

    /**
     * Starts at 1, so nothing can be sent before the detail arrives. onBlogDetailSuccessful
     * replaces it with the server's flag, where 0 means not yet thanked.
     */
    private int thanked = 1;

    /**
     * 0 while the user has not thanked the author.
     */
    public int ThanksCheck() {
        return thanked;
    }

    /**
     * Thanks the author, unless the user already did.
     */
    public void UpdateBlogLikeStatus() {
        // The flag is set to 1 before sending, so a second call sends nothing, whether or not the
        // first request succeeds.
        if (thanked == 0) {
            thanked = 1;
            new BlogLikeController(getDoctorInstaActivity(), this).UpdateBlogLikeStatus(requireArguments().getString("blogId"));
        }
    }

    public String getComeFrom() {
        // requireArguments throws when the fragment has no arguments. CuratedListAdapter always
        // sets this key, to Health_Feed.
        return requireArguments().getString("come from");
    }

    @Override
    public void onBlogDetailSuccessful(ResponseBlogDetail responseBlogDetail) {
        BlogDetailDataHelper blog = responseBlogDetail.getDATA().get(0);
        // The flag is stored before the view check, so the thanks state stays right even when the
        // reply lands after the view is gone.
        thanked = blog.getIsUserLikeBlog();
        if (getView() == null)
            return;
        // the title, its doctor and its thanks, then its text, as FeedDetailMPFragment shows a blog
        setPlainText(blog.getBlogTitle() + "\n" + blog.getDOCTORNAME() + ", " + blog.getSpeciality() + "\n"
                + blog.getLikeCount() + " " + LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.thanksforlikecount));
        ((WebView) requireView().findViewById(R.id.tv_fragment_blog_message)).loadDataWithBaseURL(null, blog.getBlogDescription(), "text/html", "utf-8", null);
    }

    @Override
    public void onBlogDetailFailed(Error error) {
        DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
    }

    @Override
    public void onBlogLikeSeenSuccessful() {
        // A static field is used, so the feed screen can see after the fact that the thanks went
        // through.
        HealthFeedFragment.isCurrentBlogLiked = true;
    }

    @Override
    public void onBlogLikeSeenFailed(Error error) {
        DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
    }
}
