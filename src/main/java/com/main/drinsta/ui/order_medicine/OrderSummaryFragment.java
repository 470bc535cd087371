/*
 * Shows an order-summary screen whose text is set by setAddress to the chosen address.
 */
package com.main.drinsta.ui.order_medicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * A medicine order before it is placed.
 */
public class OrderSummaryFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.order_summary);
    }

    /**
     * Joins recipient, house number and city with commas. Java concatenation writes a null part as
     * "null", and a null model throws.
     */
    public void setAddress(Models.AddressDetailModel addressDetailModel) {
        setPlainText(addressDetailModel.getRecipientName() + ", " + addressDetailModel.getHouseNo() + ", " + addressDetailModel.getCity());
    }
}
