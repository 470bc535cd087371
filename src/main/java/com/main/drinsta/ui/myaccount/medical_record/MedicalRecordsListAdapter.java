/*
 * Shows a user's medical records as RecyclerView rows, each with the file name minus its extension
 * and an icon picked from the document type. Tapping a row's type icon or record area opens the
 * document: image URLs go to an image fragment and anything else to a PDF fragment. The menu icon
 * opens a popup whose "Delete" entry asks for confirmation before deleting, while any other entry
 * asks the owning fragment to download. Every holder shares the adapter's curPosition and apiCall:
 * a click stores the row position, and the later dialog and snackbar callbacks read it to find the
 * record and the action to retry.
 */
package com.main.drinsta.ui.myaccount.medical_record;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.constants.Constants;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.DeleteMedicalRecordsController;
import com.main.drinsta.data.network.listeners.DeleteMedicalRecordsListener;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.PDFFragment;
import com.main.drinsta.utils.CustomTypefaceSpan;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.SnackBarHelper;

import java.util.ArrayList;
import java.util.Objects;

public class MedicalRecordsListAdapter extends RecyclerView.Adapter<MedicalRecordsListAdapter.MyViewHolder> implements Constants.FileExtention, Constants.MedicalRecords {

    /**
     * Starts at -1 before any click and is overwritten by each click in any holder, so the popup,
     * dialog and retry callbacks act on the most recently clicked row.
     */
    int curPosition = -1;
    private Context mContext;
    private DeleteMedicalRecordsListener deleteMedicalRecordsListener;
    private HealthRecordFragment healthRecordFragment;
    private ArrayList<Models.GetMedicalRecordDataByUser> responseGetMedicalRecordsList;
    /**
     * Holds "downloadFile" or "deleteMedicalRecord" and is set only when an action hits the
     * offline path just before the retry snackbar; it stays null until then.
     */
    private String apiCall;

    MedicalRecordsListAdapter(Context mContext, DeleteMedicalRecordsListener deleteMedicalRecordsListener, HealthRecordFragment healthRecordFragment, ArrayList<Models.GetMedicalRecordDataByUser> responseGetMedicalRecordsList) {
        this.mContext = mContext;
        this.deleteMedicalRecordsListener = deleteMedicalRecordsListener;
        this.healthRecordFragment = healthRecordFragment;
        this.responseGetMedicalRecordsList = responseGetMedicalRecordsList;
    }

