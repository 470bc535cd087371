/*
 * Resolves string resources in the language stored in UserPreferences by building a context with
 * that locale. setLocale only stores the language.
 */
package com.main.drinsta.utils

import android.content.Context
import android.content.res.Configuration
import com.main.drinsta.data.datamanager.UserPreferences
import java.util.Locale

/**
 * Texts in the language the user chose ("en" or "hi"), whatever the device's own locale.
 */
class LocalManager {

    companion object {

        fun getConvertedString(context: Context?, resId: Int): String {
            // The !! throws on a null context. Working on a copy of the configuration leaves the
            // app's own resources unchanged.
            val configuration = Configuration(context!!.resources.configuration)
            configuration.setLocale(Locale(getLanguage(context)))
            return context.createConfigurationContext(configuration).resources.getString(resId)
        }

        fun getLanguage(context: Context): String = UserPreferences().language

        fun setLocale(context: Context, lang: String) {
            UserPreferences().language = lang
        }
    }
}
