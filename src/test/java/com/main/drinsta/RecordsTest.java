package com.main.drinsta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.PDFFragment;
import com.main.drinsta.ui.my_health.HealthRecordsViewPagerFragment;
import com.main.drinsta.ui.myaccount.medical_record.AddMedicalRecordFragment;
import com.main.drinsta.ui.myaccount.medical_record.ShowImageFragment;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

/**
 * Each test logs in and opens health records, where the list starts with two records: blood_test
 * and cough_syrup.
 */
public class RecordsTest extends AppTest {

    private DoctorInstaActivity activity;

    @Test
    public void aGalleryImageIsUploadedForADependantAndListed() throws Exception {
        RecyclerView records = openRecords();
        assertEquals("blood_test", recordName(records, 0));
        // Reuses the bytes of stored record 2 so the picked file is an image that yields a bitmap
        // thumbnail.
        byte[] image = Base64.getDecoder().decode(app.api.find("records", "docId", "2").get("data").getAsString());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "knee.png");
        Files.write(picked.toPath(), image);

        AddMedicalRecordFragment add = pick(R.id.btn_record_gallery, new Intent().setData(Uri.fromFile(picked)));
        View view = add.requireView();
        assertTrue(((ImageView) view.findViewById(R.id.iv_fragment_add_medical_record_thumbnail)).getDrawable() instanceof BitmapDrawable);
        ((EditText) view.findViewById(R.id.et_fragment_add_medical_record_name_record_name)).setText("knee_xray");
        AppDriver.tap(view.findViewById(R.id.rl_fragment_add_medical_record_edit_image_record_for));
        AppDriver.waitUntil(() -> CustomThreeMessageDialogHelper.alertDialog != null && CustomThreeMessageDialogHelper.alertDialog.isShowing());
        RecyclerView dependants = CustomThreeMessageDialogHelper.alertDialog.findViewById(R.id.fragment_medical_recyclerview);
        // The first dependant is Riya Rao, sent as childId 11.
        AppDriver.tap(dependants, 0);
        assertEquals("Riya Rao", ((TextView) view.findViewById(R.id.tv_fragment_add_medical_record_name_record_for)).getText().toString());
        AppDriver.tap(view.findViewById(R.id.ll_fragment_add_medical_record_doc_type_report));
        AppDriver.tap(view.findViewById(R.id.ll_fragment_medical_add_records));

        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof HealthRecordsViewPagerFragment);
        assertEquals(app.string(R.string.file_upload_success), ShadowToast.getTextOfLatestToast());
        // The new record takes docId 3; its filename is the typed name plus the picked file's
        // extension.
        JsonObject uploaded = app.api.find("records", "docId", "3");
        assertEquals("knee_xray.png", uploaded.get("filename").getAsString());
        assertEquals("11", uploaded.get("childId").getAsString());
        assertEquals("report", uploaded.get("docType").getAsString());
        assertArrayEquals(image, Base64.getDecoder().decode(uploaded.get("data").getAsString()));
        RecyclerView listed = AppDriver.screen(activity).requireView().findViewById(R.id.rv_health_records);
        // The list grows from 2 to 3, with the new record last.
        AppDriver.waitUntil(() -> listed.getAdapter().getItemCount() == 3);
        assertEquals("knee_xray", recordName(listed, 2));
    }

    @Test
    public void aRecordOpensAndIsDownloadedOrDeleted() throws Exception {
        RecyclerView records = openRecords();
        // Row 0 shows the report icon and row 1 the prescription icon.
        assertEquals(R.drawable.ic_report_unselected, shadowOf(((ImageView) row(records, 0).findViewById(R.id.iv_fragment_medical_records_item_record_type)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_prescription_unselected, shadowOf(((ImageView) row(records, 1).findViewById(R.id.iv_fragment_medical_records_item_record_type)).getDrawable()).getCreatedFromResId());
        // Tapping an image record's type icon opens ShowImageFragment with the file's url.
        AppDriver.tap(row(records, 1).findViewById(R.id.iv_fragment_medical_records_item_record_type));
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ShowImageFragment);
        assertTrue(AppDriver.screen(activity).requireArguments().getString("url").endsWith("/files/2/cough_syrup.png"));
        activity.onBackPressed();
        RecyclerView list = waitForList();
        // Tapping the PDF record opens PDFFragment with the file name as title.
        AppDriver.tap(row(list, 0).findViewById(R.id.ll_fragment_medical_records_item_record_for));
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof PDFFragment);
        assertEquals("blood_test.pdf", AppDriver.screen(activity).requireArguments().getString("title"));
        // the web view can't show a PDF: an app that can opens it
        WebView page = (WebView) ((ViewGroup) AppDriver.screen(activity).requireView().findViewById(R.id.plain_actions)).getChildAt(0);
        // Fires the web view's download listener with a PDF mime type and a length of 100.
        shadowOf(page).getDownloadListener().onDownloadStart(shadowOf(page).getLastLoadedUrl(), "", "", "application/pdf", 100);
        // The viewer intent travels inside the started one under EXTRA_INTENT.
        Intent viewer = AppDriver.startedActivity(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shadowOf(page).getLastLoadedUrl(), viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        activity.onBackPressed();

        list = waitForList();
        // Menu item 1 saves the file under DoctorInsta in external storage, byte for byte as
        // stored.
        menu(list, 0, 1);
        File saved = new File(Environment.getExternalStorageDirectory(), "DoctorInsta/blood_test.pdf");
        AppDriver.waitUntil(saved::exists);
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertArrayEquals(Base64.getDecoder().decode(app.api.find("records", "docId", "1").get("data").getAsString()), Files.readAllBytes(saved.toPath()));

        // Menu item 0 deletes, after the dialog is confirmed.
        menu(list, 0, 0);
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.bt_positive_button));
        // A final copy, since list is reassigned and a lambda needs an effectively final variable.
        RecyclerView after = list;
        AppDriver.waitUntil(() -> after.getAdapter().getItemCount() == 1);
        assertEquals(null, app.api.find("records", "docId", "1"));
        assertEquals("cough_syrup", recordName(after, 0));
    }

    @Test
    public void aRecordIsCheckedBeforeItIsUploaded() throws Exception {
        openRecords();
        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ecg.pdf");
        // Only a PDF header is needed for the add screen to show the PDF icon.
        Files.write(report.toPath(), "%PDF-1.4 ecg".getBytes());
        View view = pick(R.id.btn_record_file, new Intent().setData(Uri.fromFile(report))).requireView();
        assertEquals(R.drawable.ic_picture_as_pdf_black_50dp, shadowOf(((ImageView) view.findViewById(R.id.iv_fragment_add_medical_record_thumbnail)).getDrawable()).getCreatedFromResId());
        // With no record type chosen the upload is refused with a toast.
        AppDriver.tap(view.findViewById(R.id.ll_fragment_medical_add_records));
        assertEquals(app.string(R.string.select_record_type), ShadowToast.getTextOfLatestToast());

        AppDriver.tap(view.findViewById(R.id.rl_fragment_add_medical_record_edit_image_record_for));
        AppDriver.waitUntil(() -> CustomThreeMessageDialogHelper.alertDialog != null && CustomThreeMessageDialogHelper.alertDialog.isShowing());
        Dialog dependants = CustomThreeMessageDialogHelper.alertDialog;
        // An empty dependant name is refused with a toast.
        AppDriver.tap(dependants.findViewById(R.id.iv_dependent_list_pop_dialog_plus_icon));
        assertEquals(app.string(R.string.enter_child_name), ShadowToast.getTextOfLatestToast());
        ((EditText) dependants.findViewById(R.id.et_dependent_list_pop_dialog_dependent_name)).setText("Dev Rao");
        AppDriver.tap(dependants.findViewById(R.id.iv_dependent_list_pop_dialog_plus_icon));
        // Adding a dependant closes the dialog and selects the new one.
        AppDriver.waitUntil(() -> !dependants.isShowing());
        assertEquals("Dev Rao", ((TextView) view.findViewById(R.id.tv_fragment_add_medical_record_name_record_for)).getText().toString());
        AppDriver.tap(view.findViewById(R.id.rl_fragment_add_medical_record_edit_image_record_for));
        // Waits for a new dialog, not the one that just closed.
        AppDriver.waitUntil(() -> CustomThreeMessageDialogHelper.alertDialog != dependants && CustomThreeMessageDialogHelper.alertDialog.isShowing());
        AppDriver.tap(CustomThreeMessageDialogHelper.alertDialog.findViewById(R.id.iv_dependent_list_pop_dialog_plus_icon));
        // With two dependants another add is refused; the message is formatted with 2.
        assertEquals(String.format(app.string(R.string.you_can_not_add), 2), ShadowToast.getTextOfLatestToast());
        AppDriver.tap(CustomThreeMessageDialogHelper.alertDialog.findViewById(R.id.tv_cancel));

        AppDriver.tap(view.findViewById(R.id.ll_fragment_add_medicalrecord_doc_type_prescription));
        UserPreferences preferences = new UserPreferences();
        // An expired token gives the generic error toast; the token is put back so the retry can
        // succeed.
        String token = preferences.getAuthToken();
        preferences.setAuthToken("expired");
        AppDriver.tap(view.findViewById(R.id.ll_fragment_medical_add_records));
        AppDriver.waitUntil(() -> app.string(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        preferences.setAuthToken(token);
        // Offline, the upload shows a snackbar; once online its action retries.
        AppDriver.setOnline(false);
        AppDriver.tap(view.findViewById(R.id.ll_fragment_medical_add_records));
        AppDriver.screen(activity);
        AppDriver.setOnline(true);
        AppDriver.tap(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof HealthRecordsViewPagerFragment);
        JsonObject uploaded = app.api.find("records", "docId", "3");
        assertEquals("prescription", uploaded.get("docType").getAsString());
        // The owner sent is the added dependant, index 1 in the user's list.
        assertEquals(app.api.user("101").getAsJsonArray("dependants").get(1).getAsJsonObject().get("childId").getAsString(), uploaded.get("childId").getAsString());
    }

    @Test
    public void aFileOver25MegabytesIsRefused() {
        openRecords();
        Bundle bundle = new Bundle();
        // 26214401 = 25 × 1048576 + 1, one byte over 25 MB.
        bundle.putByteArray("data", new byte[26214401]);
        bundle.putString("fileExtention", "pdf");
        bundle.putString("uri", "file:///sdcard/big.pdf");
        bundle.putString("from", "FILE");
        // Opens the add screen straight from a bundle, as a picked file would; the key names are
        // as the screen reads them.
        activity.switchFragment(new AddMedicalRecordFragment(), true, bundle);
        View view = AppDriver.screen(activity).requireView();
        AppDriver.tap(view.findViewById(R.id.ll_fragment_add_medical_record_doc_type_report));
        AppDriver.tap(view.findViewById(R.id.ll_fragment_medical_add_records));

        assertEquals(app.string(R.string.max_file_size), ShadowToast.getTextOfLatestToast());
        // The size check runs before any upload call is made.
        assertEquals(0, app.api.calls.stream().filter(call -> call.startsWith("records/upload")).count());
    }

    @Test
    public void aCameraPhotoIsTurnedUpright() throws Exception {
        openRecords();
        AppDriver.tap(AppDriver.screen(activity).requireView().findViewById(R.id.btn_record_camera));
        Intent camera = AppDriver.nextStarted(activity);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // 4 wide and 2 high, tagged rotate-90, should show 2 wide and 4 high.
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The camera result carries no data, so the photo is written to the EXTRA_OUTPUT uri it
        // was given.
        try (OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof AddMedicalRecordFragment);
        ImageView thumbnail = AppDriver.screen(activity).requireView().findViewById(R.id.iv_fragment_add_medical_record_thumbnail);

        AppDriver.waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(2, shown.getWidth());
        assertEquals(4, shown.getHeight());
    }

    /**
     * Coming back rebuilds the list, so this waits for the screen and then for at least one row.
     */
    private RecyclerView waitForList() {
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof HealthRecordsViewPagerFragment);
        RecyclerView records = AppDriver.screen(activity).requireView().findViewById(R.id.rv_health_records);
        AppDriver.waitUntil(() -> records.getAdapter().getItemCount() > 0);
        return records;
    }

    private static View row(RecyclerView records, int position) {
        // Rows exist only after layout; before it findViewByPosition returns null.
        AppDriver.layOut(records);
        return records.getLayoutManager().findViewByPosition(position);
    }

    /** Opens a record's menu and taps one of its items. */
    private void menu(RecyclerView records, int position, int item) {
        AppDriver.tap(row(records, position).findViewById(R.id.iv_fragment_medical_records_item_menu));
        // Lets the popup menu window be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The popup is the last window added; item is an index into its list.
        AppDriver.tap(listIn(windows.get(windows.size() - 1)), item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first; returns the first ListView found, or null if none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (listIn(((ViewGroup) view).getChildAt(i)) != null)
                return listIn(((ViewGroup) view).getChildAt(i));
        return null;
    }

    private RecyclerView openRecords() {
        app.logIn().setFullName("Asha Rao");
        activity = app.start();
        AppDriver.openHome(activity, R.string.health_records);
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof HealthRecordsViewPagerFragment);
        RecyclerView records = AppDriver.screen(activity).requireView().findViewById(R.id.rv_health_records);
        // Exactly the two starting records must be loaded before tests read rows.
        AppDriver.waitUntil(() -> records.getAdapter().getItemCount() == 2);
        return records;
    }

    private static String recordName(RecyclerView records, int position) {
        AppDriver.layOut(records);
        return ((TextView) records.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_fragment_medical_records_item_record_name)).getText().toString();
    }

    /** Taps an add button and answers the picker that it starts with the result; the add screen that opens. */
    private AddMedicalRecordFragment pick(int button, Intent result) {
        AppDriver.tap(AppDriver.screen(activity).requireView().findViewById(button));
        Intent picker = AppDriver.nextStarted(activity);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof AddMedicalRecordFragment);
        return (AddMedicalRecordFragment) AppDriver.screen(activity);
    }
}
