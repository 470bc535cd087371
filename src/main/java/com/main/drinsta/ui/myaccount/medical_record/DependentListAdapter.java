/*
 * Binds a list of dependants to rows showing each name and a dot that is visible only for an item
 * marked selected. The list starts empty and is replaced whole by updateList, which redraws every
 * row. The adapter sets no click listeners, and the selection state lives on the DependentData
 * items.
 */
package com.main.drinsta.ui.myaccount.medical_record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.ui.DoctorInstaActivity;

import java.util.ArrayList;

/**
 * The dependants a medical record can be for, the chosen one dotted; a tap is heard by the list's touch listener.
 */
public class DependentListAdapter extends RecyclerView.Adapter<DependentListAdapter.MyViewHolder> {

    private final DoctorInstaActivity activity;
    /**
     * Starts empty, so getItemCount returns 0 before the first update.
     */
    private ArrayList<Models.DependentData> dependents = new ArrayList<>();

    public DependentListAdapter(DoctorInstaActivity activity) {
        this.activity = activity;
    }

    public void updateList(ArrayList<Models.DependentData> dependents) {
        // The given list is kept by reference, so later changes the caller makes to it show the
        // next time rows are bound.
        this.dependents = dependents;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.dependent_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(dependents.get(position).getChildName());
        // GONE rather than INVISIBLE, so an unselected row leaves no space for the dot.
        holder.dot.setVisibility(dependents.get(position).isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return dependents.size();
    }

    /**
     * Finds the two views once per row, so binding does not search the layout again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView dot;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_dependent_list_item_name);
            dot = view.findViewById(R.id.iv_dependent_list_item_is_selected);
        }
    }
}
