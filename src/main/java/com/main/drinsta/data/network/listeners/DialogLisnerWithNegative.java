/*
 * Callbacks for a dialog's positive and negative buttons.
 */
package com.main.drinsta.data.network.listeners;

public interface DialogLisnerWithNegative {

    void onPositiveClickedFromDialog();

    void onNegativeClickedFromDialog();
}
