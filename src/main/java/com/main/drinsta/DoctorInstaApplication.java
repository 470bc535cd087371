/*
 * Sets up the process-wide services when the app starts, and gives the rest of the code the
 * application instance and a shared typeface. onCreate stores the instance before anything else,
 * so code such as UserPreferences that calls getInstance() finds it. It then starts Firebase and
 * analytics and configures Branch.
 */
package com.main.drinsta;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.referral.Branch;

public class DoctorInstaApplication extends Application {

    public static FirebaseAnalytics firebaseAnalytics;
    private static DoctorInstaApplication instance;
    private static Typeface typeface;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // When the drinsta.branch.url system property is set, it replaces the endpoint Branch
        // calls; when it is absent, Branch keeps its own.
        String branchUrl = System.getProperty("drinsta.branch.url");
        if (branchUrl != null)
            Branch.setAPIUrl(branchUrl);
        // SplashActivity starts the Branch session itself, once the splash call has answered
        Branch.expectDelayedSessionInitialization(true);
        Branch.getAutoInstance(this);
    }

    public static DoctorInstaApplication getInstance() {
        return instance;
    }

    /**
     * Creates the sans-serif normal typeface on the first call and returns that same object
     * afterwards. The context is not used.
     */
    public static Typeface getTypeface(Context context) {
        if (typeface == null)
            typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        return typeface;
    }
}
