/*
 * Builds a form prefilled from the "addressModel" argument, or from a blank model. It sends the
 * entered values to address/save, then pops itself off the back stack and hands the server's
 * returned address to the listener. The choose-city action opens a city picker, and setLocation
 * writes a city into the city field.
 */
package com.main.drinsta.ui.order_medicine;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.main.drinsta.R;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.myaccount.profile.CityPickerFragmentNew;

/**
 * Adding an address, or editing the one handed in as "addressModel"; once saved it goes back to the listener.
 */
public class AddressDetailFragment extends DoctorInstaFragment {

    /**
     * Order matters here: index i pairs a field with the same index in values and entered, and
     * entered[0..6] go to the model constructor in this order.
     */
    private static final int[] FIELDS = {R.id.et_recipient_name, R.id.et_house_no, R.id.et_locality, R.id.et_city, R.id.et_state, R.id.et_pin_code, R.id.et_mobile_no};
    private static final int[] TYPES = {R.id.rb_home, R.id.rb_work, R.id.rb_other};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.address);
        addPlainAction(view, R.string.choose_city, v -> getDoctorInstaActivity().switchFragment(new CityPickerFragmentNew(), true));
        // With attachToRoot true, inflate returns the plain_actions container rather than the
        // inflated layout, so the lookups on form search the whole container.
        View form = inflater.inflate(R.layout.fragment_address_detail, (LinearLayout) view.findViewById(R.id.plain_actions), true);
        Models.AddressDetailModel address = getArguments() == null ? null : (Models.AddressDetailModel) getArguments().getSerializable("addressModel");
        Models.AddressDetailModel model = address == null ? new Models.AddressDetailModel() : address;
        String[] values = {model.getRecipientName(), model.getHouseNo(), model.getLocality(), model.getCity(), model.getState(), model.getPinCode(), model.getMobileNo()};
        for (int i = 0; i < FIELDS.length; i++)
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        RadioGroup type = form.findViewById(R.id.rg_address_type);
        // address type codes: "0" home, "1" work, "2" other
        type.check(TYPES["1".equals(model.getAddressType()) ? 1 : "2".equals(model.getAddressType()) ? 2 : 0]);
        form.findViewById(R.id.btn_save_address).setOnClickListener(v -> {
            String[] entered = new String[FIELDS.length];
            for (int i = 0; i < FIELDS.length; i++)
                entered[i] = ((EditText) form.findViewById(FIELDS[i])).getText().toString().trim();
            // Maps the checked button back to its code, and with no button checked it falls to
            // "0".
            String addressType = type.getCheckedRadioButtonId() == R.id.rb_work ? "1" : type.getCheckedRadioButtonId() == R.id.rb_other ? "2" : "0";
            // Reuses the shown model's id, so the saved address carries the same id as the one
            // being edited.
            save(new Models.AddressDetailModel(model.getAddressId(), entered[0], entered[1], entered[2], entered[3], entered[4], entered[5], entered[6], addressType));
        });
        return view;
    }

    private void save(Models.AddressDetailModel address) {
        request("address/save", NetworkRequest.params("address", address), response -> {
            // The form leaves the back stack before the listener is told. The listener gets the
            // response parsed as an address, not the model that was sent.
            getDoctorInstaActivity().getSupportFragmentManager().popBackStackImmediate();
            addressChangeListener.onAddressChangedSuccess(new Gson().fromJson(response, Models.AddressDetailModel.class));
        });
    }

    private AddressChangeListener addressChangeListener;

    public void setAddressChangedListener(AddressChangeListener addressChangeListener) {
        this.addressChangeListener = addressChangeListener;
    }

    /**
     * Puts the city into the screen's text and the city field, and requireView throws if the view
     * no longer exists.
     */
    public void setLocation(Address address, String city) {
        setPlainText(city);
        ((EditText) requireView().findViewById(R.id.et_city)).setText(city);
    }
}
