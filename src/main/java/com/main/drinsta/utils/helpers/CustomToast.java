/*
 * Shows a message as an Android toast, for a short or a long time, with each call building and
 * showing a new toast.
 */
package com.main.drinsta.utils.helpers;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
