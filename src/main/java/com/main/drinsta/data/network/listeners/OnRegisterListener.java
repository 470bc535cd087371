/*
 * RegisterController calls it with the response's companyMessage or with the Error.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.utils.Error;

public interface OnRegisterListener {

    void onRegisterSuccessful(String companyMessage);

    void onRegisterFailed(Error error);
}
