/*
 * Shows a single health blog post. On view creation it requests the post by the id passed in the
 * arguments, then fills in the title, doctor, speciality, HTML body, thank count and a circular
 * doctor photo from the first record of the response. The loaded BlogDetailDataHelper is shared
 * state that later actions depend on: thanking, sharing and opening the doctor's profile each do
 * nothing until it is set. Network requests go through controllers that report back through the
 * listener methods in this class, and those callbacks check isAdded and the activity before
 * touching views. Moving to other screens goes through the activity's switchFragment.
 */
package com.main.drinsta.ui.home.feed

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.main.drinsta.DoctorInstaApplication
import com.main.drinsta.R
import com.main.drinsta.data.datamanager.Tracer
import com.main.drinsta.data.model.home.doctor_detail.ResponseDoctorDetail
import com.main.drinsta.data.model.my_health.blog_detail.BlogDetailDataHelper
import com.main.drinsta.data.model.my_health.blog_detail.ResponseBlogDetail
import com.main.drinsta.data.network.ConnectivityInfo
import com.main.drinsta.data.network.contoller.BlogDetailController
import com.main.drinsta.data.network.contoller.BlogLikeController
import com.main.drinsta.data.network.contoller.DoctorDetailController
import com.main.drinsta.data.network.listeners.DialogListener
import com.main.drinsta.data.network.listeners.OnDoctorDetailListener
import com.main.drinsta.ui.DoctorInstaFragment
import com.main.drinsta.ui.home.DoctorDetailsFragment
import com.main.drinsta.ui.offer_and_pricing.OffersAndPlansListFragment
import com.main.drinsta.utils.Error
import com.main.drinsta.utils.LocalManager
import com.main.drinsta.utils.LocalManager.Companion.getConvertedString
import com.main.drinsta.utils.helpers.DialogHelper
import com.main.drinsta.utils.helpers.ProgressHelper

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties

/**
 * The fragment is its own click listener and also the listener for blog detail, blog like and
 * doctor detail requests, so each controller it creates is handed this instance.
 */
class FeedDetailMPFragment : DoctorInstaFragment(), View.OnClickListener, BlogDetailController.OnBlogDetailListener, BlogLikeController.OnBlogLikeListener, DialogListener, OnDoctorDetailListener {

    /**
     * Read from the "blogId" argument and used for the detail request, the like request and the
     * fallback share link; null if the argument is absent.
     */
    private var blogId: String? = null
    /**
     * Holds the first record of the last successful detail response. It stays null until then, and
     * that null blocks thanking, sharing and the doctor lookup.
     */
    private var mBlogDetailDataHelper: BlogDetailDataHelper? = null
    /**
     * Category id of the loaded post as a string, passed as "specialist" when the doctor profile
     * opens; empty until the post loads.
     */
    internal var specialist: String = ""
    /**
     * The category name and id start out from the arguments and are overwritten once the post
     * loads; the more-blogs link passes them on as "speciality" and "specialityID".
     */
    var categoryName: String = ""
    var categoryId: Int = 0

    private var comeFrom: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The framework calls onCreateOptionsMenu only after this call, so without it the share
        // action would not be inflated.
        setHasOptionsMenu(true)
        if (arguments != null) {
            blogId = arguments?.getString("blogId")
            comeFrom = arguments?.getString("come from")
            categoryName = arguments?.getString("category name").orEmpty()
            // Bundle.getInt returns 0 for a missing key, and the elvis operator covers missing
            // arguments, so a missing category ends up as 0.
            categoryId = arguments?.getInt("category id") ?: 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feed_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout's toolbar becomes the action bar, which is where the share item from
        // onCreateOptionsMenu appears.
        getDoctorInstaActivity()?.setSupportActionBar(view.findViewById(R.id.toolbar))
        getDoctorInstaActivity()?.updateTitle(LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.blogs))

