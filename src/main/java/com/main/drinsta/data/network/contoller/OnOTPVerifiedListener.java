/*
 * Callbacks for an OTP check: the mkey string on success, or the Error.
 */
package com.main.drinsta.data.network.contoller;

import com.main.drinsta.utils.Error;

public interface OnOTPVerifiedListener {

    void verifySuccessful(String mkey);

    void verifyFailed(Error error);
}
