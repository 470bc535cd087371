/*
 * Shows a bookmarks list in the fragment_answer_list layout. onCreateView binds the layout and
 * attaches a ForumQuestionsViewModel scoped to this fragment. onViewCreated adds a vertical
 * divider and then subscribes to what start returns. Each emission rebuilds the RecyclerView with
 * a ForumCategoryListAdapter labelled with the localized bookmarks string, and onPause calls
 * dispose on the view model.
 */
package com.main.drinsta.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.main.drinsta.R
import com.main.drinsta.databinding.FragmentAnswerListBinding
import com.main.drinsta.ui.DoctorInstaFragment
import com.main.drinsta.utils.LocalManager

class BookMarkFragment : DoctorInstaFragment() {
    private var viewDataBinding: FragmentAnswerListBinding? = null
    private var forumQuestionsViewModel: ForumQuestionsViewModel? = null
    private var selectedcategoryId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_answer_list, container, false)
        // A missing bundle or missing key both give 0; the key contains a space and must match the
        // caller's key exactly.
        selectedcategoryId = arguments?.getInt("category Id") ?: 0
        // The binding is created once per fragment instance, so a later onCreateView returns the
        // first binding's root rather than the view inflated just above.
        if (viewDataBinding == null) {
            viewDataBinding = FragmentAnswerListBinding.bind(view)
        }
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // of this fragment.
        forumQuestionsViewModel = ViewModelProviders.of(this).get(ForumQuestionsViewModel::class.java)
        viewDataBinding?.viewmodel = forumQuestionsViewModel

        setHasOptionsMenu(true)

        return viewDataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataAndListeners()
        getData()
    }

    private fun initDataAndListeners() {
        val mDividerItemDecoration = DividerItemDecoration(
            requireView().findViewById<RecyclerView>(R.id.rv_answer_list).context,
            DividerItemDecoration.VERTICAL
        )
        requireView().findViewById<RecyclerView>(R.id.rv_answer_list)?.addItemDecoration(mDividerItemDecoration)
    }


    /**
     * Each emission replaces both the layout manager and the adapter, so the list is rebuilt from
     * scratch rather than updated in place.
     */
    private fun getData() {
        if (forumQuestionsViewModel != null) {
            forumQuestionsViewModel!!.start(doctorInstaActivity, true)
                ?.observe(this,
                    Observer{ response ->
                        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_answer_list)
                        mRecyclerView?.layoutManager = LinearLayoutManager(doctorInstaActivity)
                        // A null response leaves the RecyclerView with no adapter, so the list
                        // shows nothing.
                        mRecyclerView?.adapter = response?.let {
                            ForumCategoryListAdapter(doctorInstaActivity,
                                it, LocalManager.getConvertedString(doctorInstaActivity, R.string.bookmarks)
                            )
                        }
                    })
        }

    }

    override fun onPause() {
        super.onPause()
        // Dispose runs on every pause, while getData runs only from onViewCreated, so resuming
        // after a pause does not subscribe again by itself.
        if (forumQuestionsViewModel != null) {
            forumQuestionsViewModel!!.dispose()
        }

    }
}
