/*
 * Receives the parsed doctor detail response on success, or the Error when the request fails.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.data.model.home.doctor_detail.ResponseDoctorDetail;
import com.main.drinsta.utils.Error;

public interface OnDoctorDetailListener {

    void onDoctorDetailSuccessful(ResponseDoctorDetail responseDoctorDetail);

    void onDoctorDetailFailed(Error error);
}
