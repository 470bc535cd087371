/*
 * Shows two Android alert dialogs for a free follow-up offer, through one shared enum instance.
 * showFollowUpDialog inflates a dialog with a message and two buttons. When given a FollowUpModel
 * it also fills a doctor card. It stores the caller's DialogListener and the new dialog in the
 * instance fields, closing any dialog it showed before. selectDoctorDialog lists FollowUpModel
 * rows through DoctorRecyclerViewAdapter and reports a tapped row to that same stored listener, so
 * row taps only reach a listener after showFollowUpDialog has been called with one. Both the card
 * and the rows load a circular doctor picture with Glide and turn slot and expiry strings into
 * relative phrases through getFormattedDate.
 */
package com.main.drinsta.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.splash.FollowUpModel;
import com.main.drinsta.data.network.listeners.ClickListener;
import com.main.drinsta.data.network.listeners.RecyclerTouchListener;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.custom.views.CircularNetworkImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A one-constant enum gives a single shared instance, so its two fields carry over between calls
 * from any screen.
 */
public enum AvailFreeFollowUpClass {
    INSTANCE;
    /**
     * Pattern for the expiry string from FollowUpModel.getFollowUpValidTill.
     */
    private static final String FOLLOW_UP_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Pattern for the joined slot date and time slot; the MMM month abbreviation is parsed in the
     * device's default locale, so it must match that locale's month names.
     */
    private static final String SCHEDULE_DATE_TIME_FORMAT = "MMM dd,yyyy HH:mm:ss";
    /**
     * Set by each showFollowUpDialog call and also read by the row taps in selectDoctorDialog;
     * null until the first call.
     */
    private DialogListener dialogListener;
    /**
     * Last dialog built by showFollowUpDialog, kept so a later call can close it;
     * selectDoctorDialog uses its own local dialog and never changes this field.
     */
    private AlertDialog alertDialog;

