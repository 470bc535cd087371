package com.main.drinsta.ui.order_medicine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.main.drinsta.R;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's addresses, to choose one or add one; the chosen or added one goes to the listener.
 */
public class AddressListFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.addresses);
        addPlainAction(view, R.string.add_address, v -> {
            AddressDetailFragment detail = new AddressDetailFragment();
            detail.setAddressChangedListener(addressChangeListener);
            getDoctorInstaActivity().switchFragment(detail, true);
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NetworkRequest.post(getDoctorInstaActivity(), "addresses", NetworkRequest.params(), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                if (getView() == null)
                    return;
                List<Models.AddressDetailModel> addresses = new Gson().fromJson(response, new TypeToken<List<Models.AddressDetailModel>>() {}.getType());
                List<String> lines = new ArrayList<>();
                for (Models.AddressDetailModel address : addresses)
                    lines.add(TextUtils.join(", ", new String[]{address.getRecipientName(), address.getHouseNo(), address.getLocality(), address.getCity()}));
                setPlainList(lines, (parent, row, position, id) -> addressChangeListener.onAddressChangedSuccess(addresses.get(position)));
            }

            @Override
            public void onError(Error error) {
                DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
            }
        });
    }

    private AddressChangeListener addressChangeListener;

    public void setAddressChangedListener(AddressChangeListener addressChangeListener) {
        this.addressChangeListener = addressChangeListener;
    }
}
