// kotlinx.android.synthetic is gone from Kotlin (the Gradle plugin was removed): these properties look up the views of fragment_diagnostic_order_summary.xml as the plugin did.
package kotlinx.android.synthetic.main.fragment_diagnostic_order_summary

import com.main.drinsta.R

/**
 * Reads from the fragment's own view. requireView() throws IllegalStateException before
 * onCreateView or after onDestroyView, and the !! turns an id missing from that view into a
 * NullPointerException; the same holds for each Fragment property below.
 */
val androidx.fragment.app.Fragment.toolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
/**
 * This Activity-receiver form searches the activity's window instead, so it works without a
 * fragment but finds only a toolbar in the activity's current content; Kotlin picks between the
 * two forms by the receiver's type.
 */
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
val androidx.fragment.app.Fragment.labNameTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.labNameTV)!!
/**
 * A TextView here, unlike the View-typed changeText of the order-placed package, so text can be
 * set through this one.
 */
val androidx.fragment.app.Fragment.changeText: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.changeText)!!
val androidx.fragment.app.Fragment.payAmountTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.payAmountTV)!!
val androidx.fragment.app.Fragment.discountAmountTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.discountAmountTV)!!
/**
 * The type argument is checked when the value is returned as a RecyclerView, so a view of another
 * class under this id fails with ClassCastException.
 */
val androidx.fragment.app.Fragment.orderItemRV: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.orderItemRV)!!
val androidx.fragment.app.Fragment.addAddressLayout: android.view.View get() = requireView().findViewById<android.view.View>(R.id.addAddressLayout)!!
val androidx.fragment.app.Fragment.placeOrderTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.placeOrderTV)!!
val androidx.fragment.app.Fragment.editIV: android.view.View get() = requireView().findViewById<android.view.View>(R.id.editIV)!!
val androidx.fragment.app.Fragment.totalTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.totalTV)!!
val androidx.fragment.app.Fragment.discountTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.discountTV)!!
/**
 * you_pay keeps the id's name unchanged, as every property here does.
 */
val androidx.fragment.app.Fragment.you_pay: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.you_pay)!!
val androidx.fragment.app.Fragment.deliveryAddressText: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.deliveryAddressText)!!
/**
 * Each read searches the view tree again, so code that fills several address fields searches once
 * per read; keeping a view in a local variable searches only once.
 */
val androidx.fragment.app.Fragment.addressDetailTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.addressDetailTV)!!
val androidx.fragment.app.Fragment.addAddressTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.addAddressTV)!!
val androidx.fragment.app.Fragment.totalAmountTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.totalAmountTV)!!
val androidx.fragment.app.Fragment.addressDetailLayout: android.view.View get() = requireView().findViewById<android.view.View>(R.id.addressDetailLayout)!!
/**
 * nameTV through addressTypeTV share their ids and types with the order-placed package's
 * properties, so either import reaches the same view.
 */
val androidx.fragment.app.Fragment.nameTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.nameTV)!!
val androidx.fragment.app.Fragment.houseNoTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.houseNoTV)!!
val androidx.fragment.app.Fragment.localityTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.localityTV)!!
val androidx.fragment.app.Fragment.cityStatePinTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.cityStatePinTV)!!
val androidx.fragment.app.Fragment.mobileNoTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mobileNoTV)!!
val androidx.fragment.app.Fragment.addressTypeTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.addressTypeTV)!!
/**
 * addressLayout and orderSummaryRL are typed View, which gives callers only View members such as
 * visibility without a cast.
 */
val androidx.fragment.app.Fragment.addressLayout: android.view.View get() = requireView().findViewById<android.view.View>(R.id.addressLayout)!!
val androidx.fragment.app.Fragment.orderSummaryRL: android.view.View get() = requireView().findViewById<android.view.View>(R.id.orderSummaryRL)!!
