/*
 * SearchByDoctorController calls it with the parsed doctor list response, or with the Error.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.data.model.home.search_by_doctor.ResponseSearchByDoctor;
import com.main.drinsta.utils.Error;

public interface OnSearchByDoctorListener {

    void onSearchByDoctorSuccessful(ResponseSearchByDoctor response);

    void onSearchByDoctorFailed(Error error);
}
