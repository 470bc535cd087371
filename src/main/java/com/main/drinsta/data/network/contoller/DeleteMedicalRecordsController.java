/*
 * Posts a record's docId to records/delete and tells DeleteMedicalRecordsListener, on the main
 * thread, of success or the Error.
 */
package com.main.drinsta.data.network.contoller;

import android.content.Context;

import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.DeleteMedicalRecordsListener;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.utils.Error;

/**
 * Deletes one of the user's medical records.
 */
public class DeleteMedicalRecordsController {

    private final Context context;
    private final DeleteMedicalRecordsListener listener;

    /**
     * The controller keeps only the context and the listener, and each delete call makes a new
     * request.
     */
    public DeleteMedicalRecordsController(Context context, DeleteMedicalRecordsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * docId is an int, so Gson writes it as a JSON number, e.g. 15 rather than "15".
     */
    public void deleteMedicalRecords(int docId) {
        NetworkRequest.post(context, "records/delete", NetworkRequest.params("docId", docId), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // The body of the 200 answer is ignored.
                listener.onDeleteMedicalRecordsSuccessful();
            }

            @Override
            public void onError(Error error) {
                listener.onDeleteMedicalRecordsFailed(error);
            }
        });
    }
}
