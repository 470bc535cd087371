/*
 * Lists the user's addresses, each as recipient, house number, locality and city joined by commas,
 * and passes a tapped row's address to the listener. The add action opens AddressDetailFragment
 * with the same listener, so a newly saved address reaches that listener too.
 */
package com.main.drinsta.ui.order_medicine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;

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
            // The listener is copied when the action is clicked, so it must be set before the add
            // action is used.
            detail.setAddressChangedListener(addressChangeListener);
            getDoctorInstaActivity().switchFragment(detail, true);
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestList("addresses", NetworkRequest.params(), Models.AddressDetailModel.class, addresses -> {
            // Skips the result if the view has been destroyed by the time it arrives.
            if (getView() == null)
                return;
            List<String> lines = new ArrayList<>();
            for (Models.AddressDetailModel address : addresses)
                lines.add(TextUtils.join(", ", new String[]{address.getRecipientName(), address.getHouseNo(), address.getLocality(), address.getCity()}));
            setPlainList(lines, (parent, row, position, id) -> addressChangeListener.onAddressChangedSuccess(addresses.get(position)));
        });
    }

    private AddressChangeListener addressChangeListener;

    public void setAddressChangedListener(AddressChangeListener addressChangeListener) {
        this.addressChangeListener = addressChangeListener;
    }
}
