/*
 * Keeps a single static progress dialog. Showing one first hides any earlier dialog, then builds a
 * new one with the please_wait string converted through LocalManager; hiding it dismisses the
 * dialog and clears the field.
 */
package com.main.drinsta.utils.helpers;

import android.app.ProgressDialog;
import android.content.Context;

import com.main.drinsta.R;
import com.main.drinsta.utils.LocalManager;

/**
 * The one "please wait" dialog shown while a request runs.
 */
public class ProgressHelper {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, boolean cancelable) {
        // Without this, an earlier dialog would stay on screen with no reference left to dismiss
        // it.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(LocalManager.Companion.getConvertedString(context, R.string.please_wait));
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // its window has already gone with its activity
        }
        progressDialog = null;
    }
}
