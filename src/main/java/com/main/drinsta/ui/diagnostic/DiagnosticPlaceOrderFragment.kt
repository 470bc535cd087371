/*
 * Shows the order summary for the diagnostic tests picked from one lab, and sends the order.
 * onViewCreated reads the vendor, the test list and the coordinates from the arguments. It then
 * fills the labels, totals and item list, and wires the address and order buttons. orderList is
 * shared by setAmounts, the adapter and placeOrder, while address is written only by setAddress
 * and read by the place, edit and success paths. A confirmed order replaces this screen with
 * DiagnosticOrderPlacedFragment and clears the cart.
 */
package com.main.drinsta.ui.diagnostic

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.main.drinsta.DoctorInstaApplication
import com.main.drinsta.R
import com.main.drinsta.data.datamanager.UserPreferences
import com.main.drinsta.data.model.Models
import com.main.drinsta.data.network.ConnectivityInfo
import com.main.drinsta.data.network.contoller.PlaceOrderController
import com.main.drinsta.data.network.listeners.Interface
import com.main.drinsta.data.network.listeners.SnackBarListener
import com.main.drinsta.ui.DoctorInstaFragment
import com.main.drinsta.ui.Holder
import com.main.drinsta.ui.order_medicine.AddressDetailFragment
import com.main.drinsta.ui.order_medicine.AddressListFragment
import com.main.drinsta.utils.KotlinUtils
import com.main.drinsta.utils.LocalManager
import com.main.drinsta.utils.helpers.DialogHelper
import com.main.drinsta.utils.helpers.SnackBarHelper
import kotlinx.android.synthetic.main.diagnostic_order_item.view.*
import kotlinx.android.synthetic.main.fragment_diagnostic_order_summary.*

class DiagnosticPlaceOrderFragment : DoctorInstaFragment() {
    // Items from the "test_list" argument; each entry is either a single test or a package, told
    // apart by isPackage, and the list is never changed after onViewCreated.
    private var orderList = ArrayList<Models.TestDetail>()
    // Sum of list prices, recomputed from zero on every setAmounts call.
    private var totalAmount = 0
    // Sum of discounted prices, which is also the amount shown as payable.
    private var discountedPrice = 0
    // Null until setAddress receives a model; the place-order button refuses to proceed while it
    // is null.
    private var address: Models.AddressDetailModel? = null
    private var vendorName = ""
    // Kept as text because it is passed unchanged both to the order request and to the analytics
    // event.
    private var vendorID = "0"
    // lat and long come from the "lat" and "lang" arguments and are forwarded under the same keys
    // when the add-address list is opened.
    private var lat ="0"
    private var long = "0"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_diagnostic_order_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read first because setAmounts, the vendor label and the adapter below all
        // read the fields they fill.
        if(arguments != null) {
            vendorName = arguments?.getString("vendor_name") ?: ""
            vendorID = arguments?.getString("vendor_id") ?: "0"
            orderList = arguments?.getSerializable("test_list") as ArrayList<Models.TestDetail>
            lat = arguments?.getString("lat") ?: ""
            long = arguments?.getString("lang") ?: ""
        }
        // Must run before setAmounts, which overwrites discountTV with the same label plus a
        // percentage; in the reverse order the percentage would be lost.
        setTextView()
        labNameTV?.text = vendorName

        doctorInstaActivity?.apply {
            setSupportActionBar(toolbar)
            updateTitle(LocalManager.getConvertedString(doctorInstaActivity,R.string.order_summary))
        }

        setAmounts()
        // Passing the field re-renders whatever address this instance already holds when its view
        // is rebuilt; on a fresh fragment it is null, so the add-address prompt shows.
        setAddress(address)

