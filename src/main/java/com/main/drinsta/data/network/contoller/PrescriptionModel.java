/*
 * Holds a prescription's id and URL, set only through the constructor and read back through the
 * two getters.
 */
package com.main.drinsta.data.network.contoller;

/**
 * A prescription the user picked for an order.
 */
public class PrescriptionModel {

    private String prescriptionId;
    private String prescriptionUrl;

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getPrescriptionUrl() {
        return prescriptionUrl;
    }

    public PrescriptionModel(String prescriptionId, String prescriptionUrl) {
        this.prescriptionId = prescriptionId;
        this.prescriptionUrl = prescriptionUrl;
    }

}
