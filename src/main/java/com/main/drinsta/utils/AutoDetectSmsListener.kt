/*
 * A broadcast receiver for incoming SMS that joins the message parts and takes the first
 * standalone four-digit number. It gives that number to the listener, or reports an error if none
 * is found. The companion keeps one receiver per activity: starting detection unregisters and
 * replaces any earlier receiver, and stopping unregisters it.
 */
package com.main.drinsta.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony

/**
 * Reads the OTP out of the verification SMS as it arrives, so that the user need not type it.
 */
class AutoDetectSmsListener(private val listener: OTPListner) : BroadcastReceiver() {

    interface OTPListner {
        fun getOtp(message: String)

        fun otpError(error: String)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A long message can arrive in several parts, and joining them with no separator keeps a
        // code that is split across parts whole.
        val body = Telephony.Sms.Intents.getMessagesFromIntent(intent)?.joinToString("") { it.messageBody ?: "" }
        val otp = body?.let { OTP.find(it)?.value }
        if (otp != null)
            listener.getOtp(otp)
        else
            listener.otpError("no OTP in the message")
    }

    companion object {

        /**
         * \b limits a match to exactly four digits. "code 4821." gives 4821, while "123456" has no
         * match and goes to otpError.
         */
        private val OTP = Regex("\\b\\d{4}\\b")
        private val receivers = HashMap<Activity, AutoDetectSmsListener>()

        fun startAutoOTPDetection(activity: Activity, listener: OTPListner) {
            stopOTPDetection(activity)
            val receiver = AutoDetectSmsListener(listener)
            receivers[activity] = receiver
            activity.registerReceiver(receiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
        }

        fun stopOTPDetection(activity: Activity) {
            receivers.remove(activity)?.let { activity.unregisterReceiver(it) }
        }
    }
}
