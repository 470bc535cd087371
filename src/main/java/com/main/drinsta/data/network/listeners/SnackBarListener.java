/*
 * Called when the retry action on a snackbar is clicked.
 */
package com.main.drinsta.data.network.listeners;

public interface SnackBarListener {

    void onRetryClickedFromSnackBar();
}
