/*
 * VerifyPhoneController calls it with the parsed phone-verify response, or with the Error when the
 * request fails.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.data.model.phone_verify.ResponseVerifyPhone;
import com.main.drinsta.utils.Error;

public interface VerifyPhoneListener {

    void onVerifyPhoneListenerSuccessful(ResponseVerifyPhone responseVerifyPhone);

    void onVerifyPhoneListenerFailed(Error error);
}
