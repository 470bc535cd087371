package com.main.drinsta.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;

/**
 * What changes for a user whose company plan has ended; going on as a retail user leads home, with the push or
 * link that the app was opened with.
 */
public class BusinessToRetailUserFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.business_to_retail_title);
        ((TextView) view.findViewById(R.id.plain_text)).setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.business_to_retail_message));
        addPlainAction(view, R.string.continue_as_retail_user, v -> NetworkRequest.post(getDoctorInstaActivity(), "user/retail", NetworkRequest.params(), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                new UserPreferences().setExBusinessUser(false);
                getDoctorInstaActivity().clearFragmentInStack(new TabFragment(), false, getArguments() == null ? null : new Bundle(getArguments()));
            }

            @Override
            public void onError(Error error) {
                DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
            }
        }));
        return view;
    }
}
