/*
 * Shows one forum question with its answers, disclaimer, bookmark toggle and a post-a-question
 * link. onCreateView reads the category id and header text from the arguments and attaches a
 * ForumCategoryDetailsViewModel. onViewCreated sets up the answer list and toolbar, then getData
 * observes start and initServerData fills the views from each response. Bookmark taps only change
 * local state until updateBookmarkOnServer sends the request, shows a toast and pops the back
 * stack. Thank taps come back from ForumAnswerAdapter into setLikeData, and onPause disposes the
 * view model.
 */
package com.main.drinsta.ui.forum

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.main.drinsta.R
import com.main.drinsta.data.datamanager.AppUtils
import com.main.drinsta.data.model.Models
import com.main.drinsta.data.network.ConnectivityInfo
import com.main.drinsta.databinding.FragmentForumCategoryDetailsBinding
import com.main.drinsta.ui.DoctorInstaFragment
import com.main.drinsta.ui.home.afq.AFQFragment
import com.main.drinsta.utils.LocalManager
import com.main.drinsta.utils.helpers.CustomToast
import com.main.drinsta.utils.helpers.SnackBarHelper

class ForumCategoryDetailsFragment : DoctorInstaFragment() {
    private var viewDataBinding: FragmentForumCategoryDetailsBinding? = null
    private var forumCategoryDetailsViewModel: ForumCategoryDetailsViewModel? = null
    private var selectedCategoryId: Int = 0

