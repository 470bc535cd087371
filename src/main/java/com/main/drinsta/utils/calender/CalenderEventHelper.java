/*
 * Deletes device calendar events by their title, either all of them or only those starting before
 * a given time. It does nothing without write-calendar permission.
 */
package com.main.drinsta.utils.calender;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.main.drinsta.data.datamanager.Tracer;

/**
 * The consultations that the app wrote into the device calendar.
 */
public class CalenderEventHelper {

    /**
     * Events match this exact title, so any calendar event carrying it is deleted, whoever created
     * it.
     */
    private static final String APP_EVENT = "Dr Insta consultation";

    /**
     * Removes the app's consultation events: all of them, or only those before the given time.
     */
    public static void removeCalendarEvent(Context context, boolean all, long before) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            return;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (all)
                resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=?", new String[]{APP_EVENT});
            else
                resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "<?",
                        new String[]{APP_EVENT, String.valueOf(before)});
        } catch (RuntimeException e) {
            Tracer.error(e);
        }
    }
}
