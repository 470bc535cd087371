/*
 * Immutable record of one message, holding its channel, text, sender and time token, all set once
 * by the constructor. Because it is Serializable, it can be passed between screens whole.
 */
package com.main.drinsta.data.model;

import java.io.Serializable;

/**
 * One chat message as it arrives on a consultation's channel.
 */
public class ChatModel implements Serializable {

    private final String channel;
    private final String message;
    private final String publisher;
    /**
     * Stored exactly as given; no unit conversion happens here.
     */
    private final long timeToken;

    public ChatModel(String channel, String message, String publisher, long timeToken) {
        this.channel = channel;
        this.message = message;
        this.publisher = publisher;
        this.timeToken = timeToken;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }

    public String getPublisher() {
        return publisher;
    }

    public long getTimeToken() {
        return timeToken;
    }
}