    /**
     * Starts from the server's is_bookmarked, then flips on each tap; red tint means true, white
     * means false.
     */
    private var isBookmarked = false
    /**
     * Flipped on each tap, so two taps bring it back to false; it is public, and it resets to
     * false whenever a server response arrives.
     */
    var isBookmarkChanged = false
    /**
     * Set from DETAIL_HEADER, shown as the toolbar title and compared against the localized
     * health_question string.
     */
    private var headerText = ""


    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_forum_category_details, container, false)
        selectedCategoryId = arguments?.getInt("category Id") ?: 0
        headerText = arguments?.getString("DETAIL_HEADER") ?: ""

        if (viewDataBinding == null) {
            viewDataBinding = FragmentForumCategoryDetailsBinding.bind(view)
        }
        forumCategoryDetailsViewModel = ViewModelProviders.of(this).get(ForumCategoryDetailsViewModel::class.java)
        viewDataBinding?.viewmodel = forumCategoryDetailsViewModel
        setHasOptionsMenu(true)
        return viewDataBinding?.root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        getData()
    }


    private fun initData() {
        val mDividerItemDecoration = DividerItemDecoration(
            requireView().findViewById<RecyclerView>(R.id.answer_layout).context,
            DividerItemDecoration.VERTICAL
        )
        requireView().findViewById<RecyclerView>(R.id.answer_layout)?.addItemDecoration(mDividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.answer_layout)?.layoutManager = LinearLayoutManager(
            doctorInstaActivity
        )
        // Turning nested scrolling off lets an enclosing scrolling parent move the list as a whole
        // instead of the list scrolling on its own.
        requireView().findViewById<RecyclerView>(R.id.answer_layout)?.isNestedScrollingEnabled = false
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        requireView().findViewById<RecyclerView>(R.id.answer_layout)?.setHasFixedSize(true)

        // Exact string match: the post-a-question link shows only when the header equals the
        // health_question text in the current language, and any other header hides it.
        if (headerText == LocalManager.getConvertedString(doctorInstaActivity, R.string.health_question)) requireView().findViewById<TextView>(R.id.tv_post_a_question_forum).visibility =
            View.VISIBLE else requireView().findViewById<TextView>(R.id.tv_post_a_question_forum).visibility = View.GONE

        // Tapping the toolbar title acts as a back press.
        requireView().findViewById<TextView>(R.id.tv_toolbar).setOnClickListener {

            doctorInstaActivity.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_toolbar).text = headerText
    }

    /**
     * Only tints the icon; no request is made here.
     */
    private fun updateBookmark(isBookmarked: Boolean) {
        if (isBookmarked) {
            requireView().findViewById<ImageView>(R.id.iv_bookmark)
                .setColorFilter(ContextCompat.getColor(doctorInstaActivity, R.color.red))

        } else {
            requireView().findViewById<ImageView>(R.id.iv_bookmark)
                .setColorFilter(ContextCompat.getColor(doctorInstaActivity, R.color.white))

        }
    }

    private fun getData() {

        // Stops before subscribing when the hosting activity reference is null.
        if (doctorInstaActivity == null) return
        if (forumCategoryDetailsViewModel != null) {
            // The fragment, not its view, is the lifecycle owner here, and every emission runs
            // initServerData again.
            forumCategoryDetailsViewModel!!.start(doctorInstaActivity, selectedCategoryId)
                ?.observe(
                    this,
                    Observer<Models.ForumCategoryDetailsResponse> { response -> initServerData(response) })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initServerData(response: Models.ForumCategoryDetailsResponse) {
        // The main layout becomes visible only once data has arrived.
        requireView().findViewById<RelativeLayout>(R.id.forumDetailRLMain)?.visibility = View.VISIBLE
        val iconImage = response.forums_data.category_icon_url
        isBookmarked = response.forums_data.is_bookmarked
        // A fresh server value counts as unchanged, so earlier taps are forgotten when a new
        // response arrives.
        isBookmarkChanged = false
        updateBookmark(isBookmarked)
        // Taps flip the local state and the tint; nothing is sent until updateBookmarkOnServer
        // runs.
        requireView().findViewById<ImageView>(R.id.iv_bookmark).setOnClickListener {
            isBookmarked = !isBookmarked
            updateBookmark(isBookmarked)
            isBookmarkChanged = !isBookmarkChanged
        }
        requireView().findViewById<TextView>(R.id.issue_TV)?.text = response.forums_data.title
        requireView().findViewById<TextView>(R.id.lastUpdated)?.text = response.forums_data.last_updated
        requireView().findViewById<TextView>(R.id.questionTv)?.text = response.forums_data.question
        requireView().findViewById<TextView>(R.id.showing_for_text)?.text = response.forums_data.showing_for_text
        val disclaimer = LocalManager.getConvertedString(doctorInstaActivity, R.string.disclaimer)
        val ss1 = SpannableStringBuilder(
            disclaimer + " " +
                    response.forums_data.disclaimer_text
        )
        // The bold span covers only the label: with an 11-character label, indexes 0 to 11 are
        // bold, and the space and the server text after it stay normal.
        ss1.setSpan(StyleSpan(Typeface.BOLD), 0, disclaimer.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_disclaimer)?.text = ss1

        // The callback hands setLikeData the tapped row's view, so the result updates that row
        // directly.
        requireView().findViewById<RecyclerView>(R.id.answer_layout)?.adapter = ForumAnswerAdapter(
            doctorInstaActivity,
            selectedCategoryId, response.answers_data, response.forums_data.question,
            object : ForumAnswerAdapter.ForumAnswerInterface {
                override fun onClick(view: View, forumCommentId: Int, likes: Int) {
                    setLikeData(view, forumCommentId, likes)
                }
            }
        )
        // For three answers this gives "3 " plus the localized answer label plus a trailing space;
        // the code does not pluralize the label.
        requireView().findViewById<TextView>(R.id.answer_count)?.text = response.answers_data.size.toString() + " " + LocalManager.getConvertedString(doctorInstaActivity, R.string.answer) + " "
        requireView().findViewById<TextView>(R.id.tv_post_a_question_forum)
            ?.setOnClickListener { v -> askFreeQuestion(v) }

        // An empty URL skips loading, leaving the layout's default icon; otherwise a half-size
        // thumbnail loads first and ic_psychiatry stands in while loading and on error.
        if (iconImage.isNotEmpty()) {
            Glide.with(requireContext()).asBitmap()
                .load(iconImage)
                .thumbnail(0.5f)
                .placeholder(R.drawable.ic_psychiatry)
                .error(R.drawable.ic_psychiatry)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(requireView().findViewById(R.id.icon_Iv))
        }

    }

    private fun setLikeData(commentView: View, forumCommentId: Int, likes: Int) {
        // Acts only while the row's label reads the localized thank text, so a row already showing
        // thanked sends nothing.
        if (commentView.findViewById<TextView>(R.id.tv_forum_thank)?.text == LocalManager.getConvertedString(doctorInstaActivity, R.string.thank)) {
            if (forumCategoryDetailsViewModel != null) {
                forumCategoryDetailsViewModel!!.startForumLike(
                    doctorInstaActivity,
                    forumCommentId, 1, 0
                )
                    ?.observe(
                        this,
                        Observer<Models.SubmitForumLikeResponse> { response ->
                            if (response.status == 1) {
                                commentView.findViewById<ImageView>(R.id.iv_forum_thank)
                                    ?.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            doctorInstaActivity,
                                            R.drawable.ic_favorite_red_24dp
                                        )
                                    )
                                commentView.findViewById<TextView>(R.id.tv_forum_thank)?.text =
                                    LocalManager.getConvertedString(doctorInstaActivity, R.string.thanked)
                                commentView.findViewById<TextView>(R.id.thanksCountTV)?.text =
                                    (likes + 1).toString() + " " + LocalManager.getConvertedString(
                                        doctorInstaActivity,
                                        R.string.thank
                                    )
                            } else {
                                commentView.findViewById<ImageView>(R.id.iv_forum_thank)
                                    ?.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            doctorInstaActivity,
                                            R.drawable.ic_favorite_grey_24dp
                                        )
                                    )
                                commentView.findViewById<TextView>(R.id.tv_forum_thank)?.text =
                                    LocalManager.getConvertedString(doctorInstaActivity, R.string.thank)
                            }
                        })
            }
        }
    }

    private fun askFreeQuestion(view: View) {
        // The tracker fires before the connectivity check, so taps while offline are counted too.
        AppUtils.HomeEventTracker.askAQuestionTracker()
        if (ConnectivityInfo.isConnected(doctorInstaActivity)) {
            if (doctorInstaActivity != null) {
                val bundle = Bundle()
                bundle.putString("come from", "forum")
                doctorInstaActivity.switchFragment(AFQFragment(), true, bundle)
            }
        } else SnackBarHelper.showOfflineSnackBar(view, null)
    }

    /**
     * Dispose runs on every pause; getData is called only from onViewCreated.
     */
    override fun onPause() {
        super.onPause()
        if (forumCategoryDetailsViewModel != null) {
            forumCategoryDetailsViewModel!!.dispose()
        }

    }

    /**
     * The request carries only the activity and the category id, not isBookmarked; the local flag
     * only chooses which toast appears. On status 1 the screen pops itself off the back stack; on
     * any other status nothing is shown and the screen stays.
     */
    fun updateBookmarkOnServer() {
        if (forumCategoryDetailsViewModel != null) {
            forumCategoryDetailsViewModel!!.updateBookmark(
                doctorInstaActivity,
                selectedCategoryId
            )
                ?.observe(
                    this,
                    Observer<Models.BaseResponse> { response ->
                        if (response.status == 1) {
                            if (isBookmarked) {
                                CustomToast.showLongToast(
                                    doctorInstaActivity,
                                    LocalManager.getConvertedString(doctorInstaActivity, R.string.bookmark_saved_successfully)
                                )
                            } else {
                                CustomToast.showLongToast(
                                    doctorInstaActivity,
                                    LocalManager.getConvertedString(doctorInstaActivity, R.string.bookmark_removed_successfully)
                                )
                            }
                            doctorInstaActivity.popBackStack()
                        }
                    })
        }
    }
}
