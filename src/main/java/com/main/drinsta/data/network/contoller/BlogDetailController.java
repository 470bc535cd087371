/*
 * Posts a blog id to blog/detail and hands OnBlogDetailListener, on the main thread, the answer
 * parsed as ResponseBlogDetail or the request's Error.
 */
package com.main.drinsta.data.network.contoller;

import android.content.Context;
import com.google.gson.Gson;
import com.main.drinsta.data.model.my_health.blog_detail.ResponseBlogDetail;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.utils.Error;

/**
 * Loads one blog post.
 */
public class BlogDetailController {

    private final Context context;
    private final OnBlogDetailListener listener;

    public BlogDetailController(Context context, OnBlogDetailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call starts a separate request on the pool, so answers to overlapping calls may arrive
     * in any order.
     */
    public void getBlogDetail(String blogId) {
        NetworkRequest.post(context, "blog/detail", NetworkRequest.params("blogId", blogId), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Gson maps the JSON onto ResponseBlogDetail by field name; this runs on the main
                // thread.
                listener.onBlogDetailSuccessful(new Gson().fromJson(response, ResponseBlogDetail.class));
            }

            @Override
            public void onError(Error error) {
                listener.onBlogDetailFailed(error);
            }
        });
    }

    public interface OnBlogDetailListener {

        void onBlogDetailSuccessful(ResponseBlogDetail responseBlogDetail);

        void onBlogDetailFailed(Error error);
    }
}
