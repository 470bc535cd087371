/*
 * Receives CalenderController's answer: the parsed ResponseCalender, or the request's Error.
 */
package com.main.drinsta.data.network.contoller;

import com.main.drinsta.utils.Error;

public interface CalenderListener {

    void onCalenderSuccessful(ResponseCalender responseCalender);

    void onCalenderFailed(Error error);
}
