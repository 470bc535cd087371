/*
 * Shows doctors by name and narrows them as the user types. updateList keeps the caller's list as
 * doctors and a copy as all. filter clears doctors and refills it in place from all, so the
 * caller's list changes too. Each row shows only the doctor's name, in doctor_name_text_view of
 * select_doctor_item_layout.
 */
package com.main.drinsta.ui.home.speciality;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.home.search_by_doctor.SearchByDoctorDataHelper;
import com.main.drinsta.ui.DoctorInstaActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The doctors of a speciality, filtered by what the user types.
 */
public class SearchByDoctorAdapter extends RecyclerView.Adapter<SearchByDoctorAdapter.DoctorHolder> {

    private final DoctorInstaActivity activity;
    private ArrayList<SearchByDoctorDataHelper> doctors;
    /**
     * The copy taken in updateList. filter always starts from it, so a wider text brings back
     * doctors an earlier filter removed.
     */
    private ArrayList<SearchByDoctorDataHelper> all;

    public SearchByDoctorAdapter(DoctorInstaActivity activity, ArrayList<SearchByDoctorDataHelper> doctors, SearchByDoctorFragment fragment) {
        this.activity = activity;
        updateList(doctors, fragment);
    }

    public void updateList(ArrayList<SearchByDoctorDataHelper> doctors, SearchByDoctorFragment fragment) {
        this.doctors = doctors;
        this.all = new ArrayList<>(doctors);
    }

    /**
     * Keeps in the list the doctors whose name or speciality holds the text (in place: the screen reads taps from the same list).
     */
    public void filter(String text) {
        // Clearing changes the list handed to updateList, not a private copy.
        doctors.clear();
        // Matches against name and speciality joined by a space, lowercased in the default locale.
        // For example, "card" keeps a doctor whose speciality is Cardiology, and an empty text
        // keeps everyone.
        for (SearchByDoctorDataHelper doctor : all)
            if ((doctor.getDOCTORNAME() + " " + doctor.getSpeciality()).toLowerCase(Locale.getDefault()).contains(text))
                doctors.add(doctor);
        notifyDataSetChanged();
    }

    static class DoctorHolder extends RecyclerView.ViewHolder {
        final TextView name;

        DoctorHolder(View view) {
            super(view);
            name = view.findViewById(R.id.doctor_name_text_view);
        }
    }

    @Override
    public DoctorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoctorHolder(LayoutInflater.from(activity).inflate(R.layout.select_doctor_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(DoctorHolder holder, int position) {
        holder.name.setText(doctors.get(position).getDOCTORNAME());
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }
}
