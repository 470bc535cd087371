/*
 * Wraps an item view for a RecyclerView, with no cached subviews.
 */
package com.main.drinsta.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class Holder extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
    }
}
