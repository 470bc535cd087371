/*
 * Builds and shows the consultation alert: its View button runs the callback, and its Cancel
 * button only closes the dialog.
 */
package com.main.drinsta.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.main.drinsta.R;

public class Dialogs {

    public interface OnConsultationClick {
        void onClick();
    }

    /**
     * A consultation alert (reminder, doctor calling) with its icon; its button opens the consultation.
     */
    public static AlertDialog showConsultationDialog(Context context, String title, String message, int color, int icon, OnConsultationClick callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton(LocalManager.Companion.getConvertedString(context, R.string.view), (d, which) -> callback.onClick())
                .setNegativeButton(LocalManager.Companion.getConvertedString(context, R.string.cancel), null)
                .show();
        // getButton returns the button only once the dialog is shown, so the colour is set after
        // show(). color is a colour resource id, resolved through ContextCompat.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, color));
        return dialog;
    }
}
