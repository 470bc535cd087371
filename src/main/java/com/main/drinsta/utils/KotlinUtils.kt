/*
 * Logs analytics events that carry a user id plus one extra key and value, and empties the saved
 * cart.
 */
package com.main.drinsta.utils

import android.os.Bundle
import com.main.drinsta.DoctorInstaApplication
import com.main.drinsta.data.datamanager.UserPreferences

class KotlinUtils {

    companion object {

        fun firebaseAnalyticsTwoData(userId: String?, event: String, key: String, value: String?) {
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            bundle.putString(key, value)
            // Nothing is logged while the application's firebaseAnalytics is null.
            DoctorInstaApplication.firebaseAnalytics?.logEvent(event, bundle)
        }

        /** Empties the lab-test cart once an order is placed. */
        fun clearCart() {
            UserPreferences().cart = ""
        }
    }
}
