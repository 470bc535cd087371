/*
 * Groups empty nested interfaces; none of them declares any constant.
 */
package com.main.drinsta.data.datamanager.constants;

public interface Constants {

    interface DialogHelper {
    }

    interface FileExtention {
    }

    interface MedicalRecords {
    }
}
