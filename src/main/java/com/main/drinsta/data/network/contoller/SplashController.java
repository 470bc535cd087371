/*
 * Starts a session by posting device, push, user and location details to "splash". On success the
 * parsed ResponseSplash's auth key is saved to UserPreferences. The country code list is saved
 * only when the response carries one. Only then does the listener get the whole response, and
 * failures are passed through unchanged. The controller takes a plain Context rather than a
 * DoctorInstaActivity.
 */
package com.main.drinsta.data.network.contoller;

import android.content.Context;
import com.google.gson.Gson;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.splash.ResponseSplash;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnSplashListener;
import com.main.drinsta.utils.Error;

/**
 * Opens the session: the splash call gives the auth key, the counts and the app versions.
 */
public class SplashController {

    private final Context context;
    private final OnSplashListener listener;

    public SplashController(Context context, OnSplashListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void splashAndGetAuthKey(String deviceId, String gcmId, String userId, String isLoggedIn, String timestamp, String splashId, String lattitude, String longitude) {
        NetworkRequest.post(context, "splash", NetworkRequest.params("deviceId", deviceId, "gcmId", gcmId, "userId", userId, "isLoggedIn", isLoggedIn,
                "timestamp", timestamp, "splashId", splashId, "lattitude", lattitude, "longitude", longitude), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                ResponseSplash responseSplash = new Gson().fromJson(response, ResponseSplash.class);
                UserPreferences preferences = new UserPreferences();
                // Stored before the listener runs, so code in onSplashSuccessful reads the new
                // token.
                preferences.setAuthToken(responseSplash.getAUTHKEY());
                // A response without country codes leaves the stored list as it was instead of
                // clearing it.
                if (responseSplash.getCountryCodes() != null)
                    preferences.setCountryCodeFullList(responseSplash.getCountryCodes());
                listener.onSplashSuccessful(responseSplash);
            }

            @Override
            public void onError(Error error) {
                listener.onSplashFailed(error);
            }
        });
    }
}
