/*
 * Partial registration result: the number of attempts on success, or the Error on failure.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.utils.Error;

public interface OnPartialRegisterListener {

    void onPartialRegisterSuccessful(int noOfAttempt);

    void onPartialRegisterFailed(Error error);
}
