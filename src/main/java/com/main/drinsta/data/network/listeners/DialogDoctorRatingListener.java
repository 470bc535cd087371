/*
 * Hands on the float rating chosen in a dialog so the rating screen can open with it.
 */
package com.main.drinsta.data.network.listeners;

public interface DialogDoctorRatingListener {

    void switchToRateDoctorFragment(float rating);
}
