// kotlinx.android.synthetic is gone from Kotlin (the Gradle plugin was removed): these properties look up the views of fragment_diagnostic_order_placed.xml as the plugin did.
package kotlinx.android.synthetic.main.fragment_diagnostic_order_placed

import com.main.drinsta.R

/**
 * This and each property below call requireView(), which throws IllegalStateException when the
 * fragment has no view, so they work only between onCreateView and onDestroyView. Each read runs
 * findViewById again with no caching, and the !! turns an id missing from the current view into a
 * NullPointerException.
 */
val androidx.fragment.app.Fragment.orderNoTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.orderNoTV)!!
val androidx.fragment.app.Fragment.nextStepTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.nextStepTV)!!
/**
 * Typed as plain View, so only View members such as visibility and click listeners are reachable.
 */
val androidx.fragment.app.Fragment.editIV: android.view.View get() = requireView().findViewById<android.view.View>(R.id.editIV)!!
val androidx.fragment.app.Fragment.homeTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.homeTV)!!
val androidx.fragment.app.Fragment.orderStatusTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.orderStatusTV)!!
val androidx.fragment.app.Fragment.orderPlacedTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.orderPlacedTV)!!
/**
 * orderNo and orderNoTV are two different ids, read through two separate properties.
 */
val androidx.fragment.app.Fragment.orderNo: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.orderNo)!!
val androidx.fragment.app.Fragment.deliveryTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.deliveryTV)!!
val androidx.fragment.app.Fragment.addressDetailTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.addressDetailTV)!!
val androidx.fragment.app.Fragment.addAddressTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.addAddressTV)!!
/**
 * Both layouts are typed View, so callers get only View members from them without a cast.
 */
val androidx.fragment.app.Fragment.addressDetailLayout: android.view.View get() = requireView().findViewById<android.view.View>(R.id.addressDetailLayout)!!
val androidx.fragment.app.Fragment.addAddressLayout: android.view.View get() = requireView().findViewById<android.view.View>(R.id.addAddressLayout)!!
/**
 * changeText is typed View here but TextView in the order-summary package; a file that imports
 * both needs an import alias, and only the summary one offers setText.
 */
val androidx.fragment.app.Fragment.changeText: android.view.View get() = requireView().findViewById<android.view.View>(R.id.changeText)!!
/**
 * nameTV through addressTypeTV use the same R.id values and types as the summary package's
 * properties of the same names, so either import finds the same view in whichever layout the
 * fragment shows.
 */
val androidx.fragment.app.Fragment.nameTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.nameTV)!!
val androidx.fragment.app.Fragment.houseNoTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.houseNoTV)!!
val androidx.fragment.app.Fragment.localityTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.localityTV)!!
val androidx.fragment.app.Fragment.cityStatePinTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.cityStatePinTV)!!
val androidx.fragment.app.Fragment.mobileNoTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mobileNoTV)!!
val androidx.fragment.app.Fragment.addressTypeTV: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.addressTypeTV)!!
