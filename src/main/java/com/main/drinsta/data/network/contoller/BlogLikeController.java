/*
 * Posts a blog id to blog/like and tells OnBlogLikeListener whether the server answered 200; the
 * body is never read.
 */
package com.main.drinsta.data.network.contoller;

import android.content.Context;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.utils.Error;

/**
 * Thanks the author of a blog post for the user.
 */
public class BlogLikeController {

    private final Context context;
    private final OnBlogLikeListener listener;

    public BlogLikeController(Context context, OnBlogLikeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The controller holds no state, so repeated calls send repeated requests.
     */
    public void UpdateBlogLikeStatus(String blogId) {
        NetworkRequest.post(context, "blog/like", NetworkRequest.params("blogId", blogId), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Any 200 answer counts, whatever its body says.
                listener.onBlogLikeSeenSuccessful();
            }

            @Override
            public void onError(Error error) {
                listener.onBlogLikeSeenFailed(error);
            }
        });
    }

    /**
     * Both methods are called on the main thread by NetworkRequest.
     */
    public interface OnBlogLikeListener {

        void onBlogLikeSeenSuccessful();

        void onBlogLikeSeenFailed(Error error);
    }
}
