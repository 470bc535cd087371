/*
 * Holds two callback shapes. NetworkRequest.post calls BaseRequestInterface with the raw response
 * body or an Error. PlaceOrderListener takes an order's parsed result or its Error.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.data.model.Models;
import com.main.drinsta.utils.Error;

public interface Interface {

    interface BaseRequestInterface {
        void onSuccess(String response);

        void onError(Error error);
    }

    interface PlaceOrderListener {
        void success(Models.ResponsePlaceOrder placeOrder);

        void fail(Error error);
    }
}
