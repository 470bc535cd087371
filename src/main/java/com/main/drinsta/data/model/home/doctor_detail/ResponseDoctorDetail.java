/*
 * Wraps a response whose DATA list holds doctors, each with only an id and a name as strings. The
 * field names keep their upper-case keys as they stand.
 */
package com.main.drinsta.data.model.home.doctor_detail;

import java.util.List;

public class ResponseDoctorDetail {

    private List<Doctor> DATA;

    public List<Doctor> getDATA() {
        return DATA;
    }

    public static class Doctor {

        private String DOCTORID;
        private String DOCTORNAME;

        public String getDOCTORID() {
            return DOCTORID;
        }

        public String getDOCTORNAME() {
            return DOCTORNAME;
        }
    }

}
