package com.main.drinsta.data.model.home.search_by_doctor;

/**
 * A doctor of a speciality and their next free slot (empty when none).
 */
public class SearchByDoctorDataHelper {

    private String DOCTORID;
    private String DOCTORNAME;
    private String speciality;
    private String NEXTSLOT;

    public String getDOCTORID() {
        return DOCTORID;
    }

    public String getDOCTORNAME() {
        return DOCTORNAME;
    }

    public String getSpeciality() {
        return speciality;
    }

    /**
     * Empty when no slot is free, so check for that before showing or parsing it.
     */
    public String getNEXTSLOT() {
        return NEXTSLOT;
    }

}
