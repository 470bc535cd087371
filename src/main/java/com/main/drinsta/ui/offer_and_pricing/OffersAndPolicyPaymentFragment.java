/*
 * Shows one offer's name and price from the "offer detail" argument and, unless the offer is
 * marked bought, adds a pay button that starts checkout. onPaymentSuccess and onPaymentError
 * report the result in the screen's text. On success the pay button is hidden and offer/buy is
 * sent with the offer's id, using the returned order id as paymentId.
 */
package com.main.drinsta.ui.offer_and_pricing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.main.drinsta.R;
import com.main.drinsta.data.model.my_health.offer_detail.YourOfferDetailDataHelper;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;
import com.razorpay.PaymentData;

/**
 * Paying for a plan or an offer through Razorpay.
 */
public class OffersAndPolicyPaymentFragment extends DoctorInstaFragment {

    private Button payButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.buy_plan);
        // With no arguments, or no offer stored in them, the screen stays blank and has no pay
        // button.
        YourOfferDetailDataHelper offer = getArguments() == null ? null : getArguments().getParcelable("offer detail");
        if (offer != null) {
            ((TextView) view.findViewById(R.id.plain_text)).setText(offer.getOfferName() + ", " + offer.getMPrice());
            // a plan already bought is not paid for again
            if (Integer.valueOf(1).equals(offer.getMAlreadyBought()))
                ((TextView) view.findViewById(R.id.plain_text)).append("\n" + LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.already_bought));
            else
                payButton = addPlainAction(view, R.string.pay, v -> openCheckout(offer.getOfferName(), offer.getMPrice()));
        }
        return view;
    }

    public void onPaymentSuccess(String orderId, PaymentData paymentData) {
        setPlainText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.payment_successful) + " " + orderId);
        payButton.setVisibility(View.GONE);
        // The offer is read again from the arguments rather than kept in a field, and
        // requireArguments throws if none were set.
        YourOfferDetailDataHelper offer = requireArguments().getParcelable("offer detail");
        // the plan is the user's once the API knows it was paid for
        request("offer/buy", NetworkRequest.params("offerId", offer.getOfferId(), "paymentId", orderId), response -> {
        });
    }

    /**
     * The pay button stays visible, so the user can pay again.
     */
    public void onPaymentError(int code, String message) {
        setPlainText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.payment_failed) + " " + message);
    }
}
