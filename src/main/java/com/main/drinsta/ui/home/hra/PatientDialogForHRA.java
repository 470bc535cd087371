/*
 * Lets the user choose who an HRA assessment is for and then opens the matching test screen.
 * Construction immediately requests the patient list, and the dialog is built only when
 * MyGetPatientsListener receives it. Picking the account holder, picking a listed dependent, or
 * adding a new dependent each sets childId (and usually selectedName) before calling
 * switchFragment. switchFragment then either opens BMIFragment directly or fetches questions and
 * opens QuestionnaireFragment from MyHRAQuestionsListener. Network callbacks arrive later and read
 * the shared fields, so those fields must be set before the call that triggers them. Each callback
 * checks that the host fragment is still added before touching the UI.
 */
package com.main.drinsta.ui.home.hra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.model.home.hra.GetHRAQuestionsResponse;
import com.main.drinsta.data.model.home.hra.HRAQuestionAnalysisModel;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.AddPatientController;
import com.main.drinsta.data.network.contoller.AddPatientListener;
import com.main.drinsta.data.network.contoller.AllHRATestsModel;
import com.main.drinsta.data.network.contoller.GetHRAQuestionsController;
import com.main.drinsta.data.network.contoller.GetHRAQuestionsListener;
import com.main.drinsta.data.network.contoller.OnYourPatientListener;
import com.main.drinsta.data.network.contoller.YourPatientController;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.myaccount.profile.ProfileFragment;
import com.main.drinsta.utils.KotlinUtils;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomToast;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class PatientDialogForHRA {
    private DoctorInstaActivity doctorInstaActivity;
    private AlertDialog alertDialog;
    private UserPreferences preferences;
    private Fragment fragment;
    /**
     * Null means the assessment is for the account holder; otherwise it holds a dependent's id. It
     * is read when the question request is made and when the next screen's bundle is built.
     */
    private String childId;
    private AllHRATestsModel selectedHRATest;
    /**
     * Only the type-2 (BMI) path passes this on, under the key "name".
     */
    private String selectedName;

    /**
     * selectedHRATest is dereferenced here for the analytics event, so it must be non-null,
     * although the click handlers still test it for null. The dialog appears only once the
     * patient-list response arrives.
     */
    public PatientDialogForHRA(AllHRATestsModel selectedHRATest, DoctorInstaActivity doctorInstaActivity, Fragment fragment) {
        this.selectedHRATest = selectedHRATest;
        this.doctorInstaActivity = doctorInstaActivity;
        preferences = new UserPreferences();
        this.fragment = fragment;
        getPatientData();
        KotlinUtils.Companion.firebaseAnalyticsTwoData(preferences.getUserId(), "hra_analysis", "hra_title",
                selectedHRATest.getTitle());
    }

    /**
     * When offline only a toast is shown, and no dialog ever opens for this instance.
     */
    private void getPatientData() {
        if (ConnectivityInfo.isConnected(doctorInstaActivity)) {
            new YourPatientController(doctorInstaActivity, new MyGetPatientsListener()).getPatientList();
        } else {
            CustomToast.showToast(doctorInstaActivity, LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.snackBar_internet_connection));
        }
    }

    /**
     * The dependent list from the response is shared by the adapter and by the max-child check on
     * the plus icon.
     */
    private void openDialog(Models.GetDependentsResponse patientData) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(doctorInstaActivity, android.R.style.Theme_Material_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(doctorInstaActivity);
        ArrayList<Models.DependentData> list = patientData.getMDataArrayList();
        View dialogView = inflater.inflate(R.layout.dependent_list_pop_dialog, null);
        dialogBuilder.setView(dialogView);

        RecyclerView mRecyclerView = dialogView.findViewById(R.id.fragment_medical_recyclerview);
        EditText editText = dialogView.findViewById(R.id.et_dependent_list_pop_dialog_dependent_name);
        TextView plusIcon = dialogView.findViewById(R.id.iv_dependent_list_pop_dialog_plus_icon);
        TextView title = dialogView.findViewById(R.id.toolbar_title_fragment_medical_record);
        title.setText(LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.assessment_for));
        TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvYou = dialogView.findViewById(R.id.tv_dependent_list_pop_dialog_parent_name);
        ImageView ivEditUserName = dialogView.findViewById(R.id.iv_edit_user_name);
        // The label is the stored first name followed by the localized word for "you".
        tvYou.setText(preferences.getFirstName() + " " + LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.you));

        DependentListAdapter dependentAdapter = new DependentListAdapter(doctorInstaActivity);
        dependentAdapter.updateList(list);

        // Clearing childId makes both the question request and the BMI bundle carry null, which
        // selects the account holder.
        tvYou.setOnClickListener(v -> {
            childId = null;
            selectedName = preferences.getFullName();
            alertDialog.dismiss();
            if (selectedHRATest != null)
                switchFragment(selectedHRATest);
        });

        // Leads to the profile screen and closes the dialog without starting any test.
        ivEditUserName.setOnClickListener(v -> {
            doctorInstaActivity.switchFragment(new ProfileFragment(), true, null, true, false, null, 1);
            alertDialog.dismiss();
        });

        // A dependent can be added only while the listed count is below getMaxChild. For example,
        // with a maximum of 4 and 4 listed, the message is you_can_not_add formatted with 4. If
        // the name is empty, a prompt for a name is shown and nothing is sent. The name is stored
        // before the request so the BMI path can use it.
        plusIcon.setOnClickListener(v -> {
            if (list.size() < patientData.getMaxChild()) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    selectedName = editText.getText().toString();
                    addNewChild(editText.getText().toString());
                } else
                    DialogHelper.showDialog(doctorInstaActivity, null, "", LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.enter_child_name)
                            , LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.ok), "", "");
            } else {
                DialogHelper.showDialog(doctorInstaActivity, null, "", String.format(LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.you_can_not_add), patientData.getMaxChild()),
                        LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.ok), "", "");
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(doctorInstaActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(dependentAdapter);
        cancel.setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * testImage and testID travel inside the listener because the success callback needs them to
     * build the questionnaire bundle. childId is read now, at request time.
     */
    private void callQuestionsApi(int testID, String testImage) {
        if (ConnectivityInfo.isConnected(doctorInstaActivity)) {
            new GetHRAQuestionsController(doctorInstaActivity, new MyHRAQuestionsListener(testImage, testID)).getAllHRATests(testID, childId);
        } else {
            CustomToast.showToast(doctorInstaActivity, LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.snackBar_internet_connection));
        }
    }

    /**
     * Type 2 skips the network and passes the child id, name and test id straight to BMIFragment.
     * Type 1 and every other type fetch the questions first.
     */
    private void switchFragment(AllHRATestsModel selectTest) {
        switch (selectTest.getType()) {
            case 1:
                callQuestionsApi(selectTest.getId(), selectTest.getImage());
                break;
            case 2:
                if (doctorInstaActivity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Child_Id", childId);
                    bundle.putString("name", selectedName);
                    bundle.putInt("Test_Id", selectTest.getId());
                    doctorInstaActivity.switchFragment(new BMIFragment(), true, bundle, true);
                }
                break;
            default:
                callQuestionsApi(selectTest.getId(), selectTest.getImage());
                break;
        }
    }

    /**
     * Each row shows a dependent's name. Tapping a name selects that dependent for the test.
     */
    public class DependentListAdapter extends RecyclerView.Adapter<DependentListAdapter.MyViewHolder> {
        private List<Models.DependentData> patientNameList;
        private Context mcontext;

        DependentListAdapter(Context context) {
            mcontext = context;
            patientNameList = new ArrayList<>();
        }

        /**
         * Keeps a reference to the given list rather than a copy, then redraws every row.
         */
        public void updateList(List<Models.DependentData> list) {
            patientNameList = list;
            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView patientName;
            private ImageView ivDot;

            public MyViewHolder(View view) {
                super(view);
                patientName = view.findViewById(R.id.tv_dependent_list_item_name);
                ivDot = view.findViewById(R.id.iv_dependent_list_item_is_selected);
            }
        }

        @Override
        public DependentListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mcontext)
                    .inflate(R.layout.dependent_list_item, parent, false);
            return new DependentListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final DependentListAdapter.MyViewHolder holder, final int position) {
            // Skips binding when the list is empty or the entry is null, so such a row keeps
            // whatever text its recycled view had.
            if (!patientNameList.isEmpty() && patientNameList.get(position) != null) {
                Models.DependentData patientDetail = patientNameList.get(position);
                if (!TextUtils.isEmpty(patientDetail.getChildName())) {
                    holder.patientName.setText(patientDetail.getChildName());
                }
                // The dot follows the isSelected flag of the data. This adapter never changes that
                // flag.
                if (patientDetail.isSelected())
                    holder.ivDot.setVisibility(View.VISIBLE);
                else
                    holder.ivDot.setVisibility(View.GONE);

                holder.patientName.setOnClickListener(view -> {
                    // The dependent's id is turned into a string with String.valueOf to match the
                    // childId field.
                    childId = String.valueOf(patientDetail.getChildId());
                    selectedName = patientDetail.getChildName();
                    alertDialog.dismiss();
                    if (selectedHRATest != null)
                        switchFragment(selectedHRATest);
                });
            }
        }

        @Override
        public int getItemCount() {
            return patientNameList.size();
        }
    }

    /**
     * Only the child's name is sent; every other field goes as an empty string or null.
     */
    private void addNewChild(String childName) {
        if (ConnectivityInfo.isConnected(doctorInstaActivity)) {
            new AddPatientController(doctorInstaActivity, new MyAddPatientListener()).updatePatientInfo("", "",
                    childName, "", "", "", "", "", null);
        } else {
            CustomToast.showToast(doctorInstaActivity, LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.snackBar_internet_connection));
        }
    }

    private class MyAddPatientListener implements AddPatientListener {

        @Override
        public void onAddPatientSuccessful(String responseObject) {

            // The string returned by the server becomes childId, so the test starts for the newly
            // added dependent. The dialog is dismissed after the switch; on failure it stays open.
            if (fragment.isAdded() && doctorInstaActivity != null) {
                childId = responseObject;
                if (selectedHRATest != null)
                    switchFragment(selectedHRATest);
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        }

        @Override
        public void onAddPatientFailed(com.main.drinsta.utils.Error error) {
            if (fragment.isAdded() && doctorInstaActivity != null) {
                CustomToast.showLongToast(doctorInstaActivity, LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.error_adding_dependent));
            }
        }
    }

    /**
     * Built per question request, holding the test's image and id for use once the questions
     * arrive.
     */
    private class MyHRAQuestionsListener implements GetHRAQuestionsListener {
        private String testImage;
        private int testID;

        MyHRAQuestionsListener(String testImage, int testID) {
            this.testImage = testImage;
            this.testID = testID;
        }

        @Override
        public void onHRAQuestionsSuccessful(GetHRAQuestionsResponse responseObject) {
            if (doctorInstaActivity != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("Questions_Response", responseObject);

                /**
                 * If the test has no image, take the image from the first analysis entry.
                 */
                if (testImage == null || testImage.isEmpty()) {
                    // When there are no analysis entries either, the null or empty test image is
                    // passed on unchanged.
                    if (responseObject.getAnalysis() != null && responseObject.getAnalysis().size() > 0)
                        bundle.putString("Questionnaire_Image", ((HRAQuestionAnalysisModel) responseObject.getAnalysis().get(0)).getImage());
                    else
                        bundle.putString("Questionnaire_Image", testImage);
                } else
                    bundle.putString("Questionnaire_Image", testImage);

                bundle.putString("Child_Id", childId);
                bundle.putInt("Test_Id", testID);
                // The bundle size is logged under the HealthAssessmentFragment name before the
                // bundle goes to QuestionnaireFragment.
                AppUtils.printBundleSizeInBytes(HealthAssessmentFragment.class.getSimpleName(), bundle);
                doctorInstaActivity.switchFragment(new QuestionnaireFragment(), true, bundle);
            }
        }

        @Override
        public void onHRAQuestionsFail(com.main.drinsta.utils.Error error) {
            try {
                if (fragment.isAdded() && doctorInstaActivity != null) {
                    // Code 412 shows the token error, and its positive button logs the user out.
                    // Any other code shows the server's message with a plain OK.
                    if (error.getCode() == 412) {
                        DialogHelper.showDialog(doctorInstaActivity, new DialogListener() {
                            @Override
                            public void onPositiveClickedLogoutFromDialog() {
                                AppUtils.logout(doctorInstaActivity);
                            }

                            @Override
                            public void onPositiveClickedFromDialog() {

                            }
                        }, LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.error), LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.token_error_message)
                                , LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.ok), "", "logout");
                    } else {
                        DialogHelper.showDialog(doctorInstaActivity, null, LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.error),
                                error.getMessage(), LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.ok), "", "");
                    }
                }
            } catch (Resources.NotFoundException e) {
                // A missing string resource during the lookups above is logged instead of crashing
                // the callback.
                Tracer.error(e);
            }
        }
    }

    private class MyGetPatientsListener implements OnYourPatientListener {
        @Override
        public void onYourPatientSuccessful(Models.GetDependentsResponse patientListResponse) {
            // Opening the dialog after the host fragment has left would act on a screen that is
            // gone, so a late response is dropped.
            if (fragment.isAdded() && doctorInstaActivity != null) {
                openDialog(patientListResponse);
            }
        }

        @Override
        public void onYourPatientFailed(com.main.drinsta.utils.Error error) {
            if (fragment.isAdded() && doctorInstaActivity != null) {
                CustomToast.showToast(doctorInstaActivity, LocalManager.Companion.getConvertedString(doctorInstaActivity, R.string.something_went_wrong));
            }
        }
    }
}
