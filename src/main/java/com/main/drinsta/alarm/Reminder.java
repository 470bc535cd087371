/*
 * Holds one reminder's fields as the alarm code stores and reads them, with plain getters and
 * setters and no logic of its own. Nothing is checked or converted on the way in or out, so every
 * format rule belongs to the callers.
 */
package com.main.drinsta.alarm;

/**
 * A medicine or appointment reminder; repeat type 3 repeats on the chosen days of the week.
 */
public class Reminder {

    /**
     * 0 until set, because the class assigns no ids itself.
     */
    private int id;
    private String title;
    private String content;
    /**
     * Kept as text; the class neither parses nor checks its format.
     */
    private String dateAndTime;
    private int repeatType;
    /**
     * Stored as a string rather than a boolean; the class gives it no fixed set of values.
     */
    private String foreverState;
    /**
     * Kept as one string. Any list structure inside it is up to the code that writes and reads it.
     */
    private String timeIntervalQueue;
    private String timingList;
    private int interval;
    /**
     * The same array object is stored and handed out, so changing the array passed in, or the one
     * returned, changes this reminder too. It is null until set.
     */
    private boolean[] daysOfWeek;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getForeverState() {
        return foreverState;
    }

    public void setForeverState(String foreverState) {
        this.foreverState = foreverState;
    }

    public String getTimeIntervalQueue() {
        return timeIntervalQueue;
    }

    public void setTimeIntervalQueue(String timeIntervalQueue) {
        this.timeIntervalQueue = timeIntervalQueue;
    }

    public String getTimingList() {
        return timingList;
    }

    public void setTimingList(String timingList) {
        this.timingList = timingList;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean[] getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(boolean[] daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

}
