// The binding that data binding generates from layout/fragment_help_support.xml, written by hand:
// the layout is a plain one, as this build's aapt takes no data-binding syntax. Its variable 0 is the
// HelpAndSupportViewModel, whose support email and phone it shows.
package com.main.drinsta.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.meet_us.HelpAndSupportViewModel;

public class FragmentHelpSupportBinding extends ViewModelBinding<HelpAndSupportViewModel> {

    private final TextView email;
    private final TextView phone;

    public FragmentHelpSupportBinding(DataBindingComponent component, View root) {
        super(component, root, HelpAndSupportViewModel.class);
        email = root.findViewById(R.id.tv_fragment_help_and_support_email_Id);
        phone = root.findViewById(R.id.tv_fragment_help_and_support_phone_no);
    }

    /**
     * Runs on each setViewmodel, so the texts follow the view model set last.
     */
    @Override
    protected void executeBindings() {
        // The cast requires the layout to be inflated with a DoctorInstaActivity as its context.
        DoctorInstaActivity activity = (DoctorInstaActivity) getRoot().getContext();
        email.setText(getViewmodel().getEmail(activity));
        phone.setText(getViewmodel().getPhone(activity));
    }
}
