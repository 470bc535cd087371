/*
 * Told of connectivity changes; ConnectionChangeReceiver calls one method on each broadcast.
 */
package com.main.drinsta.data.network.listeners;

public interface NetworkStateChangeListener {

    void connected();

    void disconnected();
}
