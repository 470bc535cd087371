package com.main.drinsta.data.network.contoller;

/**
 * One consultation in the message list, with its last messages.
 */
public class MessageListData {

    /**
     * The field names match the JSON keys. Gson leaves a missing key null, or 0 for source and
     * unreadCount.
     */
    private String channelStatus;
    private String lastMessageTime;
    private String doctorLastMessageTime;
    private String lastMessageText;
    private String doctorLastMessageText;
    /**
     * This is an int code, and unreadCount is a plain count.
     */
    private int source;
    private int unreadCount;
    private String channel;
    private String doctorImage;
    private String doctorName;
    private String patientImage;
    private String statusMessage;
    private String patientId;
    private String scheduleId;
    private String updatedOn;
    private String doctorId;

    public String getChannelStatus() {
        return channelStatus;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public String getDoctorLastMessageTime() {
        return doctorLastMessageTime;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }

    public String getDoctorLastMessageText() {
        return doctorLastMessageText;
    }

    public int getSource() {
        return source;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getChannel() {
        return channel;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPatientImage() {
        return patientImage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getDoctorId() {
        return doctorId;
    }

    /**
     * The arguments follow the field order exactly. Every argument is a String except source and
     * unreadCount, so a misordered call can compile unnoticed.
     */
    public MessageListData(String channelStatus, String lastMessageTime, String doctorLastMessageTime, String lastMessageText, String doctorLastMessageText, int source, int unreadCount, String channel, String doctorImage, String doctorName, String patientImage, String statusMessage, String patientId, String scheduleId, String updatedOn, String doctorId) {
        this.channelStatus = channelStatus;
        this.lastMessageTime = lastMessageTime;
        this.doctorLastMessageTime = doctorLastMessageTime;
        this.lastMessageText = lastMessageText;
        this.doctorLastMessageText = doctorLastMessageText;
        this.source = source;
        this.unreadCount = unreadCount;
        this.channel = channel;
        this.doctorImage = doctorImage;
        this.doctorName = doctorName;
        this.patientImage = patientImage;
        this.statusMessage = statusMessage;
        this.patientId = patientId;
        this.scheduleId = scheduleId;
        this.updatedOn = updatedOn;
        this.doctorId = doctorId;
    }

}
