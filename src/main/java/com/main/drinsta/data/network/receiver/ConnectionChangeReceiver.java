/*
 * On every broadcast it receives, checks connectivity through ConnectivityInfo and calls connected
 * or disconnected on the listener given at construction.
 */
package com.main.drinsta.data.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.listeners.NetworkStateChangeListener;

/**
 * Tells its listener when the device goes online or offline.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private final NetworkStateChangeListener listener;

    public ConnectionChangeReceiver(NetworkStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored and the state is read again each time, so repeated
        // broadcasts can repeat the same callback.
        if (ConnectivityInfo.isConnected(context))
            listener.connected();
        else
            listener.disconnected();
    }
}
