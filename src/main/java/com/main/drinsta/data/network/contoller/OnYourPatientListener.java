/*
 * Callbacks for the dependants request: the parsed Models.GetDependentsResponse, or the Error.
 */
package com.main.drinsta.data.network.contoller;

import com.main.drinsta.data.model.Models;
import com.main.drinsta.utils.Error;

public interface OnYourPatientListener {

    void onYourPatientSuccessful(Models.GetDependentsResponse response);

    void onYourPatientFailed(Error error);
}
