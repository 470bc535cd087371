package com.main.drinsta.data.datamanager.constants;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the app events that marketing follows (first launch, completed registration) with their parameters.
 */
public class FacebookCustomEventTracer {

    public static void facebookEventTracer(Context context, String eventName, HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        // Despite the name, events go to Firebase Analytics, each value as a string; a null map
        // throws here.
        for (Map.Entry<String, String> param : params.entrySet())
            bundle.putString(param.getKey(), param.getValue());
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }
}