    /**
     * Swaps in the given list reference instead of appending, then redraws every row.
     */
    void addMedicalRecordsList(ArrayList<Models.GetMedicalRecordDataByUser> responseGetMedicalRecordsList) {
        this.responseGetMedicalRecordsList = responseGetMedicalRecordsList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_medical_records_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.ivMenuIcon.setTag(position);
        String fileName = null, docType = null;
        try {
            // Empty lists and null entries leave both values null, so the row shows an empty name
            // and no icon.
            if (!responseGetMedicalRecordsList.isEmpty() && responseGetMedicalRecordsList.get(position) != null) {
                docType = responseGetMedicalRecordsList.get(position).getDocType();
                fileName = responseGetMedicalRecordsList.get(position).getFilename();
            }
            // show the file name without its extension
            if (!TextUtils.isEmpty(fileName) && fileName.indexOf(".") > 0) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
        if (!TextUtils.isEmpty(fileName)) {
            holder.tvRecordname.setText(fileName);
        } else {
            holder.tvRecordname.setText("");
        }
        if (!TextUtils.isEmpty(docType)) {
            // The comparison ignores case, so "Report" gets the report icon, and any other
            // non-empty type gets the prescription icon.
            if (Objects.requireNonNull(docType).equalsIgnoreCase("report")) {
                holder.ivRecordType.setImageResource(R.drawable.ic_report_unselected);
            } else {
                holder.ivRecordType.setImageResource(R.drawable.ic_prescription_unselected);
            }
        } else {
            // Clears the icon so a recycled view does not keep the previous row's image.
            holder.ivRecordType.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (responseGetMedicalRecordsList != null) {
            return responseGetMedicalRecordsList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DialogListener, SnackBarListener {
        private ImageView ivMenuIcon, ivRecordType;
        private TextView tvRecordname;
        private LinearLayout refreshLayout;

        /**
         * All three click targets share one listener. refreshLayout is only the anchor view for
         * the retry snackbar.
         */
        public MyViewHolder(View view) {
            super(view);
            ivMenuIcon = view.findViewById(R.id.iv_fragment_medical_records_item_menu);
            LinearLayout llRecordType = view.findViewById(R.id.ll_fragment_medical_records_item_record_for);
            this.tvRecordname = view.findViewById(R.id.tv_fragment_medical_records_item_record_name);
            this.ivRecordType = view.findViewById(R.id.iv_fragment_medical_records_item_record_type);
            refreshLayout = view.findViewById(R.id.ll_fragment_medical_records_item_container);

            ivMenuIcon.setOnClickListener(this);
            ivRecordType.setOnClickListener(this);
            llRecordType.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the row is being removed or laid out, and returning
            // here keeps a stale index out of the list lookups.
            curPosition = getAdapterPosition();
            if (curPosition == RecyclerView.NO_POSITION)
                return;
            // The cast requires the adapter's context to be a DoctorInstaActivity.
            AppUtils.HideSoftKeyBoard((DoctorInstaActivity) mContext);
            if (v.getId() == R.id.iv_fragment_medical_records_item_menu) {
                PopupMenu popupMenu = new PopupMenu(mContext, v);
                popupMenu.getMenuInflater().inflate(R.menu.poupup_menu_for_medical_record, popupMenu.getMenu());

                // The first two menu items are restyled with the app typeface and black text, so
                // the menu resource must have at least two items.
                SpannableString spannableString = new SpannableString(popupMenu.getMenu().getItem(0).getTitle());
                spannableString.setSpan(new CustomTypefaceSpan("", DoctorInstaApplication.getTypeface(mContext)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().getItem(0).setTitle(spannableString);

                spannableString = new SpannableString(popupMenu.getMenu().getItem(1).getTitle());
                spannableString.setSpan(new CustomTypefaceSpan("", DoctorInstaApplication.getTypeface(mContext)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().getItem(1).setTitle(spannableString);

                popupMenu.setOnMenuItemClickListener(item -> {
                    String menuName = String.valueOf(item.getTitle());
                    // The action is chosen by the item's title text, compared to "Delete" without
                    // regard to case. Any other title, and also an empty list or null entry, falls
                    // through to download.
                    if (!TextUtils.isEmpty(menuName) && menuName.equalsIgnoreCase("Delete") &&
                            !responseGetMedicalRecordsList.isEmpty() && responseGetMedicalRecordsList.get(curPosition) != null) {
                        deleteRecord(responseGetMedicalRecordsList.get(curPosition).getDocId());
                    } else {
                        downloadFile();
                    }
                    return true;
                });
                popupMenu.show();
            } else if (v.getId() == R.id.iv_fragment_medical_records_item_record_type || v.getId() == R.id.ll_fragment_medical_records_item_record_for) {
                String docUrl = null, docName = null;

                // If the list is empty or the entry is null, docUrl stays null and the click does
                // nothing.
                if (!responseGetMedicalRecordsList.isEmpty() && responseGetMedicalRecordsList.get(curPosition) != null) {
                    docUrl = responseGetMedicalRecordsList.get(curPosition).getDocUrl();
                    docName = responseGetMedicalRecordsList.get(curPosition).getFilename();

                    if (TextUtils.isEmpty(docName)) {
                        // A record with no filename gets a localized default title for the PDF
                        // screen.
                        docName = LocalManager.Companion.getConvertedString(mContext, R.string.record);
                    }
                }

                if (!TextUtils.isEmpty(docUrl)) {
                    // images open in the image viewer, everything else as a PDF
                    if ((Objects.requireNonNull(docUrl).contains(".png") || docUrl.contains(".jpeg") || docUrl.contains(".jpg")) && mContext != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", docUrl);
                        ((DoctorInstaActivity) mContext).switchFragment(new ShowImageFragment(), true, bundle);
                    } else {
                        showPdf(docUrl, docName);
                    }
                }
            }
        }

        /**
         * docId is only logged here. The confirmation dialog reports back to this holder, and
         * onPositiveClickedFromDialog reads the id again from curPosition.
         */
        private void deleteRecord(int docId) {
            Tracer.error(HealthRecordFragment.class.getSimpleName(), docId + ":::" + " Removed");
            DialogHelper.showDialog(mContext, this, "", LocalManager.Companion.getConvertedString(mContext, R.string.delete_record_confirm_message),
                    LocalManager.Companion.getConvertedString(mContext, R.string.yes), LocalManager.Companion.getConvertedString(mContext, R.string.no), "");
        }

        /**
         * The download is delegated to the fragment only when connected. Offline, the action name
         * is stored so the snackbar retry can call this method again.
         */
        void downloadFile() {
            if (ConnectivityInfo.isConnected(mContext)) {
                healthRecordFragment.requestDownload();
            } else {
                apiCall = "downloadFile";
                SnackBarHelper.showSnackBar(mContext, this, refreshLayout);
            }
        }

        @Override
        public void onPositiveClickedFromDialog() {
            // -1 marks a missing record, and that case takes the same snackbar path as being
            // offline.
            int docId = -1;
            if (!responseGetMedicalRecordsList.isEmpty() && responseGetMedicalRecordsList.get(curPosition) != null) {
                docId = responseGetMedicalRecordsList.get(curPosition).getDocId();
            }

            if (ConnectivityInfo.isConnected(mContext) && docId != -1) {
                // The controller reports its result through the listener supplied to the adapter's
                // constructor, not to this holder.
                new DeleteMedicalRecordsController(mContext, deleteMedicalRecordsListener).deleteMedicalRecords(docId);
            } else {
                apiCall = "deleteMedicalRecord";
                SnackBarHelper.showSnackBar(mContext, this, refreshLayout);
            }
        }

        @Override
        public void onPositiveClickedLogoutFromDialog() {

        }

        @Override
        public void onRetryClickedFromSnackBar() {
            // The bounds check is needed because addMedicalRecordsList may have replaced the list
            // since the click.
            if (curPosition < 0 || curPosition >= responseGetMedicalRecordsList.size())
                return;
            int docId = responseGetMedicalRecordsList.get(curPosition).getDocId();
            // A delete retry checks connectivity again and reshows the snackbar if still offline.
            // A download retry re-enters downloadFile, which shows its own snackbar.
            if (!apiCall.isEmpty()) {
                if (apiCall.equalsIgnoreCase("deleteMedicalRecord")) {
                    if (ConnectivityInfo.isConnected(mContext)) {
                        new DeleteMedicalRecordsController(mContext, deleteMedicalRecordsListener).deleteMedicalRecords(docId);
                    } else {
                        SnackBarHelper.showSnackBar(mContext, this, refreshLayout);
                    }
                } else if (apiCall.equalsIgnoreCase("downloadFile")) {
                    downloadFile();
                }
            }
        }
    }

    /**
     * Any failure while creating or switching to the PDF fragment is logged. With a null context
     * nothing is shown.
     */
    private void showPdf(String docUrl, String docName) {
        try {
            PDFFragment pdfFragment = PDFFragment.newInstance(docUrl, docName);
            if (mContext != null) {
                ((DoctorInstaActivity) mContext).switchFragment(pdfFragment, true);
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

}
