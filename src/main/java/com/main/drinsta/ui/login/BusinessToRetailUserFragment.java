package com.main.drinsta.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.utils.LocalManager;

/**
 * What changes for a user whose company plan has ended; going on as a retail user leads home, with the push or
 * link that the app was opened with.
 */
public class BusinessToRetailUserFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.business_to_retail_title);
        ((TextView) view.findViewById(R.id.plain_text)).setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.business_to_retail_message));
        // The user stops being marked an ex-business user only once the server accepts the switch.
        addPlainAction(view, R.string.continue_as_retail_user, v -> request("user/retail", NetworkRequest.params(), response -> {
            new UserPreferences().setExBusinessUser(false);
            // The arguments are copied for the home screen, so the push or link this screen got
            // goes on with it. Without arguments, home gets none.
            getDoctorInstaActivity().clearFragmentInStack(new TabFragment(), false, getArguments() == null ? null : new Bundle(getArguments()));
        }));
        return view;
    }
}
