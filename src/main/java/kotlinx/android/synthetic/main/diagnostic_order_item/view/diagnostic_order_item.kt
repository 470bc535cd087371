// kotlinx.android.synthetic is gone from Kotlin (the Gradle plugin was removed): these properties look up the views of diagnostic_order_item.xml as the plugin did.
package kotlinx.android.synthetic.main.diagnostic_order_item.view

import com.main.drinsta.R

/**
 * Each access calls findViewById again; the !! throws if this view's tree has no such id.
 */
val android.view.View.itemNameTV: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.itemNameTV)!!
val android.view.View.itemPriceTV: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.itemPriceTV)!!
val android.view.View.crossTV: android.view.View get() = findViewById<android.view.View>(R.id.crossTV)!!