        // Listeners are attached before the request is sent. setTextView writes default labels,
        // and the success callback later replaces the more-blogs and thank labels with values that
        // depend on the post.
        initialize()
        getBlogDetail()
        setTextView()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items added by the activity or other fragments, so only the share
        // menu is shown.
        menu?.clear()
        inflater?.inflate(R.menu.menu_share_blog, menu)
    }

    /**
     * Writes the localized default labels. Each lookup uses a safe call, so a layout that lacks
     * one of these ids is skipped without error.
     */
    private fun setTextView() {

        requireView().findViewById<TextView>(R.id.tv_more_blogs_for_medical)?.text = getConvertedString(getDoctorInstaActivity(), R.string.more_blogs_for)

        requireView().findViewById<TextView>(R.id.tv_fragment_blog_list_consult)?.text = getConvertedString(getDoctorInstaActivity(), R.string.consult)

        requireView().findViewById<TextView>(R.id.tv_fragment_blog_list_thank)?.text = getConvertedString(getDoctorInstaActivity(), R.string.thank)

        requireView().findViewById<TextView>(R.id.tv_fragment_blog_list_free_trial)?.text = getConvertedString(getDoctorInstaActivity(), R.string.free_trial)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // The item is asserted non-null; any item other than share just goes to the default
        // handling.
        if (item!!.itemId == R.id.action_share_blog)
            shareBlog()
        return super.onOptionsItemSelected(item)
    }

    private fun initialize() {

        // The thank and consult rows both go to onClick below, which tells them apart by view id.
        requireView().findViewById<RelativeLayout>(R.id.rl_fragment_our_blog_item_heart_thank)?.setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(R.id.rl_fragment_our_blog_item_consult)?.setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.back_button_image_view)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Back pops the fragment back stack instead of finishing the activity.
                getDoctorInstaActivity()!!.supportFragmentManager.popBackStack()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.doctor_rl)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                getDoctorDetail()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_more_blogs_for_medical)?.let { view ->
            view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Opens the feed list filtered by this post's category. After a successful
                    // load the values come from the post; before that they are the ones from the
                    // arguments.
                    val doc = HealthFeedMPFragment()
                    val bundle = Bundle()
                    bundle.putString("speciality", categoryName)
                    bundle.putInt("specialityID", categoryId)
                    getDoctorInstaActivity().switchFragment(doc, false, bundle, true, true)
                }
            })
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_fragment_our_blog_item_wallet)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The wallet row opens the offers and plans list with no arguments.
                getDoctorInstaActivity().switchFragment(OffersAndPlansListFragment(), true, null, true)
            }
        })


    }

    private fun getBlogDetail() {
        // Without a connection no request is sent, and the user only sees an error dialog with a
        // single OK button.
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            BlogDetailController(getDoctorInstaActivity(), this).getBlogDetail(blogId)
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(),
                    null,
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.error),
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue),
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.ok),
                    "", "")
        }
    }

    private fun getDoctorDetail() {
        getDoctorInstaActivity()?.let { activity ->
            if (ConnectivityInfo.isConnected(activity)) {
                // Does nothing until the post has loaded, because the doctor id comes from it;
                // that id must be non-null.
                mBlogDetailDataHelper?.let { helper ->
                    DoctorDetailController(activity, this).getDoctorDetail(helper.getDOCTORID()!!)
                }
            } else {
                DialogHelper.showDialog(
                    getDoctorInstaActivity(),
                    null,
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.error),
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue),
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.ok),
                    "", ""
                )
            }
        }

    }

    override fun onBlogDetailFailed(error: Error) {
        // The response can arrive after the fragment is detached, and this guard stops the error
        // dialog from being shown then.
        if (isAdded && getDoctorInstaActivity() != null)
            DialogHelper.showError(getDoctorInstaActivity(), error.message)
    }

    override fun onBlogDetailSuccessful(responseBlogDetail: ResponseBlogDetail) {
        if (isAdded && getDoctorInstaActivity() != null) {
            try {
                // Only the first record is used. An empty list throws, and control jumps to the
                // catch at the end, so none of the later updates run, including the one that shows
                // the feed layout.
                mBlogDetailDataHelper = responseBlogDetail.getDATA()[0]
                mBlogDetailDataHelper?.let {helper ->

                    specialist = helper.getCATEGORYID()!!

                    requireView().findViewById<TextView>(R.id.tv_fragment_blog_title)?.text = mBlogDetailDataHelper?.getBlogTitle()

                    requireView().findViewById<TextView>(R.id.tv_fragment_blog_doc_name)?.text = mBlogDetailDataHelper?.getDOCTORNAME()

                    requireView().findViewById<TextView>(R.id.tv_fragment_blog_doc_speciality)?.text = mBlogDetailDataHelper?.getSpeciality()

                    // For a speciality of Cardiology, the label becomes the localized more-blogs
                    // text, a space, Cardiology and three dots.
                    requireView().findViewById<TextView>(R.id.tv_more_blogs_for_medical)?.text = getConvertedString(getDoctorInstaActivity(), R.string.more_blogs_for) + " " + mBlogDetailDataHelper?.getSpeciality() + "..."

                    // A category id that is not numeric throws here and skips every update below,
                    // through to the catch.
                    categoryId =  mBlogDetailDataHelper?.getCATEGORYID()!!.toInt()
                    categoryName = mBlogDetailDataHelper?.getSpeciality().toString()

                    Tracer.error("MedApp", mBlogDetailDataHelper?.getBlogDescription())
                    // The body is HTML and is loaded with no base URL as UTF-8; if the description
                    // is null, the web view is left as it was.
                    mBlogDetailDataHelper?.getBlogDescription()?.let { html ->
                        requireView()
                            .findViewById<WebView>(R.id.tv_fragment_blog_message)
                            ?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                    }

                    addEventTracker(mBlogDetailDataHelper!!)

                    // The stored count is shown unchanged, for example "12" followed by the
                    // localized thanks text.
                    requireView().findViewById<TextView>(R.id.tv_fragment_blog_thank_count)?.text = mBlogDetailDataHelper?.getLikeCount() + " " + getConvertedString(getDoctorInstaActivity(), R.string.thanksforlikecount)


                    // A value of 1 means the current user has already thanked the post, so the
                    // filled heart and the "thanked" label are shown.
                    if (mBlogDetailDataHelper?.getIsUserLikeBlog() == 1) {
                        requireView().findViewById<ImageView>(R.id.iv_fragment_blog_thank)?.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(), R.drawable.ic_favorite_green))
                        requireView().findViewById<TextView>(R.id.tv_fragment_blog_list_thank)?.text = getConvertedString(getDoctorInstaActivity(), R.string.thanked)
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_fragment_blog_thank)?.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(), R.drawable.ic_favorite_border_green))
                        requireView().findViewById<TextView>(R.id.tv_fragment_blog_list_thank)?.text = getConvertedString(getDoctorInstaActivity(), R.string.thank)
                    }

                    // Any value other than a case-insensitive match with the localized "male"
                    // string, null included, selects the female placeholder. The placeholder stays
                    // visible until Glide delivers the photo.
                    if (mBlogDetailDataHelper?.getDOCTORSEX() != null && mBlogDetailDataHelper?.getDOCTORSEX().equals(LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.male), true)) {
                        requireView().findViewById<ImageView>(R.id.iv_fragment_blog_doc_image)?.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(), R.mipmap.ic_default_edit_profile_doctor_male))
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_fragment_blog_doc_image)?.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(), R.mipmap.ic_default_doctor_female))
                    }

                    // Only a non-empty image URL is loaded. thumbnail(0.5f) shows a half-size
                    // version first, and getResource supplies the image used when loading fails.
                    if (mBlogDetailDataHelper?.getDOCTORIMAGE() != null && mBlogDetailDataHelper?.getDOCTORIMAGE()!!.isNotEmpty()) {
                        Glide.with(getDoctorInstaActivity())
                            .asBitmap()
                            .load(mBlogDetailDataHelper?.getDOCTORIMAGE())
                            .thumbnail(0.5f)
                            .centerCrop()
                            .error(getResource())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(object : BitmapImageViewTarget(requireView().findViewById<ImageView>(R.id.iv_fragment_blog_doc_image)) {
                                override fun setResource(bitmap: Bitmap?) {
                                    super.setResource(bitmap)

                                    try {
                                        // Wraps the loaded bitmap in a circular drawable. If this
                                        // throws, the error is logged and the square bitmap
                                        // already set by super stays.
                                        val imageDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)

                                        imageDrawable.isCircular = true
                                        requireView().findViewById<ImageView>(R.id.iv_fragment_blog_doc_image)?.setImageDrawable(imageDrawable)
                                    } catch (e: Exception) {
                                        Tracer.error(e)
                                    }
                                }
                            })
                    } else {
                        // With no image URL, the same sex rule picks the placeholder that stays on
                        // screen.
                        if (mBlogDetailDataHelper?.getDOCTORSEX() != null && mBlogDetailDataHelper?.getDOCTORSEX().equals(LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.male), true)) {
                            requireView().findViewById<ImageView>(R.id.iv_fragment_blog_doc_image)?.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(), R.mipmap.ic_default_edit_profile_doctor_male))
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_fragment_blog_doc_image)?.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(), R.mipmap.ic_default_doctor_female))
                        }
                    }

                    // Reached only when every step above succeeded, so the content becomes visible
                    // only after a full update.
                    requireView().findViewById<LinearLayout>(R.id.ll_main_feed).visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Failures are only logged at debug level and no dialog is shown to the user.
                Tracer.debug("Exception", e.toString())
            }
        }
    }

    /**
     * Reports the screen, named with the post title, to Firebase Analytics once the application
     * has an analytics instance; otherwise nothing is sent.
     */
    private fun addEventTracker(mBlogDetailDataHelper: BlogDetailDataHelper) {
        if (DoctorInstaApplication.firebaseAnalytics != null) {
            DoctorInstaApplication.firebaseAnalytics?.setCurrentScreen(getDoctorInstaActivity(), "blog_detail_screen", mBlogDetailDataHelper.getBlogTitle())
        }
    }

    override fun onBlogLikeSeenSuccessful() {
        if (isAdded && getDoctorInstaActivity() != null) {
            // Local state is brought in line with the server: the liked flag becomes 1, the shared
            // flag on HealthFeedFragment is raised, and the count goes up by one.
            mBlogDetailDataHelper?.setmUserLike(1)
            HealthFeedFragment.isCurrentBlogLiked = true
            requireView().findViewById<ImageView>(R.id.iv_fragment_blog_thank)?.setImageDrawable(ContextCompat.getDrawable(getDoctorInstaActivity(), R.drawable.ic_favorite_green))
            requireView().findViewById<TextView>(R.id.tv_fragment_blog_list_thank)?.setText(R.string.thanked)
            // Both the displayed count and the stored count are computed from the old value, with
            // a missing count read as "0". For example, "12" becomes "13" on screen and in the
            // helper.
            requireView().findViewById<TextView>(R.id.tv_fragment_blog_thank_count)?.text = "" + ((mBlogDetailDataHelper?.getLikeCount() ?: "0").toInt() + 1) + " " + getConvertedString(getDoctorInstaActivity(), R.string.thanksforlikecount)
            mBlogDetailDataHelper?.setLikeCount("" + ((mBlogDetailDataHelper?.getLikeCount() ?: "0").toInt() + 1))
        }
    }

    override fun onBlogLikeSeenFailed(error: Error) {
        if (isAdded && getDoctorInstaActivity() != null) {
            DialogHelper.showDialog(getDoctorInstaActivity(),
                    null,
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.error),
                    error.message,
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.ok),
                    "", "")
        }
    }

    override fun onDoctorDetailSuccessful(responseDoctorDetail: ResponseDoctorDetail) {
        if (isAdded && getDoctorInstaActivity() != null) {
           // Opening the profile waits for this response, so the fragment still has to be attached
           // when it arrives.
           showDoctorBio(responseDoctorDetail)
        }
    }

    /**
     * Opens the doctor profile only when the response holds at least one record. The doctor id
     * comes from that record, and the specialist value comes from the loaded post.
     */
    fun showDoctorBio(responseDoctorDetail: ResponseDoctorDetail) {

        if (responseDoctorDetail.getDATA() != null && responseDoctorDetail.getDATA().size > 0) {

            val doctor = responseDoctorDetail.getDATA()[0]
            val docId = doctor.getDOCTORID()
            val bundle = Bundle()
            bundle.putString("doctorId", docId)
            // Marked as available unconditionally, without checking anything in the response.
            bundle.putBoolean("isDoctorAvailable", true)
            bundle.putString("specialist", specialist)


            val mDocDetails = DoctorDetailsFragment()
            if (getDoctorInstaActivity() != null) {
                getDoctorInstaActivity()?.switchFragment(mDocDetails, true ,bundle)
            }
        }

    }


    override fun onDoctorDetailFailed(error: Error) {
        if (isAdded && getDoctorInstaActivity() != null) {
            DialogHelper.showDialog(getDoctorInstaActivity(),
                    null,
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.error),
                    error.message,
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.ok),
                    "", "")

        }
    }



    override fun onClick(v: View) {

        when {
            v.id == R.id.rl_fragment_our_blog_item_heart_thank -> {
                // A like request is sent only for a loaded post the user has not yet thanked, so
                // tapping again after thanking does nothing.
                if(mBlogDetailDataHelper != null && !(mBlogDetailDataHelper?.getIsUserLikeBlog() == 1))
                    UpdateBlogLikeStatus()
            }
            v.id == R.id.tv_fragment_blog_list_share -> {
                shareBlog()
            }
            // Consult opens the doctor's profile, the same as tapping the doctor row.
            v.id == R.id.rl_fragment_our_blog_item_consult -> {
                getDoctorDetail()
            }
        }
    }

    /**
     * Builds a Branch short link that carries the blog id as custom metadata, then opens the
     * system share sheet. Nothing happens before the post loads, and the title and image URL must
     * be non-null.
     */
    private fun shareBlog(){

        if(mBlogDetailDataHelper != null) {
            // The progress dialog is hidden in the link callback whether or not the link was
            // created.
            ProgressHelper.showProgressDialog(getDoctorInstaActivity(), false)

            val metadata = ContentMetadata()
                    .addCustomMetadata("linkDataType", "3")
                    .addCustomMetadata("blogId", mBlogDetailDataHelper?.getBlogId())

            val branch = BranchUniversalObject()
                    .setTitle(mBlogDetailDataHelper?.getBlogTitle()!!)
                    .setContentDescription(mBlogDetailDataHelper?.getBlogExcerpt())
                    .setContentImageUrl(mBlogDetailDataHelper?.getBlogIMAGE()!!)
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(metadata)

            val linkProperties = LinkProperties()
                    .setChannel("Share Blog")
                    .setFeature("sharing")

            // The callback receives either a URL or an error; whichever it is, the share sheet
            // opens with one of the two links.
            branch.generateShortUrl(getDoctorInstaActivity(), linkProperties) { url, error ->
                ProgressHelper.hideProgressDialog()

                // Fall back to the plain web link when no short link could be created
                val shareLink = if (error != null || (TextUtils.isEmpty(url))) {
                    "https://www.clinic-portal.example/blog-detail_webview.php?id=$blogId"
                } else {
                    url
                }
                val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                val healthTriage = mBlogDetailDataHelper?.getBlogExcerpt()
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.new_health))
                // The text is the excerpt, a newline, the localized phrase wrapped in two pairs of
                // single quotes, a newline and then the link.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, healthTriage + "\n''" + LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.i_thought) + "''\n" + shareLink)
                startActivity(Intent.createChooser(sharingIntent, "Share via"))

            }
        }
    }

    /**
     * Returns 1 when the loaded post has been thanked by the user. It returns 0 otherwise,
     * including before the post loads.
     */
    fun ThanksCheck(): Int {
        return if(mBlogDetailDataHelper != null && (mBlogDetailDataHelper?.getIsUserLikeBlog() == 1))
            1
        else 0
    }

    /**
     * Sends the like for the blog id from the arguments; the result comes back through
     * onBlogLikeSeenSuccessful or onBlogLikeSeenFailed.
     */
    fun UpdateBlogLikeStatus() {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            BlogLikeController(getDoctorInstaActivity(), this).UpdateBlogLikeStatus(blogId)
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(),
                    null,
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.error),
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.internet_issue),
                    LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.ok),
                    "", "")
        }
    }

    /**
     * Chooses the load-error image by the same sex rule used for the placeholder. It defaults to
     * the female image, and keeps that default if the comparison throws.
     */
    private fun getResource(): Int {

        var resource: Int = R.mipmap.ic_default_doctor_female

        try {
            if (mBlogDetailDataHelper?.getDOCTORSEX() != null && mBlogDetailDataHelper?.getDOCTORSEX().equals(LocalManager.getConvertedString(getDoctorInstaActivity(), R.string.male), true)) {
                resource = R.mipmap.ic_default_edit_profile_doctor_male
            }
        } catch (e: Exception) {
            Tracer.error(e)
        }

        return resource
    }

    /**
     * Required by DialogListener; the dialogs shown here need no follow-up action on OK or logout.
     */
    override fun onPositiveClickedFromDialog() {

    }

    override fun onPositiveClickedLogoutFromDialog() {
    }
}
