package com.main.drinsta.data.network.contoller;

/**
 * A free slot and the doctor who has it.
 */
public class CalenderDataHelper {

    /**
     * The field names must match the answer's JSON keys for Gson to fill them.
     */
    private String timeslot;
    private String doctorid;

    public String getTimeslot() {
        return timeslot;
    }

    public String getDoctorid() {
        return doctorid;
    }

}
