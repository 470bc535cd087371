/*
 * Binds each dependant's name to a row and, on a tap, passes that dependant's id and name to
 * SelectPatientFragment.SeeAmedicalWebService. The list is replaced whole through updateList.
 */
package com.main.drinsta.ui.appointment_booking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.ui.DoctorInstaActivity;

import java.util.ArrayList;

/**
 * The user's dependants; tapping one books the consultation for them.
 */
public class YourPatientAdapter extends RecyclerView.Adapter<YourPatientAdapter.PatientHolder> {

    private final DoctorInstaActivity activity;
    private final SelectPatientFragment selectPatientFragment;
    private ArrayList<Models.DependentData> patients;

    public YourPatientAdapter(DoctorInstaActivity activity, SelectPatientFragment selectPatientFragment, ArrayList<Models.DependentData> patients,
                              String specialist, String doctorId, String appointmentType) {
        this.activity = activity;
        this.selectPatientFragment = selectPatientFragment;
        this.patients = patients;
    }

    /**
     * Swaps in the new list without notifying, so the caller must tell the adapter to redraw.
     */
    public void updateList(ArrayList<Models.DependentData> patients) {
        this.patients = patients;
    }

    /**
     * Caches the name view so that binding does not look it up again for each reused row.
     */
    static class PatientHolder extends RecyclerView.ViewHolder {
        final TextView name;

        PatientHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_dependent_list_item_name);
        }
    }

    @Override
    public PatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatientHolder(LayoutInflater.from(activity).inflate(R.layout.dependent_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PatientHolder holder, int position) {
        Models.DependentData patient = patients.get(position);
        holder.name.setText(patient.getChildName());
        // The id goes over as a string, so child 12 becomes "12".
        holder.itemView.setOnClickListener(v -> selectPatientFragment.SeeAmedicalWebService(String.valueOf(patient.getChildId()), patient.getChildName()));
    }

    @Override
    public int getItemCount() {
        // The count follows the list last given, so an empty list shows no rows.
        return patients.size();
    }
}
