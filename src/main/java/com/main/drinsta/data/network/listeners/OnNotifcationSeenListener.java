/*
 * UpdateNotificationSeenStasusController reports through it; success carries no data.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.utils.Error;

public interface OnNotifcationSeenListener {

    void onNotificationSeenSuccessful();

    void onNotificationSeenFailed(Error error);
}
