package com.main.drinsta;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.main.drinsta.data.model.my_health.offer_detail.YourOfferDetailDataHelper;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.offer_and_pricing.OffersAndPlansListFragment;
import com.main.drinsta.ui.offer_and_pricing.OffersAndPolicyPaymentFragment;

import org.junit.Test;

public class OffersTest extends AppTest {

    @Test
    public void anOfferIsReadFromTheServerAndHandedOnUnchanged() {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        activity.switchFragment(new OffersAndPlansListFragment(), true);
        ListView offers = AppDriver.screen(activity).requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1);

        AppDriver.tap(offers, 0);

        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof OffersAndPolicyPaymentFragment);
        Fragment payment = AppDriver.screen(activity);
        YourOfferDetailDataHelper expected = new Gson().fromJson(app.api.state.getAsJsonArray("offers").get(0), YourOfferDetailDataHelper.class);
        assertEquals(expected, payment.requireArguments().getParcelable("offer detail"));
        Parcel parcel = Parcel.obtain();
        payment.requireArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle across = parcel.readBundle(YourOfferDetailDataHelper.class.getClassLoader());
        assertEquals(expected, across.getParcelable("offer detail"));
        assertEquals("Family health plan, 2999", ((TextView) payment.requireView().findViewById(R.id.plain_text)).getText().toString());
    }
}
