/*
 * Hosts HealthRecordFragment as a child fragment inside a FrameLayout under the health records
 * title, and passes every activity result on to its child fragments.
 */
package com.main.drinsta.ui.my_health;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.myaccount.medical_record.HealthRecordFragment;

/**
 * The health records screen; its one page is the records list (HealthRecordFragment).
 */
public class HealthRecordsViewPagerFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.health_records);
        addPlainView(view, new FrameLayout(view.getContext()), R.id.records_page);
        // Done only on first creation; after recreation the child manager restores the page it
        // already has, and replacing it again would add a second instance.
        if (savedInstanceState == null)
            getChildFragmentManager().beginTransaction().replace(R.id.records_page, new HealthRecordFragment()).commit();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity delivers results to this screen, but the camera and picker requests come
        // from the child page, so each result is handed down.
        for (Fragment page : getChildFragmentManager().getFragments())
            page.onActivityResult(requestCode, resultCode, data);
    }
}
