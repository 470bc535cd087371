package com.main.drinsta.ui.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * Changing the password; the text it is given says why.
 */
public class ChangePasswordFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.change_password);
        if (getArguments() != null)
            ((TextView) view.findViewById(R.id.plain_text)).setText(getArguments().getString("text"));
        return view;
    }
}
