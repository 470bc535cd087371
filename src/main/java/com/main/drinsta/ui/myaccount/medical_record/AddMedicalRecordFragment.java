/*
 * Lets the user attach a file picked from the camera, gallery or file storage to a health record,
 * choose whom it belongs to (the account holder or a dependent), name it, mark it as a report or
 * prescription, and upload it. The fragment arguments supply the file bytes, extension, URI and
 * source. onResume decodes them once and shows a thumbnail; camera images are reoriented on a
 * background task and re-encoded as PNG into the same byte buffer. The dependent picker is filled
 * through YourPatientController and adds new dependents through AddPatientController. Its dialog
 * lives in the static CustomThreeMessageDialogHelper.alertDialog, so each callback can dismiss it.
 * When a call finds no connection, it records its name in currentApiCall so the snackbar retry can
 * rerun it.
 */
package com.main.drinsta.ui.myaccount.medical_record;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.datamanager.constants.Constants;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.contoller.AddPatientController;
import com.main.drinsta.data.network.contoller.AddPatientListener;
import com.main.drinsta.data.network.contoller.OnYourPatientListener;
import com.main.drinsta.data.network.contoller.YourPatientController;
import com.main.drinsta.data.network.listeners.ClickListener;
import com.main.drinsta.data.network.listeners.RecyclerTouchListener;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.data.network.listeners.UploadRecordListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.my_health.HealthRecordsViewPagerFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.CustomToast;
import com.main.drinsta.utils.helpers.ProgressHelper;
import com.main.drinsta.utils.helpers.SnackBarHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AddMedicalRecordFragment extends DoctorInstaFragment implements View.OnClickListener, UploadRecordListener,
        OnYourPatientListener, AddPatientListener, SnackBarListener, Constants.FileExtention, Constants.MedicalRecords {

    /**
     * docType stays "" until the user taps report or prescription, and upload is refused while it
     * is empty. childId is "" for the account holder, or the selected dependent's id as a string.
     * currentApiCall names the last call that was deferred because there was no connection.
     */
    private String docType , childId , newChildName, currentApiCall , fileExtention , from;
    private View view;
    private ImageView ivDocThumbnail;
    private TextView tvRecordFor , tvRecordTitle , tvPrescriptionTitle;
    private EditText tvRecordName;
    /**
     * Raw file bytes from the arguments; for camera input SetCameraImageTask replaces them with
     * the reoriented PNG encoding, and these are the bytes that get uploaded.
     */
    private byte[] data;
    private Bitmap bmp;
    private RelativeLayout snackBarView;
    private Uri uri;
    /**
     * Guards onResume so the bitmap is decoded and reoriented only once per fragment instance, not
     * again each time the fragment resumes.
     */
    private boolean isIsAlreadyRotated;
    private ImageView ivEditRecordFor, ivRecordReport, ivRecordPrescription;
    private UserPreferences preferences = new UserPreferences();
    public AddMedicalRecordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-resize makes the layout shrink when the soft keyboard opens instead of being
        // covered by it, so the record name field stays reachable.
        getDoctorInstaActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setHasOptionsMenu(true);
        if (getArguments() != null) {
            data = getArguments().getByteArray("data");
            fileExtention = getArguments().getString("fileExtention");
            // The URI arrives as a string argument; for camera input that string is later used
            // directly as a file path.
            uri = Uri.parse(getArguments().getString("uri"));
            from = getArguments().getString("from");
        }
        // Defaults: no record type chosen, the record belongs to the account holder, and no new
        // dependent name yet.
        docType = "";
        childId = "";
        newChildName = "";
        isIsAlreadyRotated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_add_medical_record, container, false);
        initialization();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isIsAlreadyRotated) {
            isIsAlreadyRotated = true;
            if (from.equalsIgnoreCase("CAMERA")) {
                // Camera input is decoded from the file named by the URI string; decodeFile yields
                // null if that file cannot be read.
                bmp = BitmapFactory.decodeFile(uri.toString());
            } else {
                // Other sources decode the in-memory bytes; for a non-image file such as a PDF,
                // decodeByteArray returns null and the PDF icon branch below is used instead.
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            }

            if (from.equalsIgnoreCase("CAMERA")) {
                if (uri != null) {
                    // Reorientation and PNG re-encoding run off the main thread; the thumbnail is
                    // set when the task finishes.
                    new SetCameraImageTask().execute();
                }

            } else if (from.equalsIgnoreCase("GALLERY") || from.equalsIgnoreCase("FILE")) {
                // The extension check ignores case, so "JPG" and "Png" both take the image path;
                // any other extension gets the PDF icon.
                if (fileExtention.equalsIgnoreCase("png") || fileExtention.equalsIgnoreCase("jpeg") || fileExtention.equalsIgnoreCase("jpg")) {
                    // The URI is resolved to a file path so the image's orientation can be read;
                    // when no path is found, the bitmap is shown as decoded, without rotation.
                    String path = AppUtils.getPath(getDoctorInstaActivity(), uri);
                    if (path != null) {
                        try {
                           bmp = AppUtils.modifyOrientation(bmp, path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ivDocThumbnail.setImageBitmap(bmp);
                    /**
                     * loading pdf icon if file is not image
                     */
                } else {
                    ivDocThumbnail.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(), R.drawable.ic_picture_as_pdf_black_50dp));
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Binds the views, fills the default values and localized labels, and routes every tappable
     * control to onClick. The record name defaults to "doc_" followed by the current epoch
     * milliseconds. The record-for field starts as the account holder's full name, which
     * openDialog later compares against to decide whether the parent row is marked.
     */
    private void initialization() {
        snackBarView = view.findViewById(R.id.rl_fragment_add_medical_record_container);
        Toolbar toolbar = view.findViewById(R.id.toolbar_fragment_medical_add_record);
        ivDocThumbnail = view.findViewById(R.id.iv_fragment_add_medical_record_thumbnail);
        tvRecordFor = view.findViewById(R.id.tv_fragment_add_medical_record_name_record_for);
        tvRecordName = view.findViewById(R.id.et_fragment_add_medical_record_name_record_name);
        LinearLayout llReport = view.findViewById(R.id.ll_fragment_add_medical_record_doc_type_report);
        LinearLayout llPrescription = view.findViewById(R.id.ll_fragment_add_medicalrecord_doc_type_prescription);
        Button llAddRecords = view.findViewById(R.id.ll_fragment_medical_add_records);
        ivEditRecordFor = view.findViewById(R.id.rl_fragment_add_medical_record_edit_image_record_for);
        ivRecordReport = view.findViewById(R.id.iv_fragment_add_medical_record_report);
        ivRecordPrescription = view.findViewById(R.id.iv_fragment_add_medical_record_prescription);

        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title_fragment_add_medical_record);
        LinearLayout llRecordName = view.findViewById(R.id.ll_fragment_add_medical_record_edit_text_and_edit_image_name);
        tvRecordName.setText("doc_" + System.currentTimeMillis());
        String fName = preferences.getFullName();
        tvRecordFor.setText(fName);
        tvRecordTitle = view.findViewById(R.id.iv_fragment_add_medical_record_report_title);
        tvPrescriptionTitle = view.findViewById(R.id.iv_fragment_add_medical_record_report_prescription);

        getDoctorInstaActivity().setSupportActionBar(toolbar);

        // The toolbar back arrow pops this fragment off the back stack rather than finishing the
        // activity.
        toolbar.setNavigationOnClickListener(view -> {
            if (getDoctorInstaActivity().getSupportFragmentManager() != null) {
                getDoctorInstaActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // All visible labels come from LocalManager so they follow the app's chosen language
        // rather than the system locale.
        tvToolbarTitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.add_record));
        ((TextView) view.findViewById(R.id.tv_fragment_add_medical_record_heading_record_for)).setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.record_for));
        ((TextView) view.findViewById(R.id.tv_fragment_medical_record_name_title)).setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.record_name));
        ((TextView) view.findViewById(R.id.tv_fragment_medical_record_type_of_record_title)).setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.type_of_record));

        tvToolbarTitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.add_record));
        tvRecordTitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.report));
        tvPrescriptionTitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.prescription));
        llAddRecords.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.upload_record));

        //set on click listener
        llReport.setOnClickListener(this);
        // Each of these controls calls onClick below, which tells them apart by view id.
        llPrescription.setOnClickListener(this);
        llAddRecords.setOnClickListener(this);
        ivEditRecordFor.setOnClickListener(this);
        llRecordName.setOnClickListener(this);
    }

    /**
     * Result of getPatientList, started from the record-for edit icon. When a dependent is already
     * chosen, that dependent is flagged as selected and the others are cleared; then the picker
     * opens and the edit icon, disabled in onClick to block repeat requests, is enabled again. The
     * isAdded check drops results that arrive after the fragment has left its activity.
     */
    @Override
    public void onYourPatientSuccessful(Models.GetDependentsResponse patientListResponse) {
        if (isAdded() && getDoctorInstaActivity() != null) {
            ArrayList<Models.DependentData> patientnameArrayList = patientListResponse.getMDataArrayList();
            // With childId "" (the account holder), the selection flags are left as the server
            // sent them. For example, childId "12" marks the entry whose getChildId() is 12 and
            // clears all others.
            if (!childId.equalsIgnoreCase("")) {
                if (patientnameArrayList.size() > 0) {
                    for (int ii = 0; ii < patientnameArrayList.size(); ii++) {
                        if (patientnameArrayList.get(ii) != null) {
                            if(patientnameArrayList.get(ii).getChildId() == Integer.parseInt(childId)){
                                patientnameArrayList.get(ii).setSelected(true);
                            }else{
                                patientnameArrayList.get(ii).setSelected(false);
                            }
                        }
                    }
                }
            }
            openDialog(patientnameArrayList, patientListResponse.getMaxChild());
            ivEditRecordFor.setClickable(true);
        }
    }

    /**
     * Builds the record-for picker: a row for the account holder, a list of dependents, and a name
     * field with a plus icon for adding a dependent, capped at maxChild. Every selection path
     * updates tvRecordFor, childId and the stored record-added name, then dismisses the shared
     * dialog.
     */
    private void openDialog(ArrayList<Models.DependentData> patientnameArrayList, int maxChild) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getDoctorInstaActivity());
        LayoutInflater inflater = LayoutInflater.from(getDoctorInstaActivity());
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dependent_list_pop_dialog, null);
        dialogBuilder.setView(dialogView);

        RecyclerView rv = dialogView.findViewById(R.id.fragment_medical_recyclerview);
        EditText etDependentName = dialogView.findViewById(R.id.et_dependent_list_pop_dialog_dependent_name);

        TextView tvPlusIcon = dialogView.findViewById(R.id.iv_dependent_list_pop_dialog_plus_icon);
        TextView tvParentName = dialogView.findViewById(R.id.tv_dependent_list_pop_dialog_parent_name);

        ImageView tvParentDot = dialogView.findViewById(R.id.iv_dependent_list_pop_dialog_dot_selected);


        LinearLayout llParent = dialogView.findViewById(R.id.ll_dependent_list_pop_dialog_parent);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);

        tvParentName.setText(preferences.getFullName() + " "+getString(R.string.you));

        // The dot beside the parent row appears only while the record is assigned to the account
        // holder's own full name.
        if(tvRecordFor.getText().equals(preferences.getFullName())){
            tvParentDot.setVisibility(View.VISIBLE);
            preferences.setRecordAddedName(tvRecordFor.getText().toString());
        }

        DependentListAdapter adapter = new DependentListAdapter(getDoctorInstaActivity());
        adapter.updateList(patientnameArrayList);

        // Picking the account holder resets childId to "", so the upload carries no dependent id.
        llParent.setOnClickListener(view -> {
            newChildName = preferences.getFullName();
            tvRecordFor.setText(newChildName);
            childId = "";
            preferences.setRecordAddedName(newChildName);
            CustomThreeMessageDialogHelper.alertDialog.dismiss();
        });

        tvPlusIcon.setOnClickListener(view -> {
             // Adding is allowed only below the server's limit. For example, with maxChild 3 and
             // two dependents listed, a non-empty name is sent; with three listed, a long toast
             // shows the formatted limit 3 and nothing is sent.
             if(patientnameArrayList.size() < maxChild){
                        newChildName = etDependentName.getText().toString();
                        if(!newChildName.isEmpty()){
                            addNewChild();
                        }else{
                            CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.enter_child_name));
                        }
                    }else{
                        CustomToast.showLongToast(getDoctorInstaActivity(), String.format(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.you_can_not_add), maxChild));
                    }
                });

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getDoctorInstaActivity()));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        tvCancel.setOnClickListener(v -> {
            if (CustomThreeMessageDialogHelper.alertDialog != null) {
                CustomThreeMessageDialogHelper.alertDialog.dismiss();
            }
        });

        // The dialog is stored before it is shown; the click listeners set above read the static
        // field only when tapped, by which point it holds this dialog.
        CustomThreeMessageDialogHelper.alertDialog = dialogBuilder.create();
        CustomThreeMessageDialogHelper.alertDialog.show();

        // Tapping a dependent row assigns the record to that dependent, using the row's name and
        // id.
        rv.addOnItemTouchListener(new RecyclerTouchListener(getDoctorInstaActivity(), rv, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
              CustomThreeMessageDialogHelper.alertDialog.dismiss();
                tvRecordFor.setText(patientnameArrayList.get(position).getChildName());
                childId = String.valueOf(patientnameArrayList.get(position).getChildId());
                preferences.setRecordAddedName(patientnameArrayList.get(position).getChildName());
                }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * The name comes from the dialog field and was already checked to be non-empty by the
     * plus-icon listener.
     */
    private void addNewChild() {
            SavePatientDataWebService(newChildName);
        }

    /**
     * Only the dependent's name is sent; every other field is empty or null. When offline, the
     * call is recorded as "SavePatientData" so the snackbar retry resends newChildName.
     */
    private void SavePatientDataWebService(String patientName) {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            new AddPatientController(getDoctorInstaActivity(), this).updatePatientInfo(
                    "", "", patientName,
                    "","","","","",null);
        } else {
            currentApiCall = "SavePatientData";
            SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, snackBarView);
        }
    }

    /**
     * On failure the picker is not opened; the edit icon is enabled again so the user can retry.
     */
    @Override
    public void onYourPatientFailed(com.main.drinsta.utils.Error serviceError) {
        if (isAdded() && getDoctorInstaActivity() != null) {
            CustomToast.showToast(getDoctorInstaActivity(),LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.something_went_wrong));
            ivEditRecordFor.setClickable(true);
        }
    }

    /**
     * After a successful upload the user is taken to the health records screen. Exceptions from
     * the fragment switch are only logged, so the toast still shows.
     */
    @Override
    public void onUploadRecordListenerSuccessful() {
        if (isAdded() && getDoctorInstaActivity() != null) {
            CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.file_upload_success));
            try {
                getDoctorInstaActivity().switchFragment(new HealthRecordsViewPagerFragment());
            } catch (Exception ex) {
                Tracer.error(ex);
            }
        }

    }

    @Override
    public void onUploadRecordListenerFailed(com.main.drinsta.utils.Error serviceError) {
        if (isAdded() && getDoctorInstaActivity() != null) {
            CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.something_went_wrong));
        }
    }

    /**
     * The response message is taken as the new dependent's id, so the record is assigned to the
     * just-added dependent by the name typed in the dialog.
     */
    @Override
    public void onAddPatientSuccessful(String responseMsg) {
        if (isAdded() && getDoctorInstaActivity() != null) {
                childId = responseMsg;
                tvRecordFor.setText(newChildName);
                if (CustomThreeMessageDialogHelper.alertDialog != null) {
                    CustomThreeMessageDialogHelper.alertDialog.dismiss();
                }
        }
    }

    /**
     * Failure only closes the picker; no message is shown and the record owner is unchanged.
     */
    @Override
    public void onAddPatientFailed(com.main.drinsta.utils.Error error) {
        if (isAdded() && getDoctorInstaActivity() != null) {
            if (CustomThreeMessageDialogHelper.alertDialog != null) {
                CustomThreeMessageDialogHelper.alertDialog.dismiss();
            }
        }
    }

    /**
     * Dispatches taps by view id: choosing the record type, uploading, opening the record-for
     * picker, or making the record name editable.
     */
    @Override
    public void onClick(View v) {
        // Selecting a type swaps both icons and title colors so only the chosen option looks
        // active; the prescription branch does the mirror image.
        if (v.getId() == R.id.ll_fragment_add_medical_record_doc_type_report) {
            docType = "report";
            ivRecordReport.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(),R.drawable.ic_report_selected));
            ivRecordPrescription.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(),R.drawable.ic_prescription_unselected));
            tvRecordTitle.setTextColor(getResources().getColor(R.color.info_cirle));
            tvPrescriptionTitle.setTextColor(getResources().getColor(R.color.light_grey_color));
        } else if (v.getId() == R.id.ll_fragment_add_medicalrecord_doc_type_prescription) {
            docType = "prescription";
            ivRecordReport.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(),R.drawable.ic_report_unselected));
            ivRecordPrescription.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(),R.drawable.ic_prescription_selected));
            tvPrescriptionTitle.setTextColor(getResources().getColor(R.color.info_cirle));
            tvRecordTitle.setTextColor(getResources().getColor(R.color.light_grey_color));
        } else if (v.getId() == R.id.ll_fragment_medical_add_records) {
            // Record type is the only input that must be chosen before upload; the name and owner
            // already have defaults.
            if (TextUtils.isEmpty(docType)) {
                CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.select_record_type));
            } else {
                uploadFileToServer();
            }
        } else if (v.getId() == R.id.rl_fragment_add_medical_record_edit_image_record_for) {
            // The keyboard is hidden before the picker opens. The icon stays disabled until the
            // patient-list callback or the offline path enables it again, so a second tap cannot
            // start a parallel request.
            AppUtils.HideSoftKeyBoard(getActivity());
            newChildName = tvRecordFor.getText().toString().trim();
            ivEditRecordFor.setClickable(false);
            getPatientData();
        } else if (v.getId() == R.id.ll_fragment_add_medical_record_edit_text_and_edit_image_name) {
            AppUtils.HideSoftKeyBoard(getActivity());
            tvRecordName.setKeyListener(tvRecordName.getKeyListener());
            // The name field is made focusable and focused, with the cursor placed after the
            // existing text so the default name can be edited or extended.
            tvRecordName.setFocusableInTouchMode(true);
            tvRecordName.setFocusable(true);
            tvRecordName.requestFocus();
            tvRecordName.setSelection(tvRecordName.getText().length());
            try {
                InputMethodManager keyboard = (InputMethodManager) getDoctorInstaActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT; any failure to get or use the input
                // service is logged, not thrown.
                keyboard.showSoftInput(tvRecordName, 1);
            } catch (Exception ex) {
                Tracer.error(ex);
            }
        }
    }

    /**
     * Reruns whichever call last found no connection. currentApiCall is not cleared after a retry,
     * so a later retry repeats the same call.
     */
    @Override
    public void onRetryClickedFromSnackBar() {
        if (!TextUtils.isEmpty(currentApiCall)) {
            if (currentApiCall.equalsIgnoreCase("SavePatientData")) {
                SavePatientDataWebService(newChildName);
            } else if (currentApiCall.equalsIgnoreCase("GetPatientData")) {
                getPatientData();
            } else if (currentApiCall.equalsIgnoreCase("UploadFile")) {
                uploadFileToServer();
            }

        }
    }

    /**
     * Files over 26214400 bytes (25 × 1024 × 1024) are refused with a toast before any request is
     * made. The trimmed record name, type, extension, dependent id (empty for the account holder),
     * source and bytes are passed, with this fragment as the upload listener.
     */
    private void uploadFileToServer() {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            if(data.length <= 26214400){
                NetworkRequest.uploadHealthFile(getDoctorInstaActivity(), tvRecordName.getText().toString().trim(), docType, fileExtention, childId, from, data, this, true);
            } else {
                CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.max_file_size));
            }
        } else {
            currentApiCall = "UploadFile";
            SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, snackBarView);
        }
    }

    /**
     * When offline, the edit icon is enabled again right away, because no callback will arrive to
     * do so.
     */
    private void getPatientData() {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            new YourPatientController(getDoctorInstaActivity(), this).getPatientList();
        } else {
            currentApiCall = "GetPatientData";
            ivEditRecordFor.setClickable(true);
            SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, snackBarView);
        }
    }

    /**
     * Reorients the camera bitmap and re-encodes it into data in the background, with a progress
     * dialog shown from onPreExecute until onPostExecute sets the thumbnail. If reading the
     * orientation throws, the bitmap is kept as decoded and is still encoded into data.
     */
    private class SetCameraImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                bmp = AppUtils.modifyOrientation(bmp, uri.toString());
            } catch (IOException e) {
                ProgressHelper.hideProgressDialog();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            if (bmp != null) {
                // PNG is lossless, so the quality value has no effect; the uploaded bytes become
                // PNG even though fileExtention is left unchanged.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                data = stream.toByteArray();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressHelper.showProgressDialog(getActivity(), true);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (bmp != null) {
                ivDocThumbnail.setImageBitmap(bmp);
            }
            ProgressHelper.hideProgressDialog();
        }
    }
}
