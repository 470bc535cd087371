/*
 * Holds a push message's type, title and chat fields. Only pushType has a setter, so the other
 * fields keep their Java defaults, null or 0, unless something fills them by other means. Because
 * it is Serializable, it can be passed between components whole.
 */
package com.main.drinsta.data.model;

import java.io.Serializable;

/**
 * The data of a push message, handed to the app with the notification.
 */
public class FCMPushModel implements Serializable {

    private int pushType;
    private String notificationTitle;
    private int chatSenderID;
    private int chatScheduleId;
    private String chatSource;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public int getChatSenderID() {
        return chatSenderID;
    }

    public int getChatScheduleId() {
        return chatScheduleId;
    }

    public String getChatSource() {
        return chatSource;
    }

}
