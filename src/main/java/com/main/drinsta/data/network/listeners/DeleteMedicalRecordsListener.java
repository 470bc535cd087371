/*
 * Result of deleting medical records: success without data, or failure with its Error.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.utils.Error;

public interface DeleteMedicalRecordsListener {

    void onDeleteMedicalRecordsSuccessful();

    void onDeleteMedicalRecordsFailed(Error error);
}
