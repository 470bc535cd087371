/*
 * Reads the customer care email and phone from string resources and starts the system activity
 * that writes or calls. Calling needs CALL_PHONE. If it is granted the call starts at once;
 * otherwise only the permission request is made, with request code 1.
 */
package com.main.drinsta.ui.meet_us;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaActivity;

/**
 * Customer care: its email and phone number, and writing or calling to it (the call once the permission is granted, request 1).
 */
public class HelpAndSupportViewModel {

    public String getEmail(DoctorInstaActivity activity) {
        return activity.getString(R.string.support_email);
    }

    public String getPhone(DoctorInstaActivity activity) {
        return activity.getString(R.string.support_phone);
    }

    public void sendEmailToCustomerCare(DoctorInstaActivity activity) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle email.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getEmail(activity))));
    }

    public void startPhoneCallWithCustomerCare(DoctorInstaActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            doPhoneCall(activity);
        else
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    public void doPhoneCall(DoctorInstaActivity activity) {
        // ACTION_CALL places the call directly and needs CALL_PHONE;
        // startPhoneCallWithCustomerCare checks that permission before coming here.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getPhone(activity))));
    }
}
