package com.main.drinsta.alarm

import android.content.Context
import android.text.format.DateUtils

/**
 * Holds no state; "now" is read from the device clock on every call.
 */
object DateAndTimeUtil {

    /** The day of a chat message: "Today", "Yesterday", or its date. */
    fun getFormattedChatDate(millis: Long, context: Context): CharSequence =
        DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
}
