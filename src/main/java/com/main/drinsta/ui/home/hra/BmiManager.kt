/*
 * Opens number pickers for height (100 to 220, default 165, in cm) and weight (20 to 200, default
 * 65, in kg), and computes the BMI from the texts they describe. Each picker hands back the picked
 * value with its unit, such as "170 cm", through PickerListener together with its dialog. getBmi
 * and a reopened picker read the number back from a view's text up to its first space, so they
 * rely on text in that form.
 */
package com.main.drinsta.ui.home.hra

import android.app.AlertDialog
import android.widget.NumberPicker
import com.main.drinsta.R
import com.main.drinsta.ui.DoctorInstaActivity
import com.main.drinsta.utils.LocalManager
import com.main.drinsta.utils.custom.views.TypefaceCustomTextView
import java.util.Locale

/**
 * Height and weight pickers of the BMI check, and the BMI of what they picked.
 */
class BmiManager {

    fun interface PickerListener {
        fun onPicked(value: String, dialog: AlertDialog)
    }

    companion object {

        fun openHeightPicker(view: TypefaceCustomTextView, activity: DoctorInstaActivity, callback: PickerListener) =
            openPicker(view, activity, R.string.enter_height, 100, 220, 165, "cm", callback)

        fun openWeightPicker(view: TypefaceCustomTextView, activity: DoctorInstaActivity, callback: PickerListener) =
            openPicker(view, activity, R.string.enter_weight, 20, 200, 65, "kg", callback)

        /** The BMI, weight in kg over the square of the height in metres, to one decimal. */
        fun getBmi(height: TypefaceCustomTextView, weight: TypefaceCustomTextView, activity: DoctorInstaActivity): String {
            // Height is in cm, so 170 becomes 1.7 m. With weight 65 the BMI is 65 / 2.89 = 22.49,
            // formatted as 22.5.
            val metres = number(height) / 100.0
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            return String.format(Locale.US, "%.1f", number(weight) / (metres * metres))
        }

        private fun number(view: TypefaceCustomTextView) = view.text.toString().substringBefore(' ').toDouble()

        private fun openPicker(view: TypefaceCustomTextView, activity: DoctorInstaActivity, title: Int, min: Int, max: Int, start: Int, unit: String, callback: PickerListener) {
            val picker = NumberPicker(activity)
            picker.minValue = min
            picker.maxValue = max
            // An empty view starts at the default. Otherwise the picker starts at the number
            // already shown, truncated to Int.
            picker.value = if (view.text.isNullOrEmpty()) start else number(view).toInt()
            // lateinit lets the OK handler refer to the dialog being built in the same expression.
            // It is assigned before the dialog is shown, so before any click can run.
            lateinit var dialog: AlertDialog
            dialog = AlertDialog.Builder(activity)
                .setTitle(LocalManager.getConvertedString(activity, title))
                .setView(picker)
                .setPositiveButton(LocalManager.getConvertedString(activity, R.string.ok)) { _, _ -> callback.onPicked("${picker.value} $unit", dialog) }
                .create()
            dialog.show()
        }
    }
}
