package com.main.drinsta.utils.helpers;

import android.app.Dialog;

/**
 * The dialog that asks the user to rate the app.
 */
public class AppStarRatingDialogHelper {

    private static Dialog dialog;

    public static void hideAppStarRatingDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Cleared whether or not it was showing, so the static field never keeps a closed dialog.
        dialog = null;
    }
}
