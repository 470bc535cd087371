/*
 * Binds each past consultation to a single text row, joining doctor name, speciality and scheduled
 * time with commas. An optional lab text, set separately, is added on a new line to the last row
 * only.
 */
package com.main.drinsta.ui.my_health;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.my_health.visit_history.MyVisitHistoryDataHelper;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.Holder;

import java.util.ArrayList;

/**
 * The past consultations: doctor, speciality and when; the lab offer under them.
 */
public class ConsultationHistoryAdapter extends RecyclerView.Adapter<Holder> {

    private final DoctorInstaActivity activity;
    private final ArrayList<MyVisitHistoryDataHelper> consultations;
    /**
     * Null until setDiagnosticLabText is called; while it is null the last row shows nothing
     * extra.
     */
    private String diagnosticLabText;

    public ConsultationHistoryAdapter(DoctorInstaActivity activity, ArrayList<MyVisitHistoryDataHelper> consultations) {
        this.activity = activity;
        this.consultations = consultations;
    }

    /**
     * Rows already bound are not refreshed here; the text appears once the last row is bound
     * again.
     */
    public void setDiagnosticLabText(String diagnosticLabText) {
        this.diagnosticLabText = diagnosticLabText;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder casts the row view itself to TextView, so the root of item_text must be
        // a TextView.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MyVisitHistoryDataHelper consultation = consultations.get(position);
        String text = consultation.getDoctorName() + ", " + consultation.getSpeciality() + ", " + consultation.getScheduleDateTime();
        // Example: with three consultations, only position 2 gets the lab text, as "Dr A,
        // Cardiology, time" followed by a new line and the lab text.
        if (position == consultations.size() - 1 && diagnosticLabText != null)
            text += "\n" + diagnosticLabText;
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        return consultations.size();
    }
}
