/*
 * Builds the profile form as six EditTexts whose ids and hints come from the parallel FIELDS and
 * HINTS arrays, each prefilled from UserPreferences, plus a city button and a save action. Saving
 * reads the six fields back by id and asks VerifyPhoneController for an OTP on the entered phone.
 * On success it opens VerifyingOTPFragment with every entered value, the city and a mode:
 * updateInfo when the phone is unchanged, verify_phone when it differs. The city is held in a
 * field, so a choice made in the city picker survives the view being rebuilt.
 */
package com.main.drinsta.ui.myaccount.profile;

import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.phone_verify.ResponseVerifyPhone;
import com.main.drinsta.data.network.contoller.VerifyPhoneController;
import com.main.drinsta.data.network.listeners.VerifyPhoneListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.login.VerifyingOTPFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.util.ArrayList;

/**
 * The user's profile: names, date of birth, gender, city, phone and email. Saving asks for the OTP sent to the
 * phone; a new phone number is verified and leads home, the rest comes back here.
 */
public class ProfileFragment extends DoctorInstaFragment {

    /**
     * Indexes are shared with HINTS, with the values array in onCreateView and with the entered
     * array in save: index 4 is the phone and index 5 the email, so the order must stay in step
     * across all of them.
     */
    private static final int[] FIELDS = {R.id.et_profile_first_name, R.id.et_profile_last_name, R.id.et_profile_dob, R.id.et_profile_gender, R.id.et_profile_phone, R.id.et_profile_email};
    private static final int[] HINTS = {R.string.first_name, R.string.last_name, R.string.date_of_birth, R.string.gender, R.string.phone_number, R.string.email_hint};

    /**
     * The same instance supplies the prefilled values and the stored phone that save compares
     * against.
     */
    private final UserPreferences preferences = new UserPreferences();
    private Button cityButton;
    /**
     * Null until it is read from preferences or set by setLocation.
     */
    private String city;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.profile);
        String[] values = {preferences.getFirstName(), preferences.getLastName(), preferences.getDateOfBirth(), preferences.getGender(), preferences.getPhone(), preferences.getEmail()};
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = addPlainView(view, new EditText(view.getContext()), FIELDS[i]);
            field.setHint(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), HINTS[i]));
            field.setText(values[i]);
        }
        // Read from preferences only when nothing has been picked yet, so a city chosen in the
        // picker is kept when the view is rebuilt.
        if (city == null)
            city = preferences.getCity();
        cityButton = addPlainAction(view, R.string.choose_city, v -> getDoctorInstaActivity().switchFragment(new CityPickerFragmentNew(), true));
        // With no city, the button keeps its choose-city label.
        if (!TextUtils.isEmpty(city))
            cityButton.setText(city);
        addPlainAction(view, R.string.save, v -> save());
        return view;
    }

    private void save() {
        String[] entered = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++)
            entered[i] = ((EditText) requireView().findViewById(FIELDS[i])).getText().toString().trim();
        // Example: stored phone "5550001" and entered "5550001" gives updateInfo, while entered
        // "5550002" gives verify_phone; the match is exact after trimming, so the same number
        // written differently counts as new.
        String mode = entered[4].equals(preferences.getPhone()) ? "updateInfo" : "verify_phone";
        new VerifyPhoneController(getDoctorInstaActivity(), new VerifyPhoneListener() {
            @Override
            public void onVerifyPhoneListenerSuccessful(ResponseVerifyPhone responseVerifyPhone) {
                // Arguments follow newInstance's order: country code, email, phone, first name,
                // last name, date of birth, gender, city, mode, an empty string and an empty list.
                getDoctorInstaActivity().switchFragment(VerifyingOTPFragment.newInstance(preferences.getCountryCode(), entered[5], entered[4], entered[0], entered[1],
                        entered[2], entered[3], city, mode, "", new ArrayList<>()), true);
            }

            @Override
            public void onVerifyPhoneListenerFailed(Error error) {
                DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
            }
        }).getOtp(entered[4]);
    }

    public void closeProfile() {
        getDoctorInstaActivity().popBackStack();
    }

    /**
     * Takes the picker's choice; cityButton is assigned in onCreateView, so this must come after
     * the view has been created.
     */
    public void setLocation(Address address, String city) {
        this.city = city;
        cityButton.setText(city);
    }
}
