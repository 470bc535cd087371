/*
 * Turns two broadcast actions into listener calls. "PUBNUB_MESSAGE" builds a ChatModel from the
 * intent's extras and passes it on, "FCM_PUSH_PUBNUB_MESSAGE" only signals that a push arrived,
 * and any other action is ignored.
 */
package com.main.drinsta.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.main.drinsta.data.model.ChatModel;

/**
 * Hands the chat messages that PubNubService broadcasts to its listener.
 */
public class PubNubReceiver extends BroadcastReceiver {

    public interface PubNubReceiverListener {
        void onMessageReceived(ChatModel chatModel);

        void onMessagePushReceived();
    }

    /**
     * Fixed at construction; every matching broadcast goes to this one listener.
     */
    private final PubNubReceiverListener listener;

    public PubNubReceiver(PubNubReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing string extra becomes null, and a missing "timeToken" becomes 0.
        if ("PUBNUB_MESSAGE".equals(intent.getAction()))
            listener.onMessageReceived(new ChatModel(intent.getStringExtra("channel"), intent.getStringExtra("message"),
                    intent.getStringExtra("publisher"), intent.getLongExtra("timeToken", 0)));
        else if ("FCM_PUSH_PUBNUB_MESSAGE".equals(intent.getAction()))
            listener.onMessagePushReceived();
    }
}
