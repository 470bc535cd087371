/*
 * Callbacks for the positive and negative buttons of a three-message dialog.
 */
package com.main.drinsta.data.network.listeners;

public interface CustomThreeMessageDialogListener {

    void onPositiveClickedFromCustomThreeMessageDialog();

    void onNegativeClickedFromCustomThreeMessageDialog();
}
