/*
 * Shows the confirmation screen after a diagnostic order is placed. It reads an order id, an HTML
 * next-step text and a serialized address from the fragment arguments, then fills the localized
 * labels and the address card. onViewCreated drives the flow: it stores the arguments in fields,
 * then calls setTextView for the labels and setOrderAddress for the card. The stored order id is
 * reused later by the order-status click handler.
 */
package com.main.drinsta.ui.diagnostic

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.main.drinsta.R
import com.main.drinsta.data.model.Models
import com.main.drinsta.ui.DoctorInstaFragment
import com.main.drinsta.utils.LocalManager
import kotlinx.android.synthetic.main.fragment_diagnostic_order_placed.*

class DiagnosticOrderPlacedFragment : DoctorInstaFragment() {
    private var orderID = ""
    private var steps = ""
    var address : Models.AddressDetailModel? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_diagnostic_order_placed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doctorInstaActivity?.setSupportActionBar(view.findViewById(R.id.toolbar))
        doctorInstaActivity?.updateTitle(LocalManager.getConvertedString(doctorInstaActivity,R.string.thank_you))
        orderID = arguments?.getString("orderId") ?: ""
        steps = arguments?.getString("nextStep") ?: ""
        // The caller must put an AddressDetailModel under "addressModel", because the cast is to a
        // non-null type.
        address = arguments?.getSerializable("addressModel") as Models.AddressDetailModel
        setTextView()
        setOrderAddress(address)
        orderNoTV?.text = orderID
        // The overload that takes a mode flag exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //for 24 api and more
            nextStepTV?.text = Html.fromHtml(steps, Html.FROM_HTML_MODE_COMPACT)
        } else {
            nextStepTV?.text = Html.fromHtml(steps)
        }
        editIV?.visibility = View.GONE
        homeTV?.setOnClickListener {
            doctorInstaActivity?.clearFragmentInStack(null)
        }
        orderStatusTV?.setOnClickListener {
            val bundle = Bundle()
            // The status screen receives the same "orderId" key that this screen was given, so the
            // order number carries forward.
            bundle.putString("orderId",orderID)
            doctorInstaActivity?.switchFragment(DiagnosticOrderStatusFragment(),false,bundle)
        }

    }

    // Sets every label through LocalManager.getConvertedString rather than using the layout's
    // static strings.
    private fun setTextView(){
        orderPlacedTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.order_placed_successfully)
        orderNo?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.order_no)
        deliveryTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.delivery_address)
        addressDetailTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.address)
        addAddressTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.add_address)
        orderStatusTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.order_status)
        homeTV?.text = LocalManager.getConvertedString(doctorInstaActivity, R.string.home)
    }

    // If the address is null, nothing here runs and the layout keeps its default visibility.
    // Otherwise the details block is shown and the add-address block is hidden. Each field is
    // filled only when it is non-empty, and its view is hidden when it is empty.
    private fun setOrderAddress(address: Models.AddressDetailModel?){
        if(address != null){
            addressDetailLayout?.visibility = View.VISIBLE
            addAddressLayout?.visibility = View.GONE
            changeText?.visibility = View.VISIBLE

            if(!TextUtils.isEmpty(address.recipientName))
                nameTV?.text = address.recipientName
            else
                nameTV?.visibility = View.GONE

            if(!TextUtils.isEmpty(address.houseNo))
                houseNoTV?.text = address.houseNo
            else
                houseNoTV?.visibility = View.GONE

            if(!TextUtils.isEmpty(address.locality))
                localityTV?.text = address.locality
            else
                localityTV?.visibility = View.GONE

            // Each part is appended only when present, with its separator attached. For example,
            // city "Pune", empty state and pin "411001" give "Pune - 411001". An empty city with
            // state "MH" gives ", MH".
            val cityStatePin : String =  StringBuilder().apply {
                if(!TextUtils.isEmpty(address.city))
                    append(address.city)
                if(!TextUtils.isEmpty(address.state))
                    append(", ${address.state}")
                if(!TextUtils.isEmpty(address.pinCode))
                    append(" - ${address.pinCode}")
            }.toString()

            // The line is hidden only when city, state and pin are all empty.
            if(!TextUtils.isEmpty(cityStatePin))
                cityStatePinTV?.text = cityStatePin
            else
                cityStatePinTV?.visibility = View.GONE

            if(!TextUtils.isEmpty(address.mobileNo))
                mobileNoTV?.text = "${LocalManager.getConvertedString(doctorInstaActivity,R.string.mobile)} -  ${address.mobileNo}"
            else
                mobileNoTV?.visibility = View.GONE

            if(!TextUtils.isEmpty(address.addressType))
                // The codes "0", "1" and "2" map to home, work and other. Any other non-empty code
                // also shows home.
                addressTypeTV.text = when(address.addressType){
                    "0" -> LocalManager.getConvertedString(doctorInstaActivity,R.string.home)
                    "1" -> LocalManager.getConvertedString(doctorInstaActivity,R.string.work)
                    "2" -> LocalManager.getConvertedString(doctorInstaActivity,R.string.other)
                    else -> LocalManager.getConvertedString(doctorInstaActivity,R.string.home)
            }
            else
                addressTypeTV.visibility = View.GONE

        }
    }
}
