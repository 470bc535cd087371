package com.main.drinsta.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;

/**
 * The first screen for a user who is not logged in; it leads on to sign-up and login.
 */
public class WalkThroughFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.welcome);
        ((TextView) view.findViewById(R.id.plain_text)).setText(LocalManager.Companion.getConvertedString(getActivity(), R.string.walk_through_text));
        // The only way on from here is SignUpViewPagerFragment.
        addPlainAction(view, R.string.get_started, v -> getDoctorInstaActivity().switchFragment(new SignUpViewPagerFragment(), true));
        return view;
    }
}