        changeText?.setTypeface(DoctorInstaApplication.getTypeface(doctorInstaActivity),Typeface.BOLD)
        payAmountTV?.setTypeface(DoctorInstaApplication.getTypeface(doctorInstaActivity),Typeface.BOLD)
        discountAmountTV?.setTypeface(DoctorInstaApplication.getTypeface(doctorInstaActivity),Typeface.BOLD)
        // The change link opens the address list with no bundle, unlike the add-address layout,
        // which also sends its origin tag and coordinates.
        changeText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val addressFragment = AddressListFragment()
                addressFragment.setAddressChangedListener(doctorInstaActivity.getAddressChangedListener())
                doctorInstaActivity?.switchFragment(addressFragment, true)
            }

        })

        orderItemRV?.layoutManager = LinearLayoutManager(doctorInstaActivity)
        orderItemRV?.adapter = OrderItemsAdapter()

        addAddressLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The "come from" tag and both coordinates travel to AddressListFragment; the
                // coordinates are the strings read from the arguments.
                val bundle = Bundle().apply {
                    putString("come from","Diagnostic_Labs")
                    putString("lat","$lat")
                    putString("lang","$long")
                }
                val addressFragment = AddressListFragment()
                addressFragment.setAddressChangedListener(doctorInstaActivity.getAddressChangedListener())
                doctorInstaActivity?.switchFragment(addressFragment, true, bundle)
            }

        })
        placeOrderTV?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (address == null) {
                    DialogHelper.showDialog(
                        doctorInstaActivity,
                        null,
                        "",
                        LocalManager.getConvertedString(doctorInstaActivity,R.string.please_add_address),
                        LocalManager.getConvertedString(doctorInstaActivity,R.string.ok),
                        ""
                    )
                } else {
                    // The analytics event is logged only on taps that pass the address check;
                    // retries started from the offline snackbar call placeOrder directly and log
                    // nothing.
                    placeOrder()
                    KotlinUtils.firebaseAnalyticsTwoData(UserPreferences().userId, "lab_place_order", "vendor_id", vendorID)
                }
            }

        })
        editIV?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // The current address goes to the detail screen under "addressModel", the same key
                // the success path uses for the placed-order screen.
                bundle.putSerializable("addressModel", address)
                val addressFragment = AddressDetailFragment()
                addressFragment.setAddressChangedListener(doctorInstaActivity?.getAddressChangedListener()!!)
                doctorInstaActivity?.switchFragment(addressFragment, true, bundle)
            }

        })
    }

    private fun setTextView() {
        totalTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.total)
        discountTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.doctor_insta_discount_40)
        you_pay?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.you_pay)
        deliveryAddressText?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.delivery_address)
        changeText?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.change)
        addressDetailTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.address)
        addAddressTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.add_address)
        placeOrderTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.place_order)
    }

    // Splits the order into test ids and package ids, then sends one request. Example: a test with
    // id 5, a package with packageId 9 and a test with a null id give testId [5, 0] and packageId
    // [9].
    private fun placeOrder() {
        if (ConnectivityInfo.isConnected(doctorInstaActivity)) {
            val testId = ArrayList<Int>()
            val packageId = ArrayList<Int>()
            for (test in orderList) {
                if (!test.isPackage)
                    testId.add(test.id?:0)
                else
                    packageId.add(test.packageId?:0)
            }
            // On success the confirmation screen receives the order id, the server's static data
            // as "nextStep" and the address, and the cart is cleared after the switch; on failure
            // only the error message is shown.
            PlaceOrderController(doctorInstaActivity, object : Interface.PlaceOrderListener {
                override fun success(placeOrder: Models.ResponsePlaceOrder) {
                    val orderPlacedFragment = DiagnosticOrderPlacedFragment()
                    val bundle = Bundle()
                    bundle.putString("orderId",placeOrder.orderId)
                    bundle.putString("nextStep",placeOrder.staticData)
                    bundle.putSerializable("addressModel",address)
                    doctorInstaActivity?.switchFragment(orderPlacedFragment, false,bundle)
                    KotlinUtils.clearCart()
                }

                override fun fail(error: com.main.drinsta.utils.Error) {
                    DialogHelper.showError(doctorInstaActivity, error.message)
                }
            }).placeOrder(address?.addressId.toString(),"",vendorID,"",testId,packageId)
        } else {
            // When offline, the snackbar's retry re-enters placeOrder, which checks connectivity
            // again before sending.
            SnackBarHelper.showSnackBar(doctorInstaActivity, object : SnackBarListener {
                override fun onRetryClickedFromSnackBar() {
                    placeOrder()
                }

            }, orderSummaryRL)
        }
    }

    // Example: prices 1000 and 500 with discounted prices 700 and 350 give total 1500, payable
    // 1050, discount 1500 - 1050 = 450 and a percentage of 450 * 100 / 1500 = 30.0. Null prices
    // count as 0.
    private fun setAmounts() {
        totalAmount = 0
        discountedPrice = 0
        for (test in orderList) {
            discountedPrice += test.discountPrice ?: 0
            totalAmount += test.price ?: 0
        }
        totalAmountTV?.text = String.format(
            LocalManager.getConvertedString(doctorInstaActivity,R.string.rupee_with_int),
            totalAmount
        )
        discountAmountTV?.text = String.format(
            LocalManager.getConvertedString(doctorInstaActivity,R.string.rupee_with_int),
            totalAmount - discountedPrice
        )
        payAmountTV?.text = String.format(
            LocalManager.getConvertedString(doctorInstaActivity,R.string.rupee_with_int),
            discountedPrice
        )
        // Requiring totalAmount > 0 avoids dividing by zero. When either sum is 0, discountTV
        // keeps the plain label set by setTextView.
        if (totalAmount > 0 && discountedPrice > 0)
            discountTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.doctor_insta_discount_40) + " (${String.format(
                "%.01f",
                ((totalAmount.toFloat() - discountedPrice) * 100) / totalAmount
            )}%)"
    }

    // Public so a new address can be pushed in from outside. A non-null model shows the detail
    // block and hides each line whose source field is empty; null switches back to the add-address
    // prompt.
    fun setAddress(addressModel: Models.AddressDetailModel?) {
        if (addressModel != null) {
            addressDetailLayout?.visibility = View.VISIBLE
            addAddressLayout?.visibility = View.GONE
            changeText?.visibility = View.VISIBLE
            // an earlier address may have hidden a line that this one fills
            listOf(nameTV, houseNoTV, localityTV, cityStatePinTV, mobileNoTV, addressTypeTV).forEach { it.visibility = View.VISIBLE }
            address = addressModel
            if (!TextUtils.isEmpty(addressModel.recipientName))
                nameTV?.text = addressModel.recipientName
            else
                nameTV?.visibility = View.GONE
            if (!TextUtils.isEmpty(addressModel.houseNo))
                houseNoTV?.text = addressModel.houseNo
            else
                houseNoTV?.visibility = View.GONE
            if (!TextUtils.isEmpty(addressModel.locality))
                localityTV?.text = addressModel.locality
            else
                localityTV?.visibility = View.GONE
            // Example: city "Pune", empty state and pin "411001" build "Pune - 411001"; with all
            // three empty the line is hidden.
            val cityStatePin = StringBuilder()
            if (!TextUtils.isEmpty(addressModel.city))
                cityStatePin.append(addressModel.city)
            if (!TextUtils.isEmpty(addressModel.state))
                cityStatePin.append(", " + addressModel.state)
            if (!TextUtils.isEmpty(addressModel.pinCode))
                cityStatePin.append(" - " + addressModel.pinCode)
            // TextUtils.isEmpty accepts the StringBuilder directly because it is a CharSequence.
            if (!TextUtils.isEmpty(cityStatePin))
                cityStatePinTV?.text = cityStatePin
            else
                cityStatePinTV?.visibility = View.GONE
            if (!TextUtils.isEmpty(addressModel.mobileNo))
                mobileNoTV?.text = LocalManager.getConvertedString(doctorInstaActivity,R.string.mobile) + " - " + addressModel.mobileNo
            else
                mobileNoTV?.visibility = View.GONE
            if (!TextUtils.isEmpty(addressModel.addressType)) {
                // Address type codes: "0" home, "1" work, "2" other
                addressTypeTV.text = when (addressModel.addressType) {
                    "0" -> LocalManager.getConvertedString(doctorInstaActivity,R.string.home)
                    "1" -> LocalManager.getConvertedString(doctorInstaActivity,R.string.work)
                    "2" -> LocalManager.getConvertedString(doctorInstaActivity,R.string.other)
                    else -> LocalManager.getConvertedString(doctorInstaActivity,R.string.home)
                }
            }
            else
                addressTypeTV.visibility = View.GONE
        } else {
            // Clearing the field keeps the place-order guard in step with the prompt now shown.
            address=null
            addressDetailLayout?.visibility = View.GONE
            changeText?.visibility = View.GONE
            addAddressLayout?.visibility = View.VISIBLE
            // This tap opens the address list through the five-argument switchFragment, with no
            // bundle and two extra flags that the other address buttons do not pass.
            addressLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val fragment = AddressListFragment()
                    fragment.setAddressChangedListener(doctorInstaActivity.getAddressChangedListener())
                    doctorInstaActivity?.switchFragment(
                        fragment,
                        true,
                        null,
                        true,
                        true
                    )
                }

            })
        }
    }

    // Reads orderList directly and is never notified of changes, which holds because the list is
    // set once before the adapter is attached.
    private inner class OrderItemsAdapter : RecyclerView.Adapter<Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.diagnostic_order_item, parent, false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            return orderList.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The row layout has no click handling here, so rows are display only.
            val testDetail = orderList[position]
            if (!TextUtils.isEmpty(testDetail.name)) {
                holder.itemView.itemNameTV?.text = testDetail.name
                holder.itemView.itemNameTV?.visibility = View.VISIBLE
            } else {
                holder.itemView.itemNameTV?.visibility = View.GONE
            }
            // A null or zero price hides the price view instead of showing a zero amount.
            if ((testDetail.price ?: 0) > 0) {
                holder.itemView.itemPriceTV?.text = String.format(
                    LocalManager.getConvertedString(doctorInstaActivity,R.string.rupee_with_int),
                    testDetail.price
                )
                holder.itemView.itemPriceTV.setPadding(0, 0, 10, 0)
                holder.itemView.itemPriceTV?.visibility = View.VISIBLE
            } else {
                holder.itemView.itemPriceTV?.visibility = View.GONE
            }
            // The remove control is hidden on every row, so items cannot be dropped from this
            // summary.
            holder.itemView.crossTV?.visibility = View.GONE
        }
    }
}