    /**
     * Builds and shows the follow-up dialog with the localized free-follow-up message. The
     * listener is stored before the context check, so it is kept even when nothing is shown.
     */
    public void showFollowUpDialog(Context context, DialogListener listener, FollowUpModel followUpModel) {
        this.dialogListener = listener;
        // Closes the previous follow-up dialog before the field is overwritten, so two copies
        // never stack on screen.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (context != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.continue_follow_up_dialog, null);
            FollowUpViewHolder holder = new FollowUpViewHolder(itemView, context);

            holder.dialogHelperNegativeButton.setOnClickListener(view -> {
                // The context is cast to Activity, so this expects an Activity context; taps are
                // ignored once that activity is finishing.
                if (((Activity) context).isFinishing())
                    return;
                // Notifies only while the dialog is still showing, so a repeated tap after
                // dismissal does not send a second negative response.
                if (listener != null && alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    listener.negativeResponseFromDialog();
                }
            });

            holder.dialogHelperPositiveButton.setOnClickListener(view -> {
                if (((Activity) context).isFinishing())
                    return;
                // The positive callback does not check whether the dialog is showing; when no
                // listener was given, the block below still closes the dialog.
                if (listener != null) {
                    alertDialog.dismiss();
                    listener.onPositiveClickedFromDialog();
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            });
            holder.dialogHelperMessageTextview.setText(LocalManager.Companion.getConvertedString(context,R.string.free_follow_up_text));
            holder.dialogHelperMessageTextview.setTypeface(DoctorInstaApplication.getTypeface(context));

            // Without a model the doctor card is hidden and only the message and buttons are
            // shown.
            if (followUpModel != null) {
                holder.selectDoctorLayout.setVisibility(View.VISIBLE);
                setDoctorDetails(context, holder, followUpModel);
            }
            else
                holder.selectDoctorLayout.setVisibility(View.GONE);

            builder.setView(itemView);
            alertDialog = builder.create();
            if (alertDialog != null) {
                // Neither the back key nor a touch outside closes the dialog, so only the two
                // buttons end it.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }


    /**
     * Holds the views of the follow-up dialog layout and sets the app typeface on them once. The
     * expiry line, both buttons and the follow-up label are bold.
     */
    class FollowUpViewHolder {
        CircularNetworkImageView doctorImageView;
        TextView doctorNameTextView;
        TextView scheduleTimeTextView;
        TextView expireTimeTextView;
        RelativeLayout selectDoctorLayout;
        TextView dialogHelperMessageTextview;
        TextView followUpTv;
        Button dialogHelperNegativeButton, dialogHelperPositiveButton;

        FollowUpViewHolder(View contentView, Context context) {
            doctorImageView = contentView.findViewById(R.id.doctor_image_view);
            doctorNameTextView =  contentView.findViewById(R.id.doctor_name_text_view);
            scheduleTimeTextView = contentView.findViewById(R.id.schedule_time_text_view);
            expireTimeTextView = contentView.findViewById(R.id.expire_time_text_view);
            selectDoctorLayout = contentView.findViewById(R.id.select_doctor_item_layout);
            dialogHelperMessageTextview = contentView.findViewById(R.id.dialog_helper_message_textview);
            dialogHelperNegativeButton = contentView.findViewById(R.id.dialog_helper_negative_button);
            dialogHelperPositiveButton = contentView.findViewById(R.id.dialog_helper_positive_button);
            followUpTv = contentView.findViewById(R.id.follow_up_tv);

            scheduleTimeTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
            expireTimeTextView.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            dialogHelperNegativeButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            dialogHelperPositiveButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            dialogHelperMessageTextview.setTypeface(DoctorInstaApplication.getTypeface(context));
            doctorNameTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
            followUpTv.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
        }
    }

    /**
     * Fills the dialog's doctor card with name, picture, scheduled time and expiry.
     */
    private void setDoctorDetails(Context context, FollowUpViewHolder holder, FollowUpModel followUpModel) {
        holder.doctorNameTextView.setText(followUpModel.getDoctorName());
        // An empty picture URL shows the default doctor icon directly; a failed load falls back to
        // the same icon through error().
        if (!TextUtils.isEmpty(followUpModel.getDocPicture())) {
            // Glide first shows a copy at half the full size (thumbnail 0.5f), caches both source
            // and transformed images on disk, and hands the final bitmap to setResource below.
            Glide.with(context)
                    .asBitmap()
                    .load(followUpModel.getDocPicture())
                    .thumbnail(0.5f)
                    .centerCrop()
                    .error(R.mipmap.ic_default_edit_profile_doctor_male)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(holder.doctorImageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the loaded bitmap in a circular drawable, so the
                            // center-cropped square is drawn as a circle.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.doctorImageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        else
            holder.doctorImageView.setImageResource(R.mipmap.ic_default_edit_profile_doctor_male);

        // Both parts are needed. They are joined with one space to match
        // SCHEDULE_DATE_TIME_FORMAT, so the date must look like MMM dd,yyyy and the time like
        // HH:mm:ss.
        if (!TextUtils.isEmpty(followUpModel.getSlotDate()) && !TextUtils.isEmpty(followUpModel.getTimeSlot())) {
            String scheduledDate = followUpModel.getSlotDate() + " " + followUpModel.getTimeSlot();
            String formattedDate = getFormattedDate(scheduledDate, SCHEDULE_DATE_TIME_FORMAT);
            // If parsing failed, the text view keeps whatever text the layout gave it.
            if (!TextUtils.isEmpty(formattedDate))
                holder.scheduleTimeTextView.setText(String.format(LocalManager.Companion.getConvertedString(context,R.string.appointment_scheduled_when), formattedDate));
        }

        if (!TextUtils.isEmpty(followUpModel.getFollowUpValidTill())) {
            String formattedDate = getFormattedDate(followUpModel.getFollowUpValidTill(), FOLLOW_UP_DATE_TIME_FORMAT);
            // The dialog lowercases the relative phrase before putting it into the expiry string;
            // the list rows use it unchanged.
            if (!TextUtils.isEmpty(formattedDate))
                holder.expireTimeTextView.setText(String.format(LocalManager.Companion.getConvertedString(context,R.string.follow_up_expires), formattedDate.toLowerCase()));
        }
    }

    // Returns the time relative to now (e.g. "in 2 days"), or null if the string can't be parsed.
    private String getFormattedDate(String timeString, String dateFormat) {
        // Each call builds a formatter for the pattern the caller passes, so the same method
        // serves both string layouts.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            Date scheduledDate = simpleDateFormat.parse(timeString);
            // The span is measured against the current time with a one-second minimum unit, so a
            // time three hours back gives 3 hours ago.
            return String.valueOf(DateUtils.getRelativeTimeSpanString(scheduledDate.getTime(), Calendar.
                    getInstance().getTimeInMillis(), DateUtils.SECOND_IN_MILLIS));

        } catch (Exception e) {
            // A parse failure, including a null input string, is logged and leads to a null
            // result; each caller checks the result with TextUtils.isEmpty before using it.
            Tracer.error(e);
        }
        return null;
    }


    /**
     * Shows the given follow-ups as a list in a separate dialog and passes the tapped one to the
     * listener stored by showFollowUpDialog.
     */
    public void selectDoctorDialog(Context context, List<FollowUpModel> followUpModelList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View itemView = LayoutInflater.from(context).inflate(R.layout.select_doctor_dialog_layout, null, false);
        DoctorViewHolder viewHolder = new DoctorViewHolder(itemView, context);
        builder.setView(itemView);

        // The adapter copies the list, and the copy keeps the same order, so row positions still
        // index followUpModelList. A null list makes addAll throw.
        DoctorRecyclerViewAdapter adapter = new DoctorRecyclerViewAdapter(context);
        adapter.setList(followUpModelList);
        // Fixed size tells RecyclerView that item changes don't resize the list view itself.
        viewHolder.doctorListRecyclerView.setHasFixedSize(true);
        viewHolder.doctorListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.doctorListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        viewHolder.doctorListRecyclerView.setAdapter(adapter);
        // Created before the touch listener and cancel handler so both can close this local
        // dialog.
        AlertDialog alertDialog = builder.create();
        viewHolder.doctorListRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, viewHolder.doctorListRecyclerView, new ClickListener() {
            @Override
            public void onClick(final View view, final int position) {
                // Taps act only if a listener was stored and the entry is non-null; the dialog
                // closes before the listener runs.
                if (dialogListener != null && followUpModelList.get(position) != null) {
                    alertDialog.dismiss();
                    dialogListener.onDoctorClick(followUpModelList.get(position));
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Cancel closes the list without notifying the listener; this dialog keeps the default
        // cancelable setting, so the back key also closes it.
        viewHolder.cancelButton.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.show();
    }

    /**
     * Holds the list dialog's title, list and cancel button and applies the app typeface, with a
     * bold title.
     */
    class DoctorViewHolder {
        TextView titleTextView;
        RecyclerView doctorListRecyclerView;
        Button cancelButton;

        DoctorViewHolder(View contentView, Context context) {
            titleTextView =  contentView.findViewById(R.id.title_text_view);
            doctorListRecyclerView =  contentView.findViewById(R.id.doctor_list_recycler_view);
            cancelButton =  contentView.findViewById(R.id.cancel_button);
            titleTextView.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            cancelButton.setTypeface(DoctorInstaApplication.getTypeface(context));
        }
    }


    /**
     * Binds each FollowUpModel to a select_doctor_item_layout row, showing the same fields as the
     * dialog's doctor card.
     */
    class DoctorRecyclerViewAdapter extends RecyclerView.Adapter<DoctorRecyclerViewAdapter.ViewHolder> {
        private final Context context;
        private List<FollowUpModel> followUpModelList;

        DoctorRecyclerViewAdapter(Context context) {
            this.context = context;
            followUpModelList = new ArrayList<>();
        }

        /**
         * Replaces the contents rather than the reference, then redraws every row.
         */
        void setList(List<FollowUpModel> list) {
            this.followUpModelList.clear();
            this.followUpModelList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.select_doctor_item_layout, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // For an empty list or a null entry, the row keeps whatever it showed before.
            if (followUpModelList.isEmpty() || followUpModelList.get(position) == null)
                return;

            FollowUpModel followUpModel = followUpModelList.get(position);
            holder.doctorNameTextView.setText(followUpModel.getDoctorName());
            if (!TextUtils.isEmpty(followUpModel.getDocPicture())) {
                Glide.with(context)
                        .asBitmap()
                        .load(followUpModel.getDocPicture())
                        .thumbnail(0.5f)
                        .centerCrop()
                        .error(R.mipmap.ic_default_edit_profile_doctor_male)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(holder.doctorImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.doctorImageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            else
                holder.doctorImageView.setImageResource(R.mipmap.ic_default_edit_profile_doctor_male);

            // Rows are recycled, so both lines are cleared first; otherwise a row whose model
            // lacks a date would keep another doctor's text.
            holder.scheduleTimeTextView.setText("");
            holder.expireTimeTextView.setText("");
            if (!TextUtils.isEmpty(followUpModel.getSlotDate()) && !TextUtils.isEmpty(followUpModel.getTimeSlot())) {
                String scheduledDate = followUpModel.getSlotDate() + " " + followUpModel.getTimeSlot();
                String formattedDate = getFormattedDate(scheduledDate, SCHEDULE_DATE_TIME_FORMAT);
                if (!TextUtils.isEmpty(formattedDate))
                    holder.scheduleTimeTextView.setText(String.format(LocalManager.Companion.getConvertedString(context,R.string.appointment_scheduled_when), formattedDate));
            }

            if (!TextUtils.isEmpty(followUpModel.getFollowUpValidTill())) {
                String formattedDate = getFormattedDate(followUpModel.getFollowUpValidTill(), FOLLOW_UP_DATE_TIME_FORMAT);
                if (!TextUtils.isEmpty(formattedDate))
                    holder.expireTimeTextView.setText(String.format(LocalManager.Companion.getConvertedString(context,R.string.follow_up_expires), formattedDate));
            }
        }

        @Override
        public int getItemCount() {
            return followUpModelList.size();
        }

        /**
         * Looks up the row views once per created row and sets the app typeface on its three text
         * views.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view;
            CircularNetworkImageView doctorImageView;
            TextView doctorNameTextView;
            TextView scheduleTimeTextView;
            TextView expireTimeTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                doctorImageView = view.findViewById(R.id.doctor_image_view);
                doctorNameTextView = view.findViewById(R.id.doctor_name_text_view);
                scheduleTimeTextView = view.findViewById(R.id.schedule_time_text_view);
                expireTimeTextView = view.findViewById(R.id.expire_time_text_view);

                doctorNameTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
                scheduleTimeTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
                expireTimeTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
            }
        }
    }

    static class ViewHolder {
        ViewHolder(View contentView) {
        }
    }

    /**
     * Callbacks from both dialogs: the negative and positive buttons of the follow-up dialog, and
     * the doctor chosen in the list dialog.
     */
    public interface DialogListener {
        void negativeResponseFromDialog();

        void onPositiveClickedFromDialog();

        void onDoctorClick(FollowUpModel followUpModel);
    }
}
