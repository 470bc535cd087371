/*
 * Holds a visit's schedule id, doctor name, speciality and date-time, all as strings with getters
 * only.
 */
package com.main.drinsta.data.model.my_health.visit_history;

/**
 * A past consultation.
 */
public class MyVisitHistoryDataHelper {

    private String scheduleId;
    private String doctorName;
    private String speciality;
    /**
     * Plain text; no format is fixed or parsed here.
     */
    private String scheduleDateTime;

    public String getScheduleId() {
        return scheduleId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

}
