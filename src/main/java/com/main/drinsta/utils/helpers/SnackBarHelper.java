package com.main.drinsta.utils.helpers;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.main.drinsta.R;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.utils.LocalManager;

/**
 * The "no internet" bar, with a retry button when there is something to retry.
 */
public class SnackBarHelper {

    public static void showSnackBar(Context context, SnackBarListener listener, View anchor) {
        // with nothing to retry, the bar goes by itself
        Snackbar snackbar = Snackbar.make(anchor, LocalManager.Companion.getConvertedString(context, R.string.internet_issue), listener != null ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        // A null listener gets no retry button, and the bar then times out.
        if (listener != null)
            snackbar.setAction(LocalManager.Companion.getConvertedString(context, R.string.retry), v -> listener.onRetryClickedFromSnackBar());
        snackbar.show();
    }

    /**
     * The bar's texts come from the anchor's own context.
     */
    public static void showOfflineSnackBar(View anchor, SnackBarListener listener) {
        showSnackBar(anchor.getContext(), listener, anchor);
    }
}
