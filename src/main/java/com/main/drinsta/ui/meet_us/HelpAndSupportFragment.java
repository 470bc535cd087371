/*
 * Shows a help and support screen with contact headings and details, styled with the app typeface
 * and localized text. A new view model is bound into the layout each time the view is created.
 * Taps on the email and phone details are handed to it, and a permission result with request code
 * 1 asks it to place the call.
 */
package com.main.drinsta.ui.meet_us;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;

public class HelpAndSupportFragment extends DoctorInstaFragment implements SnackBarListener {
    private HelpAndSupportViewModel helpAndSupportViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help_support,
                container, false);
        // A new view model is made each time the view is built. The click lambdas read the field
        // when clicked, so they always use the latest one.
        helpAndSupportViewModel = new HelpAndSupportViewModel();
        binding.setVariable(0, helpAndSupportViewModel);
        Toolbar toolbar = binding.getRoot().findViewById(R.id.toolbar);
        // The toolbar is installed only while the fragment is attached to an activity.
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        }

        TextView tvHeader = binding.getRoot().findViewById(R.id.tv_fragment_help_and_support_having_trouble);
        TextView tvPhone = binding.getRoot().findViewById(R.id.tv_fragment_help_and_support_phone);
        TextView tvEmail = binding.getRoot().findViewById(R.id.tv_fragment_help_and_support_email);
        TextView tvPhoneNo = binding.getRoot().findViewById(R.id.tv_fragment_help_and_support_phone_no);
        TextView tvEmailId = binding.getRoot().findViewById(R.id.tv_fragment_help_and_support_email_Id);
        TextView tvTime = binding.getRoot().findViewById(R.id.tv_fragment_help_and_support_hours_a_day);
        tvHeader.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        // Only the Email and Phone headings are bold. The other texts use the plain app typeface.
        tvEmail.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), Typeface.BOLD);
        tvEmailId.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tvPhone.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), Typeface.BOLD);
        tvPhoneNo.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tvTime.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));

        // Headings and the hours text come from LocalManager's converted strings. The phone number
        // and email address text is not set here.
        tvTime.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.timing_and_weekly_text));
        tvHeader.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.having_trouble));
        tvEmail.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.Email));
        tvPhone.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.Phone));

        // Tapping the address asks the view model to send an email, and tapping the number starts
        // a call.
        tvEmailId.setOnClickListener(view -> helpAndSupportViewModel.sendEmailToCustomerCare(getDoctorInstaActivity()));
        tvPhoneNo.setOnClickListener(view -> helpAndSupportViewModel.startPhoneCallWithCustomerCare(getDoctorInstaActivity()));

        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getDoctorInstaActivity() != null) {
            // The title is set again on every resume, so it is right after returning from another
            // screen.
            getDoctorInstaActivity().updateTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.help_and_support_title));
        }
    }


    @Override
    public void onRetryClickedFromSnackBar() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode) {
        // Any request code other than 1 is ignored.
        if (requestCode == 1){
            helpAndSupportViewModel.doPhoneCall(getDoctorInstaActivity());
        }
    }

}
