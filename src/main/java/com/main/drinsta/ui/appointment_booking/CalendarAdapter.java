/*
 * Shows time slots in a RecyclerView, one row per Models.SlotsData entry, turning each slot's
 * 24-hour "HH:mm" text into a 12-hour "h:mm aa" label when the row is bound. The list is held by
 * reference and can be swapped through updateList, which does not notify the adapter, so the
 * caller must trigger a refresh after swapping.
 */
package com.main.drinsta.ui.appointment_booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.Models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyViewHolder> {

    private List<Models.SlotsData> timeSlotList;
    private Context context;

    CalendarAdapter(Context context, List<Models.SlotsData> timeSlotList) {
        this.context= context;
        this.timeSlotList = timeSlotList;
    }

    public void updateList(List<Models.SlotsData> timeSlotList){
        this.timeSlotList=timeSlotList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView slot_time;

        public MyViewHolder(View view) {
            super(view);
            slot_time = view.findViewById(R.id.slot_time);
            slot_time.setTypeface(DoctorInstaApplication.getTypeface(context));
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_calender_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Models.SlotsData items = timeSlotList.get(position);
        // The formats are built on every bind with the default locale; for example "14:30" parses
        // and prints as "2:30 PM" in an English locale. If parsing fails, the error is only logged
        // and the row keeps whatever text the recycled view already showed.
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mm aa", Locale.getDefault());
        try {
            Date _24HourDt = _24HourSDF.parse(items.getTimeSlot());
            String timeSlot =_12HourSDF.format(_24HourDt);
            holder.slot_time.setText(timeSlot);
        } catch (ParseException e) {
            Tracer.error(e);
        }
    }

    @Override
    public int getItemCount() {
        return timeSlotList.size();
    }
}
