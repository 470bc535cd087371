/*
 * Shows health tips as single text rows, held in a list the adapter owns. addList appends and
 * redraws every row, and nothing here removes tips, so they build up across calls. Rows have no
 * click handling.
 */
package com.main.drinsta.ui.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.ui.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * The health tips row of the feed.
 */
public class HealthTipListAdapter extends RecyclerView.Adapter<Holder> {

    private final Context context;
    private final List<String> tips = new ArrayList<>();

    public HealthTipListAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<String> list) {
        tips.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder casts the row root to TextView, so item_text must have a TextView root.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(tips.get(position));
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }
}
