/*
 * Receives the parsed visit history response on success, or the Error when the request fails.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.data.model.my_health.visit_history.ResponseMyVisitHistory;
import com.main.drinsta.utils.Error;

public interface OnMyVisitHistoryListener {

    void onMyVisitHistorySuccessful(ResponseMyVisitHistory responseMyVisitHistory);

    void onMyVisitHistoryFailed(Error error);
}
