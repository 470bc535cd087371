/*
 * Callback that receives the prescriptions the user selected, as a single list.
 */
package com.main.drinsta.ui.order_medicine;

import com.main.drinsta.data.network.contoller.PrescriptionModel;

import java.util.ArrayList;

public interface PrescriptionSelectedListener {

    void prescriptionSelected(ArrayList<PrescriptionModel> prescriptionModels);
}
