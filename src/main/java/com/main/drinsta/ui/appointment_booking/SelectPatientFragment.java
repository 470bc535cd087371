/*
 * Screen for choosing which patient an appointment is for: it loads the account's dependents from
 * the server, lists them through YourPatientAdapter, and lets the user add another patient within
 * a limit sent by the server. Booking parameters (specialist, doctor, booking type, appointment
 * type, follow-up ids) arrive in the fragment arguments and are forwarded to whichever screen
 * comes next. SeeAmedicalWebService, given a patient id and name, requests available slots. The
 * first returned slot goes to PaymentFragment, and an empty result shows a dialog offering
 * CalendarFragment instead. Each network callback returns early once the fragment is detached.
 */
package com.main.drinsta.ui.appointment_booking;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.CalenderController;
import com.main.drinsta.data.network.contoller.CalenderListener;
import com.main.drinsta.data.network.contoller.OnYourPatientListener;
import com.main.drinsta.data.network.contoller.ResponseCalender;
import com.main.drinsta.data.network.contoller.YourPatientController;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.home.afq.AddDependentFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.ProgressHelper;
import com.main.drinsta.utils.helpers.SnackBarHelper;

import java.util.ArrayList;

public class SelectPatientFragment extends DoctorInstaFragment implements View.OnClickListener, DialogListener, SnackBarListener, OnYourPatientListener,CalenderListener {

    /**
     * Static, so onDestroy and the dialog's own buttons can reach it; it is shared by every
     * instance of this fragment.
     */
    private static AlertDialog alertDialog;
    private ArrayList<Models.DependentData> patientNameArrayList;
    private RelativeLayout coordinatorLayout;
    private TextView addPatientTv, toolbarFragmentYourPatientTitle,noPatientsTV;
    private YourPatientAdapter mAdapter;
    /**
     * Patient limit from the last list response; 0, its value before any response, means onClick
     * enforces no limit.
     */
    private int maxChild;
    private UserPreferences preferences;
    /**
     * Booking parameters kept as strings and forwarded unchanged to the next screen; these initial
     * values stay when the fragment has no arguments. childId and childName are set only by
     * SeeAmedicalWebService.
     */
    private String Specialist="",doctorId="",childId="",childName=null,appointmentType="",followUp="0",followUpSchId="0";
    /**
     * Public and static, so the value is shared across instances and is overwritten whenever
     * arguments are present.
     */
    public static String seeAMedical ="";

