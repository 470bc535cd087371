/*
 * Builds and shows the app's modal dialogs. These are confirmations with one or two buttons, a
 * language picker, a BMI entry form, a multi-select list with a select-all row, an
 * email-verification prompt, an appointment notice, a bottom doctor-rating sheet and a top
 * speciality panel. Most share the static alertDialog field: each method using it first dismisses
 * whatever that field holds, inflates a layout, wires the views through a small holder class,
 * stores the new dialog in the field and shows it. The rating sheet and the speciality panel keep
 * their own static fields and private hide methods. Button handlers read the shared field when
 * clicked, dismiss it and then report the choice through the caller's listener interface.
 */
package com.main.drinsta.utils.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.network.listeners.DialogDoctorRatingListener;
import com.main.drinsta.data.network.listeners.DialogLisnerWithNegative;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.DialogVerifyEmailListener;
import com.main.drinsta.data.network.listeners.MultiSelectDialogInterface;
import com.main.drinsta.ui.ChangeLanguage;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.home.HomeFragment;
import com.main.drinsta.ui.home.hra.BmiManager;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.custom.views.CircularNetworkImageView;
import com.main.drinsta.utils.custom.views.TypefaceCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to showdialog with given parameters.
 */
public class DialogHelper {

    /**
     * Speciality panel currently on screen, or null. It is kept apart from alertDialog, so opening
     * it leaves any shared dialog in place, and hideSpecialityInfoDialog clears it only when it
     * was showing.
     */
    private static Dialog specialityInfoDialog;
    /**
     * Single reference shared by the confirmation, language, BMI, list, email and appointment
     * dialogs. Each of those methods dismisses the dialog held here before replacing it. Click
     * handlers read this field at click time rather than a captured instance; they reach their own
     * dialog because the field is assigned before show().
     */
    private static AlertDialog alertDialog;
    /**
     * Rating sheet currently on screen, or null. It is separate from alertDialog, so a rating
     * sheet and a shared dialog can exist at once.
     */
    private static AlertDialog doctorRatingDialog;

    /**
     * Delegates with cancel set to true, so back press can close the dialog. Outside taps still
     * cannot close it, because the full overload always turns that off.
     */
    public static void showDialog(final Context context, DialogListener dialogLisener, String title, String message, String positiveButtonText, String negativeButtonText, String action) {
        showDialog(context, dialogLisener, title, message, positiveButtonText, negativeButtonText, action, true);
    }

    /**
     * Shows the two-option language picker with the current language pre-checked: "hi" checks
     * Hindi and any other value checks English. Picking a radio button stores that locale through
     * LocalManager, calls change.updateLanguage() and closes the picker, so no confirm button is
     * needed. Neither back press nor an outside tap closes it, so the user leaves only by choosing
     * a language, even the one already active.
     */
    public static void showDialogToSelectLanguage(final Context context, ChangeLanguage change) {
        try {
            // Closing the previous shared dialog first keeps two of these dialogs from stacking on
            // screen.
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            // A null context skips everything without error, so the caller simply gets no dialog.
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(R.layout.dialog_select_language, null);
                RadioButton english = itemView.findViewById(R.id.tv_english);
                RadioButton hindi = itemView.findViewById(R.id.tv_hindi);
                if (LocalManager.Companion.getLanguage(context).equals("hi")) {
                    hindi.setChecked(true);
                } else {
                    english.setChecked(true);
                }
                ((TextView) itemView.findViewById(R.id.tv_title)).setText(LocalManager.Companion.getConvertedString(context, R.string.choose_prefered_language));
                // Sets the locale before calling updateLanguage, so the caller already sees the
                // new language when it refreshes. The dismiss goes through the shared field, which
                // holds this picker by click time.
                hindi.setOnClickListener(view -> {
                    LocalManager.Companion.setLocale(context, "hi");
                    hindi.setChecked(true);
                    change.updateLanguage();
                    alertDialog.dismiss();
                });
                english.setOnClickListener(view -> {
                    LocalManager.Companion.setLocale(context, "en");
                    english.setChecked(true);
                    change.updateLanguage();
                    alertDialog.dismiss();
                });
                builder.setView(itemView);
                // Assigning the field before show() is what lets the handlers above, which read it
                // later, reach this picker.
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing is printed and swallowed, so callers never
            // receive an exception from this method.
            e.printStackTrace();
        }
    }

