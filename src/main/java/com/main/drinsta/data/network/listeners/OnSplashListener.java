/*
 * SplashController calls it after storing the auth key, with the parsed response, or with the
 * Error.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.data.model.splash.ResponseSplash;
import com.main.drinsta.utils.Error;

public interface OnSplashListener {

    void onSplashSuccessful(ResponseSplash responseSplash);

    void onSplashFailed(Error error);
}
