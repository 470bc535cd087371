/*
 * Shows a dialog whose Settings button opens this app's system details page and whose Cancel
 * button closes it.
 */
package com.main.drinsta.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.main.drinsta.R

class RequestPermissions {

    /**
     * The companion is named, so Kotlin calls RequestPermissions.showSettingsDialog and Java calls
     * RequestPermissions.Instance.showSettingsDialog.
     */
    companion object Instance {

        /** Explains a refused permission and offers the app's settings page, where it can be granted. */
        fun showSettingsDialog(activity: Activity, title: String?, message: String) {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(LocalManager.getConvertedString(activity, R.string.settings)) { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
                }
                .setNegativeButton(LocalManager.getConvertedString(activity, R.string.cancel), null)
                .show()
        }
    }
}
