/*
 * Wraps a response whose DATA list holds SearchByDoctorDataHelper entries for doctors.
 */
package com.main.drinsta.data.model.home.search_by_doctor;

import java.util.ArrayList;

public class ResponseSearchByDoctor {

    private ArrayList<SearchByDoctorDataHelper> DATA;

    public ArrayList<SearchByDoctorDataHelper> getDATA() {
        return DATA;
    }

}
