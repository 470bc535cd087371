package com.main.drinsta.ui.order_medicine;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * Adding or editing an address.
 */
public class AddressDetailFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.address);
    }

    private AddressChangeListener addressChangeListener;

    public void setAddressChangedListener(AddressChangeListener addressChangeListener) {
        this.addressChangeListener = addressChangeListener;
    }

    public void setLocation(Address address, String city) {
        setPlainText(city);
    }
}
