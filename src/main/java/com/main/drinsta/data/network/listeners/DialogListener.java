/*
 * Callbacks for a dialog's positive button, in a plain form and a logout form.
 */
package com.main.drinsta.data.network.listeners;

public interface DialogListener {

    void onPositiveClickedFromDialog();

    void onPositiveClickedLogoutFromDialog();
}
