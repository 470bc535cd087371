/*
 * Takes one offer from the plans list to its payment screen. The offer handed over as arguments
 * must equal the API's offer record with alreadyBought set to 0, both as given and after a Parcel
 * round-trip. The offer counts as bought only after a successful payment. Payment outcomes are
 * driven by calling the activity's onPaymentError and onPaymentSuccess directly, each after the
 * checkout start intent has been taken. Reopening the bought offer then shows the already_bought
 * line and no actions.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.main.drinsta.data.model.my_health.offer_detail.YourOfferDetailDataHelper;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.offer_and_pricing.OffersAndPlansListFragment;
import com.main.drinsta.ui.offer_and_pricing.OffersAndPolicyPaymentFragment;
import com.razorpay.Checkout;
import com.razorpay.CheckoutActivity;

import org.json.JSONObject;
import org.junit.Test;

public class OffersTest extends AppTest {

    @Test
    public void anOfferIsHandedOnUnchangedAndBoughtOnlyWhenPaid() throws Exception {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        activity.switchFragment(new OffersAndPlansListFragment(), true);
        ListView offers = AppDriver.screen(activity).requireView().findViewById(R.id.plain_list);
        // Row 0 is tapped only once the adapter exists and holds exactly one offer.
        AppDriver.waitUntil(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1);

        AppDriver.tap(offers, 0);

        Fragment payment = AppDriver.waitForScreen(activity, OffersAndPolicyPaymentFragment.class);
        // A deep copy keeps app.api.state unchanged while alreadyBought 0 is added. Gson turns the
        // copy into the expected value, and the helper's equals then compares it to the argument.
        JsonObject answered = app.api.state.getAsJsonArray("offers").get(0).getAsJsonObject().deepCopy();
        answered.addProperty("alreadyBought", 0);
        YourOfferDetailDataHelper expected = new Gson().fromJson(answered, YourOfferDetailDataHelper.class);
        assertEquals(expected, payment.requireArguments().getParcelable("offer detail"));
        // Writing the arguments to a Parcel and reading them back with the helper's class loader
        // checks that its parcel write and read keep every field that equals compares.
        Parcel parcel = Parcel.obtain();
        payment.requireArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle across = parcel.readBundle(YourOfferDetailDataHelper.class.getClassLoader());
        assertEquals(expected, across.getParcelable("offer detail"));
        assertEquals("Family health plan, 2999", ((TextView) payment.requireView().findViewById(R.id.plain_text)).getText().toString());

        AppDriver.tap(((LinearLayout) payment.requireView().findViewById(R.id.plain_actions)).getChildAt(0));
        Intent checkout = AppDriver.nextStarted(activity);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The amount 299900 is the displayed price of 2999 times 100.
        assertEquals(299900, new JSONObject(checkout.getStringExtra("OPTIONS")).getInt("amount"));
        // A cancelled payment must leave offer 3's boughtBy array empty.
        activity.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled", null);
        AppDriver.screen(activity);
        assertEquals(0, app.api.find("offers", "id", "3").getAsJsonArray("boughtBy").size());

        // The pay view is fetched again after the cancel. The success callback must then add user
        // 101 to boughtBy and hide that view.
        View pay = ((LinearLayout) payment.requireView().findViewById(R.id.plain_actions)).getChildAt(0);
        AppDriver.tap(pay);
        AppDriver.nextStarted(activity);
        activity.onPaymentSuccess("pay_N5reWq1kP0aTzc", null);
        AppDriver.waitUntil(() -> app.api.find("offers", "id", "3").getAsJsonArray("boughtBy").contains(new JsonPrimitive("101")));
        assertFalse(pay.isShown());

        // reopened from the list, the plan is bought: nothing to pay
        activity.onBackPressed();
        ListView again = AppDriver.waitForScreen(activity, OffersAndPlansListFragment.class).requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
        AppDriver.tap(again, 0);
        Fragment bought = AppDriver.waitForScreen(activity, OffersAndPolicyPaymentFragment.class);
        // The bought offer's text gains the already_bought line, and plain_actions has no
        // children.
        assertEquals("Family health plan, 2999\n" + app.string(R.string.already_bought), AppDriver.text(bought, R.id.plain_text));
        assertEquals(0, ((LinearLayout) bought.requireView().findViewById(R.id.plain_actions)).getChildCount());
    }
}
