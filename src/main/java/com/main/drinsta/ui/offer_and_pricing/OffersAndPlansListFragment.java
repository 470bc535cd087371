/*
 * Fetches the "offers" list, shows each offer's name as a row, and on a tap opens
 * OffersAndPolicyPaymentFragment with that offer. The tapped row's position indexes the same
 * offers list that the names were built from, so rows and offers stay in one order. The offer is
 * passed under the "offer detail" key, which the payment screen reads back.
 */
package com.main.drinsta.ui.offer_and_pricing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.model.my_health.offer_detail.YourOfferDetailDataHelper;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers and plans on sale; one opens its payment.
 */
public class OffersAndPlansListFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.offers_and_plans);
        requestList("offers", NetworkRequest.params(), YourOfferDetailDataHelper.class, offers -> {
            // Returns without touching any views when the fragment is no longer added by the time
            // the list arrives.
            if (!isAdded())
                return;
            List<String> names = new ArrayList<>();
            for (YourOfferDetailDataHelper offer : offers)
                names.add(offer.getOfferName());
            setPlainList(names, (parent, row, position, id) -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("offer detail", offers.get(position));
                getDoctorInstaActivity().switchFragment(new OffersAndPolicyPaymentFragment(), true, bundle);
            });
        });
        return view;
    }
}
