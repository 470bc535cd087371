/*
 * Tests of ordering lab tests from home, all starting from orderSummary, which logs in, checks two
 * items in the lab tests list and opens the place-order screen. The summary's prices and discount
 * are checked, then an address is required, picked from the list or added and edited through the
 * form, and the order is placed. The tests read the fake API's state to check the order or address
 * that was stored, and the confirmation screen for the order number, the next step and the
 * address. Failures are covered as well: an expired token shows the server's message, and an
 * offline attempt is placed through the snackbar's retry once the network is back, after which the
 * order status opens.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.TabFragment;
import com.main.drinsta.ui.diagnostic.DiagnosticOrderPlacedFragment;
import com.main.drinsta.ui.diagnostic.DiagnosticOrderStatusFragment;
import com.main.drinsta.ui.diagnostic.DiagnosticPlaceOrderFragment;
import com.main.drinsta.ui.diagnostic.DiagnosticViewPagerFragment;
import com.main.drinsta.ui.order_medicine.AddressDetailFragment;
import com.main.drinsta.ui.order_medicine.AddressListFragment;

import org.junit.Test;

public class LabOrderTest extends AppTest {

    /**
     * Set by orderSummary and used afterwards to wait for the screens reached from the summary.
     */
    private DoctorInstaActivity activity;

    @Test
    public void chosenTestsAreOrderedAtAChosenAddress() {
        View summary = orderSummary();
        RecyclerView items = summary.findViewById(R.id.orderItemRV);
        AppDriver.layOut(items);
        assertEquals(2, items.getAdapter().getItemCount());
        // The second of the two items costs 2000.
        assertEquals("₹2000", text(items.getLayoutManager().findViewByPosition(1), R.id.itemPriceTV));
        assertEquals("₹2500", text(summary, R.id.totalAmountTV));
        assertEquals("₹700", text(summary, R.id.discountAmountTV));
        assertEquals("₹1800", text(summary, R.id.payAmountTV));
        // The pay amount is the total minus the discount, 2500 − 700 = 1800, and the rate in
        // brackets is 700 / 2500 = 28.0% after the discount label.
        assertEquals(app.string(R.string.doctor_insta_discount_40) + " (28.0%)", text(summary, R.id.discountTV));

        AppDriver.tap(summary.findViewById(R.id.placeOrderTV));
        // With no address chosen, placing the order shows please_add_address and nothing is sent.
        assertEquals(app.string(R.string.please_add_address), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        // The message is dismissed so that later dialog lookups do not find this one again.
        AppDriver.shownDialog().dismiss();
        AppDriver.tap(summary.findViewById(R.id.addAddressLayout));
        ListView addresses = AppDriver.waitForScreen(activity, AddressListFragment.class).requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> addresses.getAdapter() != null);
        // The first saved address belongs to Asha Rao and is of the home type.
        AppDriver.tap(addresses, 0);
        View chosen = AppDriver.waitForScreen(activity, DiagnosticPlaceOrderFragment.class).requireView();
        assertEquals("Asha Rao", text(chosen, R.id.nameTV));
        assertEquals(app.string(R.string.home), text(chosen, R.id.addressTypeTV));
        AppDriver.tap(chosen.findViewById(R.id.placeOrderTV));

        View placed = AppDriver.waitForScreen(activity, DiagnosticOrderPlacedFragment.class).requireView();
        JsonObject order = app.api.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        // The order carries one test id and one package id, one for each of the two checked items.
        assertEquals("[301]", order.get("testIds").toString());
        assertEquals("[401]", order.get("packageIds").toString());
        assertEquals("1", order.get("addressId").getAsString());
        // The order number shown is the orderId the fake API assigned to the stored order.
        assertEquals(order.get("orderId").getAsString(), text(placed, R.id.orderNoTV));
        assertEquals("City Diagnostics will call you to fix a time to collect the samples.", text(placed, R.id.nextStepTV).trim());
        assertEquals("12, Lake View", text(placed, R.id.houseNoTV));
        AppDriver.tap(placed.findViewById(R.id.homeTV));
        AppDriver.waitForScreen(activity, TabFragment.class).requireView();
        // Going home clears the back stack completely.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void anOrderThatFailsOrIsOfflineIsPlacedOnRetryAndItsStatusOpens() {
        View summary = orderSummary();
        AppDriver.tap(summary.findViewById(R.id.addAddressLayout));
        ListView addresses = AppDriver.waitForScreen(activity, AddressListFragment.class).requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> addresses.getAdapter() != null);
        AppDriver.tap(addresses, 0);
        View chosen = AppDriver.waitForScreen(activity, DiagnosticPlaceOrderFragment.class).requireView();
        UserPreferences preferences = new UserPreferences();
        // The real token is kept so it can be restored once the failure has been checked.
        String token = preferences.getAuthToken();
        preferences.setAuthToken("expired");
        AppDriver.tap(chosen.findViewById(R.id.placeOrderTV));
        // The server's own error text is shown in the helper dialog.
        assertEquals("Invalid token", AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.shownDialog().dismiss();
        preferences.setAuthToken(token);

        // The offline attempt shows a snackbar; its action, tapped once the network is back,
        // places the order.
        AppDriver.setOnline(false);
        AppDriver.tap(chosen.findViewById(R.id.placeOrderTV));
        AppDriver.screen(activity);
        AppDriver.setOnline(true);
        AppDriver.tap(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        View placed = AppDriver.waitForScreen(activity, DiagnosticOrderPlacedFragment.class).requireView();
        // Only one order is stored, so neither failed attempt created one.
        assertEquals(1, app.api.state.getAsJsonArray("orders").size());
        AppDriver.tap(placed.findViewById(R.id.orderStatusTV));
        AppDriver.waitForScreen(activity, DiagnosticOrderStatusFragment.class).requireView();
        // The status screen is given the placed order's number as its orderId argument.
        assertEquals(text(placed, R.id.orderNoTV), AppDriver.screen(activity).requireArguments().getString("orderId"));
    }

    @Test
    public void anAddressIsAddedThenEdited() {
        View summary = orderSummary();
        AppDriver.tap(summary.findViewById(R.id.addAddressLayout));
        View list = AppDriver.waitForScreen(activity, AddressListFragment.class).requireView();
        // The child at index 0 of the address list's plain_actions row opens an empty address
        // form.
        AppDriver.tap(((android.widget.LinearLayout) list.findViewById(R.id.plain_actions)).getChildAt(0));
        View form = AppDriver.waitForScreen(activity, AddressDetailFragment.class).requireView();
        fill(form, R.id.et_recipient_name, "Ravi Rao");
        fill(form, R.id.et_house_no, "4, Hill Road");
        fill(form, R.id.et_city, "Pune");
        AppDriver.tap(form.findViewById(R.id.btn_save_address));
        // Name, house number and city are filled, but the save is refused until a pin code is
        // given.
        assertEquals("Please fill in the pinCode", AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        AppDriver.shownDialog().dismiss();
        fill(form, R.id.et_pin_code, "411001");
        // Choosing the work type is what makes the chosen address show the work label.
        AppDriver.tap(form.findViewById(R.id.rb_work));
        AppDriver.tap(form.findViewById(R.id.btn_save_address));

        View added = AppDriver.waitForScreen(activity, DiagnosticPlaceOrderFragment.class).requireView();
        assertEquals("Ravi Rao", text(added, R.id.nameTV));
        assertEquals(app.string(R.string.work), text(added, R.id.addressTypeTV));
        // The edit icon reopens the form with the address's saved fields filled in.
        AppDriver.tap(added.findViewById(R.id.editIV));
        View edit = AppDriver.waitForScreen(activity, AddressDetailFragment.class).requireView();
        assertEquals("4, Hill Road", ((EditText) edit.findViewById(R.id.et_house_no)).getText().toString());
        fill(edit, R.id.et_locality, "Aundh");
        AppDriver.tap(edit.findViewById(R.id.btn_save_address));

        View edited = AppDriver.waitForScreen(activity, DiagnosticPlaceOrderFragment.class).requireView();
        AppDriver.waitUntil(() -> text(edited, R.id.localityTV).equals("Aundh"));
        // The user ends with two addresses, the seeded one and the new one, and the edit changes
        // the one at index 1 instead of adding a third.
        assertEquals(2, app.api.user("101").getAsJsonArray("addresses").size());
        assertEquals("Aundh", app.api.user("101").getAsJsonArray("addresses").get(1).getAsJsonObject().get("locality").getAsString());
    }

    private static void fill(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private View orderSummary() {
        app.logIn();
        activity = app.start();
        AppDriver.openHome(activity, R.string.lab_tests);
        ListView list = AppDriver.waitForScreen(activity, DiagnosticViewPagerFragment.class).requireView().findViewById(R.id.plain_list);
        // The list is expected to hold exactly one entry before the tap at position 0.
        AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        AppDriver.tap(list, 0);
        list.setItemChecked(0, true);
        // Rows 0 and 2 are checked; they become the two items the summary later shows.
        list.setItemChecked(2, true);
        View screen = AppDriver.screen(activity).requireView();
        // The child at index 1 of the screen's plain_actions row continues to the order summary.
        AppDriver.tap(((android.widget.LinearLayout) screen.findViewById(R.id.plain_actions)).getChildAt(1));
        return AppDriver.waitForScreen(activity, DiagnosticPlaceOrderFragment.class).requireView();
    }

    /** The text as the screen shows it: the view has a size. */
    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // Asserting a non-zero size makes sure the text is read only from a view that was laid out
        // and shown.
        assertTrue(text.getWidth() > 0 && text.getHeight() > 0);
        return text.getText().toString();
    }
}
