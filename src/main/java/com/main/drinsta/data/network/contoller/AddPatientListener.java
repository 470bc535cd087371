/*
 * Callbacks of AddPatientController, run on the main thread: the new childId, or the Error.
 */
package com.main.drinsta.data.network.contoller;

import com.main.drinsta.utils.Error;

public interface AddPatientListener {

    void onAddPatientSuccessful(String newChildId);

    void onAddPatientFailed(Error error);
}
