package com.main.drinsta.data.datamanager;

import android.content.Context;

/**
 * The session values that some calls send as they are.
 */
public class DataStorage {

    /**
     * Each value is read from UserPreferences and is empty, never null, when nothing is stored.
     */
    public static String getAuthToken(Context context) {
        return new UserPreferences().getAuthToken();
    }

    public static String getToken(Context context) {
        return new UserPreferences().getRegistrationId(context);
    }

    public static String getPatientId(Context context) {
        return new UserPreferences().getUserId();
    }
}
