/*
 * Posts a lab order to diagnostic/order. On the main thread it passes Interface.PlaceOrderListener
 * the answer parsed as Models.ResponsePlaceOrder through success, or the Error through fail.
 */
package com.main.drinsta.data.network.contoller;

import android.content.Context;
import com.google.gson.Gson;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.utils.Error;
import java.util.ArrayList;

/**
 * Places a lab order for the chosen tests at the chosen address.
 */
public class PlaceOrderController {

    private final Context context;
    private final Interface.PlaceOrderListener listener;

    public PlaceOrderController(Context context, Interface.PlaceOrderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void placeOrder(String addressId, String prescriptionId, String vendorId, String couponCode, ArrayList<Integer> testIds, ArrayList<Integer> packageIds) {
        // The two id lists become JSON arrays of numbers, e.g. testIds [4, 9] is sent as [4,9].
        // The other ids and the coupon go as strings.
        NetworkRequest.post(context, "diagnostic/order", NetworkRequest.params("addressId", addressId, "prescriptionId", prescriptionId, "vendorId", vendorId, "couponCode", couponCode,
                "testIds", testIds, "packageIds", packageIds), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Gson parses the body on the main thread, after NetworkRequest has already
                // checked for a 200.
                listener.success(new Gson().fromJson(response, Models.ResponsePlaceOrder.class));
            }

            @Override
            public void onError(Error error) {
                listener.fail(error);
            }
        });
    }
}
