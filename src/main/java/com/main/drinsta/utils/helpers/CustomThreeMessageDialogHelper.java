/*
 * Shows one non-cancelable dialog at a time, kept in the static alertDialog field. Showing a new
 * dialog dismisses any earlier one, and hideCustomThreeMessageDialog closes the dialog and clears
 * the field.
 */
package com.main.drinsta.utils.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.main.drinsta.data.network.listeners.CustomThreeMessageDialogListener;

/**
 * The dialog with up to three messages that the question screens show.
 */
public class CustomThreeMessageDialogHelper {

    public static AlertDialog alertDialog;

    /**
     * A titled dialog with up to three messages; its two buttons answer the listener, the third only closes it.
     */
    public static void showDialog(Context context, CustomThreeMessageDialogListener listener, String title, String firstMessage, String secondMessage,
                                  String thirdMessage, String positiveText, String negativeText, String neutralText) {
        // Keeps only one dialog open, since the field holds just the latest one.
        hideCustomThreeMessageDialog();
        StringBuilder message = new StringBuilder();
        for (String part : new String[]{firstMessage, secondMessage, thirdMessage})
            if (!TextUtils.isEmpty(part))
                message.append(message.length() > 0 ? "\n\n" : "").append(part);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> listener.onPositiveClickedFromCustomThreeMessageDialog())
                .setNegativeButton(negativeText, (dialog, which) -> listener.onNegativeClickedFromCustomThreeMessageDialog());
        if (!TextUtils.isEmpty(neutralText))
            builder.setNeutralButton(neutralText, null);
        alertDialog = builder.show();
    }

    public static void hideCustomThreeMessageDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        alertDialog = null;
    }
}
