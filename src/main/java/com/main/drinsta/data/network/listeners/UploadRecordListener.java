/*
 * Result of uploading a record: success without data, or the Error.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.utils.Error;

public interface UploadRecordListener {

    void onUploadRecordListenerSuccessful();

    void onUploadRecordListenerFailed(Error serviceError);
}
