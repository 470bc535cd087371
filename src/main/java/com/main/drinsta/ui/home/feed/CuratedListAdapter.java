/*
 * Lists blogs by title and opens the tapped one in FeedDetailFragment. The bundle carries its
 * blogId and "come from" set to Health_Feed, which FeedDetailFragment.getComeFrom reads back.
 * addList only appends, so blogs build up across calls. The constructor flag decides whether the
 * detail goes on the back stack, and the tap casts the context to DoctorInstaActivity.
 */
package com.main.drinsta.ui.home.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.my_health.blog_list.BlogListDataHelper;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * A curated list of blogs in the feed; one opens the blog.
 */
public class CuratedListAdapter extends RecyclerView.Adapter<Holder> {

    private final Context context;
    private final boolean isAddToBackStack;
    /**
     * Owned by the adapter and filled only by addList, which copies the given elements in rather
     * than keeping the caller's list.
     */
    private final List<BlogListDataHelper> blogs = new ArrayList<>();

    public CuratedListAdapter(Context context, boolean isAddToBackStack) {
        this.context = context;
        this.isAddToBackStack = isAddToBackStack;
    }

    public void addList(List<BlogListDataHelper> list) {
        blogs.addAll(list);
        // Redraws every row instead of reporting the inserted range. For example, 3 held blogs
        // plus 2 added rebinds all 5.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row root is cast to TextView in onBindViewHolder, so item_text must have a TextView
        // root.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(blogs.get(position).getBlogTitle());
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("blogId", blogs.get(position).getBlogId());
            bundle.putString("come from", "Health_Feed");
            ((DoctorInstaActivity) context).switchFragment(new FeedDetailFragment(), isAddToBackStack, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }
}
