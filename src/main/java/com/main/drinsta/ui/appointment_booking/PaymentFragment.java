/*
 * Shows whom and when a booking is for, asks the server for its fee with the booking's own
 * parameters, then offers a pay action. A zero fee books straight away with an empty payment id. A
 * positive fee opens checkout, and onPaymentSuccess then books with the returned order id. A
 * completed booking clears the booking's screens from the back stack and opens the booked
 * appointment.
 */
package com.main.drinsta.ui.appointment_booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.main.drinsta.R;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.razorpay.PaymentData;

/**
 * Paying for an appointment through Razorpay.
 */
public class PaymentFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.payment);
        // Without payment arguments the screen keeps only its title and nothing is requested.
        PaymentArguments arguments = getArguments() == null ? null : getArguments().getParcelable("payment arguments");
        if (arguments != null) {
            ((TextView) view.findViewById(R.id.plain_text)).setText(arguments.getChildName() + ", " + arguments.getSlotDateTime());
            // the consultation's fee, then the way to pay it
            request("appointment/fee", arguments.bookingParams(""), response -> {
                // The fee is a whole number, shown in rupees, read from the response's fee field.
                int fee = new Gson().fromJson(response, JsonObject.class).get("fee").getAsInt();
                // The reply can come after the user has left, so the view is touched only while
                // the fragment is attached.
                if (!isAdded())
                    return;
                setPlainText(arguments.getChildName() + ", " + arguments.getSlotDateTime() + "\n"
                        + LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.fee) + " ₹" + fee);
                addPlainAction(view, R.string.pay, v -> {
                    // A fee of 0 books with no payment, while a fee of 500 opens checkout for 500
                    // under the patient-and-time label.
                    if (fee == 0)
                        book("");
                    else
                        openCheckout(arguments.getChildName() + ", " + arguments.getSlotDateTime(), fee);
                });
            });
        }
        return view;
    }

    /**
     * Books the consultation that was paid for, then shows it in place of the booking's screens.
     */
    private void book(String paymentId) {
        // Read again from the arguments, since book also runs from the payment callback, outside
        // onCreateView.
        PaymentArguments arguments = requireArguments().getParcelable("payment arguments");
        request("appointment/book", arguments.bookingParams(paymentId), response -> {
            // The booking reply can arrive after the screen is gone, and then there is no
            // navigation.
            if (!isAdded() || getDoctorInstaActivity() == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putString("ScheduleId", new Gson().fromJson(response, JsonObject.class).get("scheduleId").getAsString());
            // the booking's screens make way for the booked consultation
            getDoctorInstaActivity().getSupportFragmentManager().popBackStackImmediate(SelectPatientFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getDoctorInstaActivity().switchFragment(new UpcomingAppointmentDetailFragment(), true, bundle);
        });
    }

    /**
     * Asked on back: leaving the payment cancels the booking.
     */
    public void showCancelAppointmentDialog() {
        DialogHelper.showDialog(getDoctorInstaActivity(), new DialogListener() {
            @Override
            public void onPositiveClickedFromDialog() {
                // Yes leaves the payment screen, and no booking is requested; no keeps it open.
                getDoctorInstaActivity().popBackStack();
            }

            @Override
            public void onPositiveClickedLogoutFromDialog() {
            }
        }, "", LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.cancel_appointment_message),
                LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.yes), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.no));
    }

    public void onPaymentSuccess(String orderId, PaymentData paymentData) {
        setPlainText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.payment_successful) + " " + orderId);
        // The checkout's order id becomes the payment id sent with the booking.
        book(orderId);
    }

    public void onPaymentError(int code, String message) {
        // A failed payment only reports its message; no booking is made, and the pay action stays
        // on screen to try again.
        setPlainText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.payment_failed) + " " + message);
    }

    public void onEmailVerifiedSucess() {
        setPlainText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.email_verified_text));
    }
}
