/*
 * One callback for the positive verify button of the email dialog.
 */
package com.main.drinsta.data.network.listeners;

public interface DialogVerifyEmailListener {

    void onPositiveClickedVerifyFromDialog();
}
