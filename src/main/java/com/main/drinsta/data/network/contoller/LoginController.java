/*
 * Posts the credentials to login. On a 200 it stores the raw body as the session through
 * UserPreferences and then passes the same body on; errors go straight to the listener.
 */
package com.main.drinsta.data.network.contoller;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * Logs the user in with a phone number or email and a password, and stores the session.
 */
public class LoginController {

    private final DoctorInstaActivity context;
    private final Interface.BaseRequestInterface listener;

    public LoginController(DoctorInstaActivity context, Interface.BaseRequestInterface listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loginAndGetToken(String email, String password) {
        // The password is sent in the JSON body as given.
        NetworkRequest.post(context, "login", NetworkRequest.params("email", email, "password", password), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // The session is stored before the listener runs, so code the listener starts
                // already finds it saved.
                new UserPreferences().storeSession(response);
                listener.onSuccess(response);
            }

            @Override
            public void onError(Error error) {
                listener.onError(error);
            }
        });
    }
}