    /**
     * This method is used for showing custom dialog.
     *
     * @param context            context the Activity showing the dialog
     * @param dialogLisener      Dialog click listener.
     * @param title              title is TextView Title of the dialog.
     * @param message            message is TextView Message of the dialog.
     * @param positiveButtonText buttonText is button title.
     * @param negativeButtonText buttonText is button title.
     */
    public static void showDialog(final Context context, DialogListener dialogLisener, String title, String message, String positiveButtonText, String negativeButtonText, String action, boolean cancel) {
        // Builds from dialog_helper_color. The close icon is always hidden, each button is hidden
        // when its text is null or empty, and the title row is hidden when the title is empty.
        // Example: showSWWDialog passes "" as the negative text, so only OK appears.
        try {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(R.layout.dialog_helper_color, null);
                final ColorViewHolder mColorView = new ColorViewHolder(itemView);
                // The hidden icon still gets a dismiss handler, so making it visible later is
                // enough for it to work.
                mColorView.cancelImageVeiw.setVisibility(View.GONE);
                mColorView.cancelImageVeiw.setOnClickListener(v -> {
                    // The cast requires context to be an Activity. A finishing activity makes the
                    // handler return without touching the dialog.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
                // Buttons use the app typeface in bold; the message and title below use it at
                // normal weight.
                mColorView.negaiveButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
                if (TextUtils.isEmpty(negativeButtonText)) {
                    mColorView.negaiveButton.setVisibility(View.GONE);
                } else {
                    mColorView.negaiveButton.setText(negativeButtonText);
                }
                mColorView.positiveButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
                if (TextUtils.isEmpty(positiveButtonText)) {
                    mColorView.positiveButton.setVisibility(View.GONE);
                } else {
                    mColorView.positiveButton.setText(positiveButtonText);
                }
                mColorView.messageTextView.setText(message);
                mColorView.messageTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
                if (!TextUtils.isEmpty(title)) {
                    mColorView.dialogHelperTitleTextview.setVisibility(View.VISIBLE);
                    mColorView.dialogHelperTitleTextview.setText(title);
                    mColorView.dialogHelperTitleTextview.setTypeface(DoctorInstaApplication.getTypeface(context));
                } else {
                    mColorView.dialogHelperTitleTextview.setVisibility(View.GONE);
                }
                builder.setView(itemView);
                alertDialog = builder.create();
                // cancel governs back-press dismissal only. The next line always blocks dismissal
                // by an outside tap.
                alertDialog.setCancelable(cancel);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                // Negative only dismisses; DialogListener has no negative callback, so nothing is
                // reported.
                mColorView.negaiveButton.setOnClickListener(v -> {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
                mColorView.positiveButton.setOnClickListener(v -> {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    // The dialog is already dismissed when the listener runs, so a listener that
                    // opens another dialog here replaces a closed one. action picks the callback:
                    // "logout" in any case goes to onPositiveClickedLogoutFromDialog, and anything
                    // else, including null or empty, goes to onPositiveClickedFromDialog.
                    if (dialogLisener != null) {
                        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("logout"))
                            dialogLisener.onPositiveClickedLogoutFromDialog();
                        else
                            dialogLisener.onPositiveClickedFromDialog();
                    }
                });
            }
        } catch (Exception e) {
            // Build failures are logged through Tracer instead of being rethrown.
            Tracer.error(e);
        }
    }

    /**
     * Shows the BMI form. Tapping the height or weight field opens BmiManager's picker for it; the
     * picked value is written into that field as text and the picker is closed. Neither back press
     * nor an outside tap closes the form; Skip does.
     */
    public static void showBmiDialog(final DoctorInstaActivity context, HomeFragment.BMIListener bmiListener) {
        try {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(R.layout.calculate_bmi_dialog, null);
                TypefaceCustomTextView mTvSelectWeight = itemView.findViewById(R.id.selectWeightEditText);
                TypefaceCustomTextView mTvSelectHeight = itemView.findViewById(R.id.selectHeightEditText);
                // The picker's callback supplies the value and its own dialog, so the picker
                // closes itself and this form stays open.
                mTvSelectHeight.setOnClickListener(v -> BmiManager.Companion.openHeightPicker(mTvSelectHeight, context, (value, dialog) -> {
                    mTvSelectHeight.setText(value);
                    dialog.dismiss();
                }));
                mTvSelectWeight.setOnClickListener(v -> BmiManager.Companion.openWeightPicker(mTvSelectWeight, context, (value, dialog) -> {
                    mTvSelectWeight.setText(value);
                    dialog.dismiss();
                }));
                TextView mTvGetReport = itemView.findViewById(R.id.dialog_get_report);
                TextView mTvSkip = itemView.findViewById(R.id.dialog_skip);
                // Button labels come from LocalManager so they follow the language chosen in the
                // app rather than the device locale.
                mTvSkip.setText(LocalManager.Companion.getConvertedString(context, R.string.skip));
                mTvGetReport.setText(LocalManager.Companion.getConvertedString(context, R.string.get_report));


                builder.setView(itemView);
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                mTvGetReport.setOnClickListener(v -> {

                    // Weight is checked before height, so with both fields empty the user sees the
                    // weight prompt. In either error case the form stays open.
                    if (mTvSelectWeight.getText() != null && !mTvSelectWeight.getText().toString().isEmpty()) {
                        if (mTvSelectHeight.getText() != null && !mTvSelectHeight.getText().toString().isEmpty()) {
                            if (bmiListener != null) {
                                // The listener receives the BMI that BmiManager computes from the
                                // two fields, as a string, plus the raw weight and height texts
                                // and the dialog itself. The form is not dismissed here, so the
                                // listener decides when to close it.
                                bmiListener.onGetReportClicked(String.valueOf(BmiManager.Companion.getBmi(mTvSelectHeight, mTvSelectWeight, context)), mTvSelectWeight.getText().toString(), mTvSelectHeight.getText().toString(), alertDialog);
                            }
                        } else {
                            CustomToast.showLongToast(context, LocalManager.Companion.getConvertedString(context, R.string.enter_height));
                        }
                    } else {
                        CustomToast.showLongToast(context, LocalManager.Companion.getConvertedString(context, R.string.enter_weight));
                    }
                });
                // Skip only closes the form; the listener is not told.
                mTvSkip.setOnClickListener(v -> alertDialog.dismiss());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a multi-select list whose first row is a localized select-all entry; the other rows
     * start checked according to selectedList. OK returns the selection only when at least one
     * item is chosen; otherwise a toast asks for one and the dialog stays open. Cancel, shown only
     * when isNegativeNeeded is true, closes without reporting, which drops any changes.
     */
    public static void showListDialog(final Context context, String title, List<String> list, ArrayList<String> selectedList, boolean isNegativeNeeded, MultiSelectDialogInterface multiSelectDialogInterface) {
        try {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(R.layout.dialog_multi_select_list, null);
                MultiSelectViewHolder mColorView = new MultiSelectViewHolder(itemView);
                if (isNegativeNeeded) {
                    mColorView.negaiveButton.setVisibility(View.VISIBLE);
                    mColorView.negaiveButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
                } else {
                    mColorView.negaiveButton.setVisibility(View.GONE);
                }
                mColorView.positiveButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
                if (!TextUtils.isEmpty(title)) {
                    mColorView.titleTextview.setVisibility(View.VISIBLE);
                    mColorView.titleTextview.setText(title);
                    mColorView.titleTextview.setTypeface(DoctorInstaApplication.getTypeface(context));
                } else {
                    mColorView.titleTextview.setVisibility(View.GONE);
                }
                // Both labels are always set, even when the cancel button is hidden, so the
                // layout's placeholder text never shows.
                mColorView.negaiveButton.setText(LocalManager.Companion.getConvertedString(context, R.string.cancel));
                mColorView.positiveButton.setText(LocalManager.Companion.getConvertedString(context, R.string.ok));
                // Both lists are copied. Toggling edits only the copies, so the caller's
                // selectedList is unchanged after a cancel, and the caller's list never gains the
                // select-all row.
                ArrayList<String> arrayList = new ArrayList<>(selectedList);
                ArrayList<String> localList = new ArrayList<>(list);
                // Index 0 becomes the select-all row and every real item moves up by one. The
                // adapter depends on this layout. Example: list [A, B] becomes [Select all, A, B],
                // so the adapter has three rows and two selectable items.
                localList.add(0, LocalManager.Companion.getConvertedString(context, R.string.select_all));
                MultiSelectAdapter adapter = new MultiSelectAdapter(context, localList, arrayList);
                mColorView.selectLanguageListVeiw.setAdapter(adapter);
                builder.setView(itemView);
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                mColorView.negaiveButton.setOnClickListener(v -> {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
                mColorView.positiveButton.setOnClickListener(v -> {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    // An empty selection keeps the dialog open; only a non-empty one closes it and
                    // is passed on.
                    if (adapter.getSelectedList().isEmpty()) {
                        CustomToast.showLongToast(context, LocalManager.Companion.getConvertedString(context, R.string.minimum_one_selection));
                    } else {
                        if (alertDialog != null) {
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                        // The callback is invoked without a null check, so a listener must be
                        // supplied. It receives the adapter's working copy, which reflects every
                        // toggle made while the dialog was open.
                        multiSelectDialogInterface.onClick(adapter.getSelectedList());

                    }
                });
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }


    /**
     * Uses the same layout and hiding rules as showDialog, but both buttons report to the
     * listener. Negative calls onNegativeClickedFromDialog and positive calls
     * onPositiveClickedFromDialog, each after the dialog is dismissed. Here the dialog is set
     * non-cancellable, so neither back press nor an outside tap closes it.
     */
    public static void showDialogWithNegative(final Context context, final DialogLisnerWithNegative dialogLisenerWithNeg, String title, String message, String positiveButtonText, String negativeButtonText, String action, boolean cancel) {
        try {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(R.layout.dialog_helper_color, null);
                final ColorViewHolder mColorView = new ColorViewHolder(itemView);
                mColorView.cancelImageVeiw.setVisibility(View.GONE);
                mColorView.cancelImageVeiw.setOnClickListener(v -> {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
                mColorView.negaiveButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
                if (TextUtils.isEmpty(negativeButtonText)) {
                    mColorView.negaiveButton.setVisibility(View.GONE);
                } else {
                    mColorView.negaiveButton.setText(negativeButtonText);
                }
                mColorView.positiveButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
                if (TextUtils.isEmpty(positiveButtonText)) {
                    mColorView.positiveButton.setVisibility(View.GONE);
                } else {
                    mColorView.positiveButton.setText(positiveButtonText);
                }
                mColorView.messageTextView.setText(message);
                mColorView.messageTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
                if (!TextUtils.isEmpty(title)) {
                    mColorView.dialogHelperTitleTextview.setVisibility(View.VISIBLE);
                    mColorView.dialogHelperTitleTextview.setText(title);
                    mColorView.dialogHelperTitleTextview.setTypeface(DoctorInstaApplication.getTypeface(context));
                } else {
                    mColorView.dialogHelperTitleTextview.setVisibility(View.GONE);
                }
                builder.setView(itemView);
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                // Each button dismisses first and then notifies, matching showDialog, so a
                // listener can safely open the next dialog.
                mColorView.negaiveButton.setOnClickListener(v -> {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    if (dialogLisenerWithNeg != null) {
                        dialogLisenerWithNeg.onNegativeClickedFromDialog();
                    }
                });
                mColorView.positiveButton.setOnClickListener(v -> {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    if (dialogLisenerWithNeg != null) {
                        dialogLisenerWithNeg.onPositiveClickedFromDialog();
                    }
                });
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * This method is used for showing custom dialog.
     *
     * @param context            context the Activity showing the dialog
     * @param dialogLisener      Dialog click listener.
     * @param title              title is TextView Title of the dialog.
     * @param message            message is TextView Message of the dialog.
     * @param positiveButtonText buttonText is button title.
     * @param negativeButtonText buttonText is button title.
     */
    public static void showDialog(final Context context, DialogListener dialogLisener, String title, String message, String positiveButtonText, String negativeButtonText) {
        // Passes an empty action and cancel false. Positive therefore always reaches
        // onPositiveClickedFromDialog, and back press cannot close the dialog.
        showDialog(context, dialogLisener, title, message, positiveButtonText, negativeButtonText, "", false);
    }

    /**
     * This method is used for showing custom dialog.
     *
     * @param context                 context the Activity showing the dialog
     * @param dialogLisenerWithNegtive Dialog click listener.
     * @param title                   title is TextView Title of the dialog.
     * @param message                 message is TextView Message of the dialog.
     * @param positiveButtonText      buttonText is button title.
     * @param negativeButtonText      buttonText is button title.
     */
    public static void showDialogWithNegative(final Context context, final DialogLisnerWithNegative dialogLisenerWithNegtive, String title, String message, String positiveButtonText, String negativeButtonText) {
        // Delegates to the full overload with empty action and cancel false, so only the two
        // button callbacks can close the dialog.
        showDialogWithNegative(context, dialogLisenerWithNegtive, title, message, positiveButtonText, negativeButtonText, "", false);
    }

    /**
     * Shows a generic error dialog: localized sorry title, something-went-wrong message and only
     * an OK button, because the empty negative text hides the other one. The null listener makes
     * OK just dismiss, and back press cannot close it.
     */
    public static void showSWWDialog(final Context context) {
        DialogHelper.showDialog(context, null, LocalManager.Companion.getConvertedString(context, R.string.sorry), LocalManager.Companion.getConvertedString(context, R.string.something_went_wrong), LocalManager.Companion.getConvertedString(context, R.string.ok), "");
    }

    /**
     * Same as showSWWDialog but shows the caller's text as the message; a null or empty stringdata
     * leaves the message blank.
     */
    public static void showError(final Context context, String stringdata) {
        DialogHelper.showDialog(context, null, LocalManager.Companion.getConvertedString(context, R.string.sorry), stringdata, LocalManager.Companion.getConvertedString(context, R.string.ok), "");
    }

    /**
     * This method is used for showing only single button
     *
     * @param context                   context the Activity showing the dialog
     * @param dialogListener Dialog click listener.
     * @param title                     title is TextView Title of the dialog.
     * @param message                   message is TextView Message of the dialog.
     * @param letsGetStartedText        positiveButtonText buttonText is button title.
     */
    public static void showDialogSingleButton(final Context context, DialogListener dialogListener, String title, String message, String messageSecond, String letsGetStartedText) {
        // Unlike most builders here, this method has no try/catch, so inflation or lookup failures
        // propagate to the caller.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.dialog_lets_get_started, null);
            final Button letsGetStarted = itemView.findViewById(R.id.dialog_lets_get_positive_button);
            letsGetStarted.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            // A null or empty label hides the only button. setCancelable is never called, so the
            // dialog stays cancellable by back press and that remains a way out.
            if (letsGetStartedText != null && !letsGetStartedText.isEmpty()) {
                letsGetStarted.setText(letsGetStartedText);
            } else {
                letsGetStarted.setVisibility(View.GONE);
            }
            letsGetStarted.setOnClickListener(v -> {
                if (((Activity) context).isFinishing()) {
                    return;
                }
                // With a listener, the dialog is dismissed before onPositiveClickedFromDialog
                // runs. Without one, the check below still closes it.
                if (dialogListener != null) {
                    alertDialog.dismiss();
                    dialogListener.onPositiveClickedFromDialog();
                }
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });
            // Title, message and second message are set even when empty, unlike showDialog, which
            // hides an empty title row.
            final TextView titleText = itemView.findViewById(R.id.dialog_lets_get_title_textview);
            titleText.setText(title);
            titleText.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            final TextView messageText = itemView.findViewById(R.id.dialog_lets_get_message_textview);
            messageText.setText(message);
            messageText.setTypeface(DoctorInstaApplication.getTypeface(context));
            final TextView messageTextSecond = itemView.findViewById(R.id.dialog_lets_get_message_textview_second);
            messageTextSecond.setText(messageSecond);
            messageTextSecond.setTypeface(DoctorInstaApplication.getTypeface(context));
            builder.setView(itemView);
            alertDialog = builder.create();

            alertDialog.show();
        }
    }


    /**
     * Shows a fixed email-verification prompt whose texts all come from string resources, so only
     * the listener varies between calls. The close icon and Not now only dismiss. Verify dismisses
     * and then calls onPositiveClickedVerifyFromDialog when a listener exists. Neither back press
     * nor an outside tap closes the prompt.
     */
    public static void showEmailVerifyDialog(final Context context,
                                             final DialogVerifyEmailListener dialogVerifyEmailListener) {


        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.dialog_verify_email_id, null);

            ImageView cancelImg = view.findViewById(R.id.iv_dialog_verify_email_window_cancel_dialog);

            cancelImg.setOnClickListener(v -> {
                if (((Activity) context).isFinishing()) {
                    return;
                }
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });


            Button notNowButton = view.findViewById(R.id.bt_dialog_verify_email_not_now_button);

            notNowButton.setText(LocalManager.Companion.getConvertedString(context, R.string.not_now));

            notNowButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);


            notNowButton.setOnClickListener(v -> {
                if (((Activity) context).isFinishing()) {
                    return;
                }
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });

            Button verfiyButton = view
                    .findViewById(R.id.bt_dialog_verify_email_verify_button);

            verfiyButton.setText(LocalManager.Companion.getConvertedString(context, R.string.verify));

            verfiyButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);


            verfiyButton.setOnClickListener(v -> {

                if (((Activity) context).isFinishing()) {
                    return;
                }
                // The dismiss comes before the callback so the listener never runs with this
                // prompt still on screen.
                if (dialogVerifyEmailListener != null) {
                    alertDialog.dismiss();
                    dialogVerifyEmailListener
                            .onPositiveClickedVerifyFromDialog();
                }
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });

            final TextView titleText = view.findViewById(R.id.dialog_verify_email_title_textview);
            titleText.setText(LocalManager.Companion.getConvertedString(context, R.string.verify_email_id_tilte));
            titleText.setTypeface(DoctorInstaApplication.getTypeface(context));
            final TextView messageText = view
                    .findViewById(R.id.dialog_verify_email_message_textview);
            messageText.setTypeface(DoctorInstaApplication.getTypeface(context));
            messageText.setText(LocalManager.Companion.getConvertedString(context, R.string.verify_email_id_meesage));

            final TextView hintText = view
                    .findViewById(R.id.dialog_verify_email_hint_message);
            hintText.setTypeface(DoctorInstaApplication.getTypeface(context));
            hintText.setText(LocalManager.Companion.getConvertedString(context, R.string.verify_email_id_hint_meesage));


            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

    }

    /**
     * Shows the rating prompt as a full-width sheet pinned to the bottom of the window. Tapping
     * anywhere on the sheet opens the rating screen with 0.0f; moving the rating bar opens it with
     * the chosen value; both then hide the sheet. Back press can close the sheet. The dismiss
     * listener set at the end runs on every dismissal, whatever the cause, and marks the rating as
     * skipped.
     */
    public static void showDoctorRatingDialog(
            Context context,
            String url,
            String doctorName,
            String category,
            final DialogDoctorRatingListener dialogDoctorRatingListener) {
        // Closes a previous rating sheet so two are never stacked. The shared alertDialog is not
        // touched, so a message dialog can remain underneath.
        hideDoctorRatingDialog();
        // The theme-taking AlertDialog constructor is protected, so an empty anonymous subclass is
        // needed to call it from here.
        doctorRatingDialog = new AlertDialog(context,
                R.style.Theme_Design_Light_BottomSheetDialog) {
        };
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.bottom_popup_doctor_rating, null);
        RateViewHolder rateViewHolder = new RateViewHolder(view, context);
        // Zero spacing on all four sides lets the sheet layout reach the dialog's edges.
        doctorRatingDialog.setView(view, 0, 0, 0, 0);
        doctorRatingDialog.setCancelable(true);
        rateViewHolder.popupSkipTextView.setText(LocalManager.Companion.getConvertedString(context, R.string.skip));
        // The window can be null, hence the check. Width matches the screen, height wraps the
        // content and gravity pins the sheet to the bottom.
        if (doctorRatingDialog.getWindow() != null) {
            doctorRatingDialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            doctorRatingDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        doctorRatingDialog.show();

        // The root view acts as a tap target; 0.0f tells the listener that no rating was picked
        // yet.
        rateViewHolder.view.setOnClickListener(view1 -> {
            if (dialogDoctorRatingListener != null) {
                dialogDoctorRatingListener.switchToRateDoctorFragment(0.0f);
            }
            hideDoctorRatingDialog();
        });
        // fromUser is not checked, so any rating change opens the rating screen with that value
        // and hides the sheet at once.
        rateViewHolder.rbDialogRatingBarDoctor
                .setOnRatingBarChangeListener((ratingBar, ratingValue, fromUser) -> {
                    if (dialogDoctorRatingListener != null) {
                        dialogDoctorRatingListener.switchToRateDoctorFragment(ratingValue);
                    }
                    hideDoctorRatingDialog();

                });
        // The localized text is a format string with doctorName as its argument. An empty name
        // leaves the layout's default text in place.
        if (!TextUtils.isEmpty(doctorName)) {
            rateViewHolder.rateToDoctorTextView.setText(String
                    .format(LocalManager.Companion.getConvertedString(context, R.string.rate_your_appointment_with_dr), doctorName));
        }
        if (!TextUtils.isEmpty(category)) {
            rateViewHolder.doctorCategoryTextView
                    .setText(category);
        }
        // Adds a coloured ring six units wide around the doctor photo; the image target below
        // replaces only the bitmap.
        rateViewHolder.popupDoctorImageView
                .setBorderColor(Color.parseColor("#00C9A9"));
        rateViewHolder.popupDoctorImageView
                .setBorderWidth(6);
        // With no URL, no load is started and the image view keeps whatever the layout supplies.
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                // Loads a bitmap, first as a half-size thumbnail, centre-cropped, with both source
                // and transformed images cached on disk. The default male doctor icon shows while
                // loading and when loading fails.
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .thumbnail(0.5f)
                        .centerCrop()
                        .placeholder(R.mipmap.ic_default_edit_profile_doctor_male)
                        .error(R.mipmap.ic_default_edit_profile_doctor_male)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(rateViewHolder.popupDoctorImageView) {

                            @Override
                            protected void setResource(Bitmap resource) {
                                // setResource is overridden so the bitmap is wrapped in a circular
                                // RoundedBitmapDrawable rather than shown square.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                rateViewHolder.popupDoctorImageView.setImageDrawable(circularBitmapDrawable);

                            }
                        });
            } catch (Exception ex) {
                Tracer.error(ex);
            }
        }
        // Although it is set after show(), this listener still runs for every later dismissal. It
        // marks the rating as skipped only when context is a DoctorInstaActivity that has a tab
        // fragment.
        doctorRatingDialog.setOnDismissListener(dialogInterface -> {
            if (context instanceof DoctorInstaActivity) {
                DoctorInstaActivity activity = (DoctorInstaActivity) context;
                if (activity.getTabFragment() != null) {
                    activity.getTabFragment().setSkippedRating(true);
                }
            }
        });
    }

    /**
     * Clears the field only when the sheet was showing. An already dismissed sheet stays
     * referenced until the next show replaces it.
     */
    private static void hideDoctorRatingDialog() {
        try {
            if (doctorRatingDialog != null && doctorRatingDialog.isShowing()) {
                doctorRatingDialog.dismiss();
                doctorRatingDialog = null;
            }
        } catch (Exception ex) {
            Tracer.error(ex);
        }
    }

    /**
     * Shows a panel, pinned to the top of the window, from a layout the caller chooses. layoutId
     * must contain specialityTextView, specialityInfo_webview and okTV. content is rendered as
     * HTML in the WebView, and empty content leaves it blank. OK or back press closes the panel.
     */
    public static void showSpecialityInfoDialog(Context context, String speciality, String content, int layoutId) {
        // Only an earlier speciality panel is closed; the shared alertDialog and the rating sheet
        // are left alone.
        hideSpecialityInfoDialog();
        specialityInfoDialog = new Dialog(context, R.style.Transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                layoutId, null);
        SpecialityInfoViewHolder specialityInfoViewHolder = new SpecialityInfoViewHolder(view);
        specialityInfoDialog.setContentView(view);
        specialityInfoDialog.setCancelable(true);
        if (specialityInfoDialog.getWindow() != null) {
            specialityInfoDialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            specialityInfoDialog.getWindow().setGravity(Gravity.TOP);
        }
        specialityInfoDialog.show();
        if (!TextUtils.isEmpty(content)) {
            // zoomBy exists only from API 21 onward. A factor of 0.5 halves the current zoom so
            // more of the HTML fits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                specialityInfoViewHolder.specialityInfoWebview.zoomBy(0.5f);
            }
            // A null base URL and null history URL are used, and the string is read as UTF-8 HTML.
            specialityInfoViewHolder.specialityInfoWebview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        specialityInfoViewHolder.okTV.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
        specialityInfoViewHolder.okTV.setText(LocalManager.Companion.getConvertedString(context, R.string.ok));
        // OK goes through the hide method so the static reference is cleared along with the
        // dismissal.
        specialityInfoViewHolder.okTV.setOnClickListener(view12 -> {
            hideSpecialityInfoDialog();
        });
        specialityInfoViewHolder.specialityTextView.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
        // The speciality title keeps the layout's own text when speciality is empty.
        if (!TextUtils.isEmpty(speciality)) {
            specialityInfoViewHolder.specialityTextView.setText(speciality);
        }
    }

    /**
     * Same rule as hideDoctorRatingDialog: the reference is dropped only when the panel was on
     * screen.
     */
    private static void hideSpecialityInfoDialog() {
        try {
            if (specialityInfoDialog != null && specialityInfoDialog.isShowing()) {
                specialityInfoDialog.dismiss();
                specialityInfoDialog = null;
            }
        } catch (Exception ex) {
            Tracer.error(ex);
        }
    }

    /**
     * Lets callers close whichever shared dialog is showing and drop its reference. Does nothing
     * when none is showing.
     */
    public static void hideDialog() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception ex) {
            Tracer.error(ex);
        }
    }

    /**
     * Shows a fixed appointment notice with one OK button and localized texts. OK dismisses and,
     * when a listener exists, routes by action as showDialog does. action must be non-null when a
     * listener is given, because equalsIgnoreCase is called on it directly.
     */
    public static void showAppointmentUpdateDialog(Context context, DialogListener dialogListener, String action) {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A missing inflater service ends the method without a dialog; any earlier shared
            // dialog has already been dismissed by then.
            if (inflater == null) return;
            View itemView = inflater.inflate(R.layout.dialog_appointment_update, null);
            final AppointmentUpdateViewHolder mColorView = new AppointmentUpdateViewHolder(itemView);
            mColorView.dialogHelperPositiveButton.setOnClickListener(v -> {
                if (((Activity) context).isFinishing()) {
                    return;
                }
                if (dialogListener != null) {
                    if (action.equalsIgnoreCase("logout")) {
                        alertDialog.dismiss();
                        dialogListener.onPositiveClickedLogoutFromDialog();
                    } else {
                        alertDialog.dismiss();
                        dialogListener.onPositiveClickedFromDialog();
                    }
                }
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });
            mColorView.dialogHelperMessageTextview.setTypeface(DoctorInstaApplication.getTypeface(context));
            mColorView.headsetTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
            mColorView.dialogHelperTitleTextview.setTypeface(DoctorInstaApplication.getTypeface(context));
            mColorView.dialogHelperPositiveButton.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);

            mColorView.dialogHelperMessageTextview.setText(LocalManager.Companion.getConvertedString(context, R.string.please_wait_doctor_will_join));
            mColorView.headsetTextView.setText(LocalManager.Companion.getConvertedString(context, R.string.use_headset_for_better_voice_quality));
            mColorView.dialogHelperTitleTextview.setText(LocalManager.Companion.getConvertedString(context, R.string.appointment_update));
            mColorView.dialogHelperPositiveButton.setText(LocalManager.Companion.getConvertedString(context, R.string.ok));

            builder.setView(itemView);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Looks up the list, title and two buttons of dialog_multi_select_list once so that
     * showListDialog can configure them by field.
     */
    static class MultiSelectViewHolder {

        ListView selectLanguageListVeiw;
        TextView titleTextview;
        Button negaiveButton;
        Button positiveButton;

        MultiSelectViewHolder(View view) {
            selectLanguageListVeiw = view
                    .findViewById(R.id.select_language_list);

            titleTextview = view.findViewById(R.id.title_tv);

            negaiveButton = view.findViewById(R.id.bt_negative_button);
            positiveButton = view.findViewById(R.id.bt_positive_button);
        }
    }

    /**
     * Holds the views of dialog_helper_color, used by both showDialog and showDialogWithNegative,
     * so both build identical layouts.
     */
    static class ColorViewHolder {

        Button negaiveButton;
        Button positiveButton;
        ImageView cancelImageVeiw;
        TextView dialogHelperTitleTextview;
        TextView messageTextView;

        ColorViewHolder(View view) {
            cancelImageVeiw = view.findViewById(R.id.iv_dialog_appointment_window_cancel_dialog);
            dialogHelperTitleTextview = view.findViewById(R.id.dialog_helper_title_textview);
            messageTextView = view.findViewById(R.id.dialog_helper_message_textview);
            negaiveButton = view.findViewById(R.id.bt_negative_button);
            positiveButton = view.findViewById(R.id.bt_positive_button);
        }
    }

    /**
     * Holds the views of dialog_appointment_update that showAppointmentUpdateDialog sets texts,
     * typefaces and the OK handler on.
     */
    static class AppointmentUpdateViewHolder {
        LinearLayout llDialogHelperTitleTextview;
        TextView dialogHelperMessageTextview;
        TextView headsetTextView;
        Button dialogHelperPositiveButton;
        TextView dialogHelperTitleTextview;

        AppointmentUpdateViewHolder(View view) {
            dialogHelperTitleTextview = view.findViewById(R.id.dialog_helper_title_textview);
            llDialogHelperTitleTextview = view.findViewById(R.id.ll_dialog_helper_title_textview);
            dialogHelperMessageTextview = view.findViewById(R.id.dialog_helper_message_textview);
            headsetTextView = view.findViewById(R.id.headset_text_view);
            dialogHelperPositiveButton = view.findViewById(R.id.bt_positive_button);
        }
    }

    /**
     * These ids must exist in whichever layout showSpecialityInfoDialog was given.
     */
    static class SpecialityInfoViewHolder {

        WebView specialityInfoWebview;
        TextView okTV;
        TextView specialityTextView;
        View view;

        SpecialityInfoViewHolder(View view) {
            this.view = view;
            specialityTextView = view.findViewById(R.id.specialityTextView);
            specialityInfoWebview = view.findViewById(R.id.specialityInfo_webview);
            okTV = view.findViewById(R.id.okTV);
        }
    }

    /**
     * Besides looking up views, sets the typefaces and wires Skip, so every rating sheet built
     * through this holder behaves the same.
     */
    static class RateViewHolder {

        TextView rateToDoctorTextView;
        TextView doctorCategoryTextView;
        RatingBar rbDialogRatingBarDoctor;
        CircularNetworkImageView popupDoctorImageView;
        TextView popupSkipTextView;
        View view;

        RateViewHolder(View view, Context context) {
            this.view = view;
            rateToDoctorTextView = view.findViewById(R.id.rate_to_doctor_text_view);
            doctorCategoryTextView = view.findViewById(R.id.doctor_category);
            rbDialogRatingBarDoctor = view.findViewById(R.id.rb_dialog_rating_bar_doctor);
            popupDoctorImageView = view.findViewById(R.id.popup_doctor_image_view);
            popupSkipTextView = view.findViewById(R.id.popup_skip_text_view);
            rateToDoctorTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
            doctorCategoryTextView.setTypeface(DoctorInstaApplication.getTypeface(context), Typeface.BOLD);
            popupSkipTextView.setTypeface(DoctorInstaApplication.getTypeface(context));
            //Cancel the dialog
            popupSkipTextView.setOnClickListener(view1 -> {
                // Hiding the sheet also runs the dismiss listener set in showDoctorRatingDialog.
                // This handler then marks the rating skipped again and asks the tab fragment to
                // continue through moveAccordingToPush.
                DialogHelper.hideDoctorRatingDialog();

                if (context instanceof DoctorInstaActivity) {
                    DoctorInstaActivity activity = (DoctorInstaActivity) context;
                    if (activity.getTabFragment() != null) {
                        activity.getTabFragment().setSkippedRating(true);
                        activity.getTabFragment().moveAccordingToPush();
                    }
                }
            });

        }
    }

    /**
     * Backs the multi-select ListView: row 0 is the select-all entry and later rows are items
     * whose checks are stored by value in selectedList. Each check change edits that list and
     * redraws all rows, so row 0 always shows whether every item is selected.
     */
    static class MultiSelectAdapter extends BaseAdapter {

        private Context context;
        private List<String> stringList;
        /**
         * The dialog's working copy; getSelectedList hands it out directly.
         */
        private ArrayList<String> selectedList;

        MultiSelectAdapter(Context context, List<String> stringList, ArrayList<String> selectedList) {
            this.context = context;
            this.stringList = stringList;
            this.selectedList = selectedList;
        }

        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public String getItem(int i) {
            return stringList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids. Rows are rebuilt on each call, so stable ids are not
            // needed.
            return i;
        }

        private ArrayList<String> getSelectedList() {
            // Returns the live list, not a copy, so it reflects all toggles up to the moment OK is
            // pressed.
            return selectedList;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // convertView is ignored and a fresh row is inflated on every call, so a recycled row
            // can never carry an old listener for another position.
            view = LayoutInflater.from(context).inflate(R.layout.multiselect_list_item, viewGroup, false);

            TextView textView = view
                    .findViewById(R.id.text1);

            textView.setText(stringList.get(i));


            // The checked state is restored before the listener is attached. In the other order,
            // each redraw would fire the listener and edit selectedList again.
            updateCheckBox(i, view);

            CheckBox checkBox = view
                    .findViewById(R.id.cb_check);

            // Row 0 is the "select all" entry
            checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                // Example: rows [Select all, A, B, C] with only A selected. Checking row 0 adds B
                // and C, selectedList reaches three entries, and the redraw shows every box
                // checked.
                if (i == 0) {
                    if (b) {
                        addAll(viewGroup);
                    } else {
                        removeAll(viewGroup);
                    }
                } else {
                    updateSelectedList(b, i);
                }
                // The redraw recomputes row 0, so unchecking one item also clears select-all
                // without running row 0's listener.
                notifyDataSetChanged();
            });

            return view;
        }

        /**
         * Edits by value: duplicate strings share one selection entry, and remove drops only the
         * first match. contains keeps the same value from being added twice.
         */
        private void updateSelectedList(boolean b, int i) {
            if (!b) {
                selectedList.remove(stringList.get(i));
            } else {
                if (!selectedList.contains(stringList.get(i))) {
                    selectedList.add(stringList.get(i));
                }
            }
        }

        /**
         * Clears the selection, then unchecks the item rows currently attached as children of the
         * list. Their own listeners then call updateSelectedList, which has nothing left to
         * remove.
         */
        private void removeAll(ViewGroup viewGroup) {
            selectedList.clear();
            // Starts at 1 to skip the select-all row.
            for (int j = 1; j < stringList.size(); j++) {
                if (viewGroup.getChildAt(j) != null) {
                    ((CheckBox) viewGroup.getChildAt(j).findViewById(R.id.cb_check)).setChecked(false);
                }
            }
        }

        /**
         * Adds each missing item and checks its attached row. When a child checkbox fires its
         * listener, contains stops a second add of the same value.
         */
        private void addAll(ViewGroup viewGroup) {
            for (int j = 1; j < stringList.size(); j++) {
                if (!selectedList.contains(stringList.get(j))) {
                    selectedList.add(stringList.get(j));
                    if (viewGroup.getChildAt(j) != null) {
                        ((CheckBox) viewGroup.getChildAt(j).findViewById(R.id.cb_check)).setChecked(true);
                    }
                }
            }
        }

        private void updateCheckBox(int i, View v) {
            // Row 0 is checked when the selection count equals the item count, which is
            // stringList.size() minus the select-all row. Example: four rows with three selected
            // gives 3 == 3, so it is checked; with two selected, 3 == 2 leaves it unchecked.
            if (i == 0) {
                ((CheckBox) v.findViewById(R.id.cb_check)).
                        setChecked(isAllSelected(stringList.size() - 1, selectedList.size()));
            } else {
                ((CheckBox) v.findViewById(R.id.cb_check)).
                        setChecked(selectedList.contains(stringList.get(i)));
            }

        }


        /**
         * Compares counts only, not contents; the first argument is the item count and the second
         * the selection count.
         */
        private boolean isAllSelected(int size, int size1) {
            return size == size1;

        }
    }
}
