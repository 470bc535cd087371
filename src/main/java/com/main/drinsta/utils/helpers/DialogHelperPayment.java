/*
 * Dismisses the one static payment dialog if it is showing, then clears the field either way.
 */
package com.main.drinsta.utils.helpers;

import android.app.Dialog;

/**
 * The dialogs of the payment screens.
 */
public class DialogHelperPayment {

    private static Dialog dialog;

    public static void hideHelperPaymentDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }
}
