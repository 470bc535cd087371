/*
 * Posts a doctor id to doctor/detail and passes OnDoctorDetailListener, on the main thread, the
 * answer parsed as ResponseDoctorDetail or the Error.
 */
package com.main.drinsta.data.network.contoller;

import android.content.Context;
import com.google.gson.Gson;
import com.main.drinsta.data.model.home.doctor_detail.ResponseDoctorDetail;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnDoctorDetailListener;
import com.main.drinsta.utils.Error;

/**
 * Loads a doctor's profile.
 */
public class DoctorDetailController {

    private final Context context;
    private final OnDoctorDetailListener listener;

    public DoctorDetailController(Context context, OnDoctorDetailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The id goes as a JSON string; the Authorization header is added inside NetworkRequest, not
     * here.
     */
    public void getDoctorDetail(String doctorId) {
        NetworkRequest.post(context, "doctor/detail", NetworkRequest.params("doctorId", doctorId), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Gson fills ResponseDoctorDetail by field name, and fields missing from the body
                // keep their defaults.
                listener.onDoctorDetailSuccessful(new Gson().fromJson(response, ResponseDoctorDetail.class));
            }

            @Override
            public void onError(Error error) {
                listener.onDoctorDetailFailed(error);
            }
        });
    }
}
