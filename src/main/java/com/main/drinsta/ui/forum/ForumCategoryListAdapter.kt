/*
 * Binds each forum topic to a single text row showing its title. A tap builds a bundle with the
 * topic's categoryId under "category Id" and the header text under "DETAIL_HEADER", then switches
 * to ForumCategoryDetailsFragment on the back stack. The topic list is fixed at construction, so a
 * new list needs a new adapter.
 */
package com.main.drinsta.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.main.drinsta.R
import com.main.drinsta.data.model.Models
import com.main.drinsta.ui.DoctorInstaActivity
import com.main.drinsta.ui.Holder

/**
 * Forum topics; one opens its answers under the list's header.
 */
class ForumCategoryListAdapter(private val activity: DoctorInstaActivity, private val topics: List<Models.ForumQuestion>, private val headerText: String) :
    RecyclerView.Adapter<Holder>() {

    /**
     * The item_text row is inflated without attaching it to the parent. onBindViewHolder casts its
     * root to TextView, so that layout's root must be a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LayoutInflater.from(activity).inflate(R.layout.item_text, parent, false))

    override fun getItemCount() = topics.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = topics[position].title
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("category Id", topics[position].categoryId)
            bundle.putString("DETAIL_HEADER", headerText)
            activity.switchFragment(ForumCategoryDetailsFragment(), true, bundle)
        }
    }
}
