/*
 * Posts a notification id and a status to "notification/seen" and tells the listener whether the
 * call succeeded.
 */
package com.main.drinsta.data.network.contoller;

import android.content.Context;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnNotifcationSeenListener;
import com.main.drinsta.utils.Error;

/**
 * Marks a notification as seen.
 */
public class UpdateNotificationSeenStasusController {

    private final Context context;
    private final OnNotifcationSeenListener listener;

    public UpdateNotificationSeenStasusController(Context context, OnNotifcationSeenListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void updateSeenStatus(String notificationId, String status) {
        NetworkRequest.post(context, "notification/seen", NetworkRequest.params("notificationId", notificationId, "status", status), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // The response body is not read, so any successful answer counts as seen and
                // nothing is parsed.
                listener.onNotificationSeenSuccessful();
            }

            @Override
            public void onError(Error error) {
                listener.onNotificationSeenFailed(error);
            }
        });
    }
}
