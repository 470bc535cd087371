package com.main.drinsta.ui.appointment_booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.drinsta.R;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.ui.DoctorInstaFragment;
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
        PaymentArguments arguments = getArguments() == null ? null : getArguments().getParcelable("payment arguments");
        if (arguments != null)
            ((TextView) view.findViewById(R.id.plain_text)).setText(arguments.getChildName() + ", " + arguments.getSlotDateTime());
        return view;
    }

    /**
     * Asked on back: leaving the payment cancels the booking.
     */
    public void showCancelAppointmentDialog() {
        DialogHelper.showDialog(getDoctorInstaActivity(), new DialogListener() {
            @Override
            public void onPositiveClickedFromDialog() {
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
    }

    public void onPaymentError(int code, String message) {
        setPlainText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.payment_failed) + " " + message);
    }

    public void onEmailVerifiedSucess() {
        setPlainText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.email_verified_text));
    }
}