    public SelectPatientFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created here so the adapter built in onCreateView has a non-null, empty list
        // before the network response arrives.
        patientNameArrayList = new ArrayList<>();
        preferences = new UserPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_patient, container, false);
        coordinatorLayout = view.findViewById(R.id.ll_fragment_your_patient_coordinatorLayout);
        // Each key falls back to "0" when missing, except appointmentType, which falls back to
        // "1". With no arguments at all, appointmentType stays the empty string from its field
        // initializer.
        if(getArguments()!=null) {
            Specialist=getArguments().getString("specialist", "0");
            doctorId = getArguments().getString("doctorId", "0");
            seeAMedical = getArguments().getString("bookingType", "0");
            appointmentType = getArguments().getString("appointmentType", "1");
            followUp = getArguments().getString("followUp", "0");
            followUpSchId = getArguments().getString("followUpSchId", "0");

        }
        getDoctorInstaActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        RecyclerView recyclerView = view.findViewById(R.id.rv_fragment_your_patient_recycler_view);
        // The adapter gets this fragment, the shared list and the booking ids; later responses
        // swap its list through updateList.
        mAdapter = new YourPatientAdapter(getDoctorInstaActivity(),this, patientNameArrayList,Specialist,doctorId,appointmentType);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getDoctorInstaActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        addPatientTv = view.findViewById(R.id.add_patient_tv);
        noPatientsTV = view.findViewById(R.id.noPatientsTV);
        toolbarFragmentYourPatientTitle = view.findViewById(R.id.toolbar_fragment_your_patient_title);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        }

        addPatientTv.setOnClickListener(this);

        setTextView();
        return  view;
    }

    private void setTextView() {
        toolbarFragmentYourPatientTitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.plz_add_patient));
        noPatientsTV.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.no_patients_available));
        addPatientTv.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.add_someone_else));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts once the activity exists, because the request and the snackbar both need
        // it.
        getData();
    }

    public void getData()
    {
        if(ConnectivityInfo.isConnected(getDoctorInstaActivity()))
        {
            new YourPatientController(getDoctorInstaActivity(),this).getPatientList();
        }else
        {
            // The snackbar's retry comes back through onRetryClickedFromSnackBar, which calls
            // getData again and repeats this connectivity check.
            SnackBarHelper.showSnackBar(getDoctorInstaActivity(),this,coordinatorLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes every dialog still open so none outlives the screen; the static alertDialog may
        // have been opened by another instance.
        if (null != SelectPatientFragment.alertDialog && SelectPatientFragment.alertDialog.isShowing())
        {
            SelectPatientFragment.alertDialog.dismiss();
        }
        CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
        ProgressHelper.hideProgressDialog();
        DialogHelper.hideDialog();
    }

    @Override
    public void onPositiveClickedLogoutFromDialog() {
        AppUtils.logout(getDoctorInstaActivity());
    }

    @Override
    public void onYourPatientSuccessful(Models.GetDependentsResponse mData) {
        // Responses can arrive after the user has left; without this check, the views and dialogs
        // below would be used while detached.
        if (!isAdded() || getDoctorInstaActivity() == null){
            return;
        }
        maxChild= mData.getMaxChild();
        // The old rows are cleared and the adapter notified before the new data is checked, so an
        // empty response leaves an empty list instead of stale patients.
        patientNameArrayList.clear();

        mAdapter.notifyDataSetChanged();
        if (mData.getMDataArrayList().size()>0)
        {
            // The field is replaced by the response's own list, so the adapter and the size check
            // in onClick both use the server's list from here on.
            patientNameArrayList = mData.getMDataArrayList();
            mAdapter.updateList(patientNameArrayList);
            mAdapter.notifyDataSetChanged();
            if (noPatientsTV!=null){
                noPatientsTV.setVisibility(View.GONE);
            }
        }
        else {
            if (noPatientsTV!=null){
                noPatientsTV.setVisibility(View.VISIBLE);
            }
        }

        // One-time email reminder for business users: it needs a logged-in user, a non-empty
        // business id other than "0", the popup flag still set, and email status "0". The flag is
        // then cleared so the reminder does not repeat.
        if (preferences.isLoggedIn() && !TextUtils.isEmpty(preferences.getBusinessId()) && !preferences.getBusinessId().equalsIgnoreCase("0") && preferences.getShowVerifyBusinessPopUp()) {
            if (!TextUtils.isEmpty(preferences.getEmailVerifyStatus()) && preferences.getEmailVerifyStatus().equalsIgnoreCase("0")) {
                DialogHelper.showDialog(getDoctorInstaActivity(), null,
                        LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.reminder),
                        LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.register_business_user_Verify_email), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.got_it),
                        "", "");
                preferences.setShowVerifyBusinessPopUp(false);
            }
        }
    }

    @Override
    public void onYourPatientFailed(Error error) {
        if (!isAdded() || getDoctorInstaActivity() == null){
            return;
        }
        // Code 412 is handled as a token error: this fragment is passed as listener with the
        // "logout" tag, and onPositiveClickedLogoutFromDialog logs the user out. Other errors show
        // the server message with no listener.
        if (error.getCode() == 412){
            DialogHelper.showDialog(getDoctorInstaActivity(), this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.error),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.token_error_message),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.ok), "", "logout");
        }
        else {

            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.error),
                    error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.ok), "", "");
        }
    }

    @Override
    public void onClick(View view) {
         if (view.equals(addPatientTv))
        {
            // The limit applies only when maxChild is non-zero; for example, with maxChild 3 and 3
            // patients listed, the dialog shows and navigation stops, while maxChild 0 never
            // blocks.
            if (patientNameArrayList.size() >= maxChild && maxChild!=0){
                DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.sorry),
                        String.format(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.you_can_not_add),maxChild),
                        LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.ok),
                        "");
                return;
            }
            if (ConnectivityInfo.isConnected(getDoctorInstaActivity()))
            {
                // The same booking context goes to the add-patient screen, plus a "come from"
                // value of 1.
                Bundle bundle = new Bundle();
                bundle.putString("specialist",Specialist);
                bundle.putString("doctorId", doctorId);
                bundle.putString("bookingType",seeAMedical);
                bundle.putString("followUp",followUp);
                bundle.putString("followUpSchId",followUpSchId);
                bundle.putString("appointmentType", appointmentType);
                bundle.putInt("come from",1);
                if (getDoctorInstaActivity() != null) {
                    getDoctorInstaActivity().switchFragment(new AddDependentFragment(), true, bundle);
                }
            }else
            {
                DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.error),
                        LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.internet_issue),
                        LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.ok), "", "");
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (getDoctorInstaActivity() != null) {
            // The title is set on every resume, so it is restored when the user returns from a
            // screen pushed on top.
            getDoctorInstaActivity().updateTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.select_patient));
        }
    }

    /**
     * Left empty; the other dialogs on this screen are shown with a null listener.
     */
    @Override
    public void onPositiveClickedFromDialog() {

    }
    @Override
    public void onRetryClickedFromSnackBar() {
        getData();
    }

    /**
     * The chosen patient is stored before the request because onCalenderSuccessful and the
     * schedule button read childId and childName later. The request sends fixed "0", "2" and "1"
     * values alongside the booking ids.
     */
    public void SeeAmedicalWebService(final String dependantId, final String childName) {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity()))
        {
            this.childName = childName;
            this.childId = dependantId;
            new CalenderController(getDoctorInstaActivity(),SelectPatientFragment.this).getAvailableSlots(Specialist, "0", "2", doctorId,"1",followUpSchId, appointmentType);
        } else
            DialogHelper.showDialog(getDoctorInstaActivity(), null,
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.error),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.internet_issue), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.ok), "", "");

    }

    @Override
    public void onCalenderSuccessful(ResponseCalender mData) {
        if (!isAdded() || getDoctorInstaActivity() == null){
            return;
        }

        // Only the first returned slot is used; if the user is not logged in, nothing happens.
        if (mData.getMcalenderHelperArrayList().size() > 0) {
            if (preferences.isLoggedIn()) {
                Bundle args = new Bundle();
                // Each string id must hold a number, or Integer.parseInt throws
                // NumberFormatException; the empty appointmentType default left by missing
                // arguments is one such case. The date-time value is the response's today date and
                // the slot time joined by a space.
                args.putParcelable("payment arguments",new PaymentArguments(Integer.parseInt(Specialist), mData.getTodaydate() + " " + mData.getMcalenderHelperArrayList().get(0).getTimeslot(), mData.getMcalenderHelperArrayList().get(0).getTimeslot(), Integer.parseInt(mData.getMcalenderHelperArrayList().get(0).getDoctorid()), Integer.parseInt(childId), Integer.parseInt(seeAMedical), Integer.parseInt(followUp), Integer.parseInt(followUpSchId), true, Integer.parseInt(appointmentType),childName));
                AppUtils.printBundleSizeInBytes(SelectPatientFragment.class.getSimpleName(), args);
                if (getDoctorInstaActivity() != null) {
                    getDoctorInstaActivity().switchFragment(new PaymentFragment(), true, args);
                }
            }
        }
        else{
            // An empty slot list leads to the dialog that offers scheduling through the calendar
            // instead.
            showSeeADoctorNotAvailableDialog(getDoctorInstaActivity());
        }
    }

    @Override
    public void onCalenderFailed(Error error) {
        if (!isAdded() || getDoctorInstaActivity() == null){
            return;
        }
        if (error.getCode() == 412){
            DialogHelper.showDialog(getDoctorInstaActivity(), this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.error),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.token_error_message),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.ok), "", "logout");
        }
        else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.error),
                    error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.ok), "", "");
        }
    }
    public void showSeeADoctorNotAvailableDialog(Context context) {
        // Any earlier dialog is closed first, because the static field is overwritten below and
        // would otherwise lose its hold on a dialog that is still open.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If the system returns no inflater, no dialog is shown.
        if (null != inflater) {
            View view = inflater.inflate(R.layout.customthreemessage_dialog_appointment_window, null);
            // Extract layouts & TextViews
            Button dialogBtnOK = view.findViewById(R.id.dialog_btn_ok);
            dialogBtnOK.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            // The listener reads the static alertDialog at click time, when it already holds the
            // dialog created below.
            dialogBtnOK.setOnClickListener(v -> {

                alertDialog.dismiss();
            });

            Button dialogBtnSchedule = view.findViewById(R.id.dialog_btn_schedule);
            dialogBtnSchedule.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.dialog_schedule));
            dialogBtnSchedule.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            dialogBtnSchedule.setOnClickListener(v -> {
                alertDialog.dismiss();
                // Unlike the payment path, the calendar path passes the selected patient as
                // strings, under the keys "childId" and "child name" (with a space).
                Bundle bundle = new Bundle();
                bundle.putString("specialist", Specialist);
                bundle.putString("doctorId", doctorId);
                bundle.putString("childId", childId);
                bundle.putString("appointmentType", appointmentType);
                bundle.putString("child name", childName);
                bundle.putString("bookingType", seeAMedical);
                bundle.putString("followUp", followUp);
                bundle.putString("followUpSchId", followUpSchId);
                if (getDoctorInstaActivity() != null) {
                    getDoctorInstaActivity().switchFragment(new CalendarFragment(), true, bundle);
                }
            });
            TextView title = view.findViewById(R.id.title);
            title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.dialog_title));
            // The size of 40 is in scaled pixels, TextView's default unit.
            title.setTextSize(40);
            title.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);

            TextView alert = view.findViewById(R.id.alert);
            alert.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.dialog_Unfortunately));
            alert.setTypeface(DoctorInstaApplication.getTypeface(context));

            TextView advice = view.findViewById(R.id.advice);
            advice.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.dialog_please_schedule));
            advice.setTypeface(DoctorInstaApplication.getTypeface(context));

            TextView message = view.findViewById(R.id.message);
            // Only the title, alert and advice lines are shown; the message line is hidden.
            message.setVisibility(View.GONE);
            alertDialogBuilder.setView(view);
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
}
