/*
 * Lists a doctor's open slots for the patient named in the arguments and sends the tapped slot on
 * to payment. The slots come back through onCalenderSuccessful, which fills the adapter with their
 * times and keeps the whole response. A tap at position n then reads slot n of that response,
 * which lines up because the adapter list is built in the same order. Booking details arrive as
 * string arguments and are parsed into PaymentArguments.
 */
package com.main.drinsta.ui.appointment_booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.contoller.CalenderController;
import com.main.drinsta.data.network.contoller.CalenderDataHelper;
import com.main.drinsta.data.network.contoller.CalenderListener;
import com.main.drinsta.data.network.contoller.ResponseCalender;
import com.main.drinsta.data.network.listeners.ClickListener;
import com.main.drinsta.data.network.listeners.RecyclerTouchListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's free slots, to schedule a consultation for later.
 */
public class CalendarFragment extends DoctorInstaFragment implements CalenderListener {

    private CalendarAdapter adapter;
    /**
     * The last slots response; it also gives the date that pay joins to the chosen time.
     */
    private ResponseCalender calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = titledScreen(inflater, container, R.layout.fragment_calendar, R.string.dialog_schedule);
        ((TextView) view.findViewById(R.id.plain_text)).setText(requireArguments().getString("child name"));
        RecyclerView slots = view.findViewById(R.id.rv_calendar_slots);
        slots.setLayoutManager(new LinearLayoutManager(getDoctorInstaActivity()));
        // Starts empty and is filled when the slots response arrives.
        adapter = new CalendarAdapter(getDoctorInstaActivity(), new ArrayList<>());
        slots.setAdapter(adapter);
        slots.addOnItemTouchListener(new RecyclerTouchListener(getDoctorInstaActivity(), slots, new ClickListener() {
            @Override
            public void onClick(View row, int position) {
                pay(calendar.getMcalenderHelperArrayList().get(position));
            }

            @Override
            public void onLongClick(View row, int position) {
            }
        }));
        // followUpSchId defaults to "0" when the booking is not a follow-up.
        new CalenderController(getDoctorInstaActivity(), this).getAvailableSlots(requireArguments().getString("specialist"), "0", "7",
                requireArguments().getString("doctorId"), "0", requireArguments().getString("followUpSchId", "0"), requireArguments().getString("appointmentType"));
        return view;
    }

    /**
     * Takes the chosen slot on to its payment, as the instant booking does.
     */
    private void pay(CalenderDataHelper slot) {
        Bundle arguments = requireArguments(), args = new Bundle();
        // The slot's full time is the response's date, a space, then the slot, so date D and slot
        // 10:30 give "D 10:30". specialist, childId, appointmentType and the slot's doctor id have
        // no default, so a missing or non-numeric one throws NumberFormatException; bookingType
        // defaults to 1 and both follow-up fields to 0. A booking from the calendar is never
        // instant.
        args.putParcelable("payment arguments", new PaymentArguments(Integer.parseInt(arguments.getString("specialist")), calendar.getTodaydate() + " " + slot.getTimeslot(),
                slot.getTimeslot(), Integer.parseInt(slot.getDoctorid()), Integer.parseInt(arguments.getString("childId")), Integer.parseInt(arguments.getString("bookingType", "1")),
                Integer.parseInt(arguments.getString("followUp", "0")), Integer.parseInt(arguments.getString("followUpSchId", "0")), false,
                Integer.parseInt(arguments.getString("appointmentType")), arguments.getString("child name")));
        getDoctorInstaActivity().switchFragment(new PaymentFragment(), true, args);
    }

    @Override
    public void onCalenderSuccessful(ResponseCalender responseCalender) {
        calendar = responseCalender;
        // One row per slot, holding only its time, in the response's order.
        List<Models.SlotsData> slots = new ArrayList<>();
        for (CalenderDataHelper slot : responseCalender.getMcalenderHelperArrayList())
            slots.add(new Models.SlotsData(slot.getTimeslot()));
        adapter.updateList(slots);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCalenderFailed(Error error) {
        // The failure's message is shown as is, and the list stays as it was.
        DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
    }
}
