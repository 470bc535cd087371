package com.main.drinsta.utils.helpers;

import android.app.AlertDialog;

/**
 * The dialog with up to three messages that the question screens show.
 */
public class CustomThreeMessageDialogHelper {

    public static AlertDialog alertDialog;

    public static void hideCustomThreeMessageDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        alertDialog = null;
    }
}
