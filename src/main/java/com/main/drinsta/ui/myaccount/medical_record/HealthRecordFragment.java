/*
 * Lists the user's medical records from the records endpoint and starts adding a new one from the
 * camera, the gallery or any openable file. Each source is launched through the activity with its
 * own request code. onActivityResult then reads the chosen content fully into memory and opens
 * AddMedicalRecordFragment with the bytes, an extension, the source URI and the source name. The
 * camera's target file is kept in a field and saved across recreation. Deletions reported through
 * DeleteMedicalRecordsListener reload the list, and a download saves the record at the adapter's
 * current position.
 */
package com.main.drinsta.ui.myaccount.medical_record;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.DeleteMedicalRecordsListener;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomToast;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The user's medical records, and the way to add one: a photo from the camera, an image from the gallery, or a file.
 */
public class HealthRecordFragment extends DoctorInstaFragment implements DeleteMedicalRecordsListener {

    /**
     * Request codes for the three sources; onActivityResult uses them to choose the URI, the
     * extension and the "from" label.
     */
    static final int CAMERA = 31, GALLERY = 32, FILE = 33;

    private MedicalRecordsListAdapter adapter;
    /**
     * Replaced with a new list on each load and handed to the adapter; requestDownload indexes it
     * by the adapter's position, so both must hold the same order.
     */
    private ArrayList<Models.GetMedicalRecordDataByUser> records = new ArrayList<>();
    /**
     * The file the camera is asked to write into; null until a photo is started, and restored from
     * the "photo" key after recreation.
     */
    private File photo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_record, container, false);
        // Restores the camera's target path, because the fragment can be recreated while the
        // camera app is open, and the result then needs that file.
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null)
            photo = new File(savedInstanceState.getString("photo"));
        RecyclerView list = view.findViewById(R.id.rv_health_records);
        list.setLayoutManager(new LinearLayoutManager(getDoctorInstaActivity()));
        adapter = new MedicalRecordsListAdapter(getDoctorInstaActivity(), this, this, records);
        list.setAdapter(adapter);
        view.findViewById(R.id.btn_record_camera).setOnClickListener(v -> takePhoto());
        view.findViewById(R.id.btn_record_gallery).setOnClickListener(v -> pick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY));
        view.findViewById(R.id.btn_record_file).setOnClickListener(v -> pick(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), FILE));
        // Runs on every view creation, so coming back to this screen fetches the list again.
        loadRecords();
        return view;
    }

    private void loadRecords() {
        requestList("records", NetworkRequest.params(), Models.GetMedicalRecordDataByUser.class, list -> {
            // Copied into a new ArrayList, so the field holds a list of its own.
            records = new ArrayList<>(list);
            adapter.addMedicalRecordsList(records);
        });
    }

    private void takePhoto() {
        // The app's own external pictures directory; the millisecond timestamp gives each photo a
        // distinct name.
        photo = new File(getDoctorInstaActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "record_" + System.currentTimeMillis() + ".jpg");
        // Makes sure the directory exists before the camera writes into it.
        photo.getParentFile().mkdirs();
        // The camera app is given a content URI from FileProvider, because a plain file URI cannot
        // be shared with another app; the authority must match the provider declared for the
        // package.
        Uri output = FileProvider.getUriForFile(getDoctorInstaActivity(), getDoctorInstaActivity().getPackageName() + ".fileprovider", photo);
        // FLAG_GRANT_WRITE_URI_PERMISSION lets the camera app write into that URI.
        pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreateView rebuilds the File from it.
        if (photo != null)
            outState.putString("photo", photo.getPath());
    }

    /** Results come back through DoctorInstaActivity, which hands them to the screen on top. */
    private void pick(Intent intent, int requestCode) {
        // The activity's startActivityForResult keeps requestCode as given, so onActivityResult
        // can compare it with CAMERA, GALLERY and FILE directly.
        getDoctorInstaActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick ends here with nothing opened.
        if (resultCode != Activity.RESULT_OK)
            return;
        // With EXTRA_OUTPUT set, the camera result may carry no data URI, so the photo file is
        // read instead. Other sources give their URI in the result's data, and a missing one stops
        // here.
        Uri uri = requestCode == CAMERA ? Uri.fromFile(photo) : data == null ? null : data.getData();
        if (uri == null)
            return;
        // try-with-resources closes the stream on every path, including the catch below.
        try (InputStream in = getDoctorInstaActivity().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end; a null stream from
            // openInputStream throws here and is caught as a RuntimeException.
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            String type = getDoctorInstaActivity().getContentResolver().getType(uri);
            // Camera results are labelled "png". Other sources take the extension from the MIME
            // type, or from the URI text when no type is known; for example "application/pdf"
            // gives "pdf" and "image/jpeg" gives "jpg".
            String extension = requestCode == CAMERA ? "png" : type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", bytes.toByteArray());
            // When no extension can be worked out, the record is passed on as "pdf".
            bundle.putString("fileExtention", extension == null ? "pdf" : extension);
            // For the camera the file path is passed; for the other sources, the content URI
            // string.
            bundle.putString("uri", requestCode == CAMERA ? photo.getPath() : uri.toString());
            bundle.putString("from", requestCode == CAMERA ? "CAMERA" : requestCode == GALLERY ? "GALLERY" : "FILE");
            getDoctorInstaActivity().switchFragment(new AddMedicalRecordFragment(), true, bundle);
        } catch (IOException | RuntimeException e) {
            Tracer.error(e);
            CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.something_went_wrong));
        }
    }

    /** Saves the record that the list's menu was opened on into the DoctorInsta folder. */
    void requestDownload() {
        // The position comes from the adapter and must still index records after any reload.
        Models.GetMedicalRecordDataByUser record = records.get(adapter.curPosition);
        // The file goes into a DoctorInsta folder at the root of shared external storage and is
        // named by the record's filename.
        File file = new File(Environment.getExternalStorageDirectory(), "DoctorInsta/" + record.getFilename());
        NetworkRequest.download(record.getDocUrl(), file, new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String path) {
                // The record_downloaded string is formatted with the path given to onSuccess as
                // its one argument.
                CustomToast.showLongToast(getDoctorInstaActivity(), String.format(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.record_downloaded), path));
            }

            @Override
            public void onError(Error error) {
                DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
            }
        });
    }

    @Override
    public void onDeleteMedicalRecordsSuccessful() {
        // After a delete, the whole list is fetched again rather than one row being removed
        // locally.
        loadRecords();
    }

    @Override
    public void onDeleteMedicalRecordsFailed(Error error) {
        DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
    }
}
