/*
 * Feeds a vertical RecyclerView with three kinds of health-feed rows: single blog cards, a
 * horizontal curated carousel and a horizontal tips carousel. The row kind comes from each
 * BlogListModel's UI type, which picks the layout and the bind method. Clicks on a blog card write
 * the static curPosition and the blogId field, and the later steps read them back. Those steps are
 * the like update, the doctor-detail request and its callback, sharing, and opening the detail
 * page. Liking and the doctor lookup first check connectivity, and the doctor lookup finishes
 * asynchronously through this adapter's own listener callbacks.
 */
package com.main.drinsta.ui.home.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.model.BlogListModel;
import com.main.drinsta.data.model.home.doctor_detail.ResponseDoctorDetail;
import com.main.drinsta.data.model.my_health.blog_list.BlogListDataHelper;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.BlogLikeController;
import com.main.drinsta.data.network.contoller.DoctorDetailController;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.OnDoctorDetailListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.home.DoctorDetailsFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.ProgressHelper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the like and doctor-detail controllers and for dialogs, so network
 * results come back into this instance.
 */
class HealthFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BlogLikeController.OnBlogLikeListener, DialogListener, OnDoctorDetailListener {


    /**
     * These values must match what BlogListModel.getUiType returns, since getItemViewType passes
     * that value straight through as the view type.
     */
    static final int TYPE_BLOG = 1;
    static final int TYPE_CURATED = 2;
    static final int TYPE_TIP = 3;
    /**
     * Static, so it is shared by every instance of this adapter. It holds the list index of the
     * last clicked blog card and is read later by asynchronous callbacks such as showDoctorBio.
     */
    private static int curPosition;
    private List<BlogListModel> blogListModelList;
    private boolean isAddToBackStack;
    private Context mContext;
    /**
     * Id of the last clicked blog, set in onClick before any action runs, so the like request and
     * the share fallback use the same blog.
     */
    private String blogId;
    /**
     * Passed unchanged to the detail fragment under the "come from" key.
     */
    private String comeFrom = "";


    HealthFeedAdapter(Context mContext, boolean isAddToBackStack, String comeFrom) {
        this.mContext = mContext;
        this.isAddToBackStack = isAddToBackStack;
        // Starts empty; rows appear only after updateBlogList is called.
        this.blogListModelList = new ArrayList<>();
        this.comeFrom = comeFrom;
    }


    /**
     * Appends rather than replaces, so repeated calls accumulate pages; positions of earlier items
     * stay unchanged, which keeps stored indices such as curPosition pointing at the same items.
     */
    void updateBlogList(List<BlogListModel> blogListModels) {
        blogListModelList.addAll(blogListModels);
        // A full refresh is used, so every visible row is rebound, and carousel rows rebuild their
        // nested adapters.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_TIP:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.health_tips_list, parent, false);
                return new TipsViewHolder(view);

            case TYPE_CURATED:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.health_tips_curated_list, parent, false);
                return new CuratedViewHolder(view);

            case TYPE_BLOG:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.fragment_blog_list_item, parent, false);
                return new ItemViewHolder(view);

            // Unknown view types get the blog card layout; showBlogUI then checks the item's UI
            // type again and leaves such a row unbound if it is not TYPE_BLOG.
            default:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.fragment_blog_list_item, parent, false);
                return new ItemViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class instead of the view type, so each show method still
        // checks the model's type itself before binding.
        if (holder instanceof ItemViewHolder)
            showBlogUI(((ItemViewHolder) holder), position);
        else if (holder instanceof CuratedViewHolder)
            showCuratedUI(((CuratedViewHolder) holder), position);
        else if (holder instanceof TipsViewHolder)
            showTipsUI(((TipsViewHolder) holder), position);
    }

    private void showBlogUI(ItemViewHolder holder, final int position) {
        // Binds only when the item exists, is a blog row and has blog data. For a null item,
        // getItemViewType returns TYPE_BLOG, and this guard then skips the bind.
        if (!blogListModelList.isEmpty() && blogListModelList.get(position) != null &&
                blogListModelList.get(position).getUiType() == TYPE_BLOG &&
                blogListModelList.get(position).getBlogListDataHelper() != null) {

            // Set Position as Tag
            holder.llThanks.setTag(position);
            // All three rows get the same position tag, although onClick reads the position from
            // llThanks only.
            holder.llConsult.setTag(position);
            holder.llShare.setTag(position);

            BlogListDataHelper data = blogListModelList.get(position).getBlogListDataHelper();

            if (!TextUtils.isEmpty(data.getBlogTitle()))
                holder.tvBlogTitle.setText(data.getBlogTitle());
            else
                holder.tvBlogTitle.setText("");

            if (!TextUtils.isEmpty(data.getDOCTORNAME()))
                holder.tvDocName.setText(data.getDOCTORNAME());
            else
                holder.tvDocName.setText("");

            if (!TextUtils.isEmpty(data.getSpeciality()))
                holder.tvDocSpeciality.setText(data.getSpeciality());
            else
                holder.tvDocSpeciality.setText("");

            // Appends a grey "...more" marker to the excerpt and renders the whole string as HTML,
            // so markup inside the excerpt is interpreted too.
            if (!TextUtils.isEmpty(data.getBlogExcerpt()))
                holder.tvBlogMessage.setText(Html.fromHtml(data.getBlogExcerpt()+"<font color='#d3d3d3'>"+"...more"+"</font>"));

            if (!TextUtils.isEmpty(data.getLikeCount())) {
                // Shows the count followed by the localized word; for example a count of "5"
                // becomes "5 " plus the thanks string.
                holder.tvThankCount.setText(data.getLikeCount() + " " + LocalManager.Companion.getConvertedString(mContext, R.string.thanksforlikecount));
            }

            // A value of 1 means the current user already thanked this blog. This also stops
            // onClick from sending a second like.
            if (data.getIsUserLikeBlog() == 1) {
                holder.ivThank.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.ic_favorite_red_24dp));
                holder.tvThank.setText(LocalManager.Companion.getConvertedString(mContext, R.string.thanked));
            } else {
                holder.ivThank.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.ic_favorite_grey_24dp));
                holder.tvThank.setText(LocalManager.Companion.getConvertedString(mContext, R.string.thank));
            }

            // Sets a placeholder that depends on gender before any remote load. Gender is compared
            // against the male string for the current locale, so any other value, or none, gives
            // the female image.
            if (!TextUtils.isEmpty(data.getDOCTORSEX()) && data.getDOCTORSEX().equalsIgnoreCase(LocalManager.Companion.getConvertedString(mContext, R.string.male))) {
                holder.ivDocImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_default_edit_profile_doctor_male));
            } else {
                holder.ivDocImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_default_doctor_female));
            }

            if (!TextUtils.isEmpty(data.getDOCTORIMAGE()) && data.getDOCTORIMAGE().length() > 0) {

                // Loads the doctor photo as a bitmap and swaps in a circular drawable when it
                // arrives. On a load error it shows the same gender-based placeholder that
                // getResource picks.
                Glide.with(mContext)
                        .asBitmap()
                        .load(data.getDOCTORIMAGE())
                        .thumbnail(0.5f)
                        .centerCrop()
                        .error(getResource(data.getDOCTORSEX()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(holder.ivDocImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Rounding happens here rather than in the Glide request, so the
                                // ImageView gets a RoundedBitmapDrawable with circular set.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.ivDocImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else if (data.getDOCTORSEX() != null &&
                    data.getDOCTORSEX().equalsIgnoreCase(
                            LocalManager.Companion.getConvertedString(mContext, R.string.male))) {
                holder.ivDocImage.setImageDrawable(mContext.getResources()
                        .getDrawable(R.mipmap.ic_default_edit_profile_doctor_male));
            } else {
                holder.ivDocImage.setImageDrawable(mContext.getResources()
                        .getDrawable(R.mipmap.ic_default_doctor_female));
            }


            // The blog image view is hidden when there is no URL, so recycled cards don't keep
            // space for a picture they lack.
            if (!TextUtils.isEmpty(data.getBlogIMAGE()) && data.getBlogIMAGE().length() > 0) {
                holder.ivBlogImage.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .asBitmap()
                        .load(data.getBlogIMAGE())
                        .thumbnail(0.5f)
                        .centerCrop()
                        .error(R.mipmap.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(holder.ivBlogImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Sets the bitmap directly with no rounding, unlike the doctor
                                // photo.
                                holder.ivBlogImage.setImageBitmap(resource);
                            }
                        });
            } else {
                holder.ivBlogImage.setVisibility(View.GONE);
            }
        }
    }

    private void showCuratedUI(CuratedViewHolder holder, int position) {
        // Binds only curated rows that carry curated data. A new horizontal layout manager and a
        // new CuratedListAdapter are created on every bind, so each rebind starts the carousel
        // from fresh state.
        if (!blogListModelList.isEmpty() && blogListModelList.get(position) != null && blogListModelList.get(position).getUiType() == TYPE_CURATED &&
                blogListModelList.get(position).getBlogCuratedListDataHelper() != null) {
            holder.curatedList.setLayoutManager(new LinearLayoutManager
                    (mContext, LinearLayoutManager.HORIZONTAL, false));
            // isAddToBackStack from this adapter is passed on, so fragments opened from carousel
            // items follow the same back-stack setting as the feed.
            CuratedListAdapter curatedListAdapter = new CuratedListAdapter(mContext, isAddToBackStack);
            curatedListAdapter.addList(blogListModelList.get(position).getBlogCuratedListDataHelper());
            holder.curatedList.setAdapter(curatedListAdapter);
        }
    }

    private void showTipsUI(TipsViewHolder holder, int position) {
        // Unlike the curated row, this checks only the type and not the tips data, so whatever
        // getBlogTipsDataHelper returns is handed to the nested adapter.
        if (!blogListModelList.isEmpty() && blogListModelList.get(position) != null && blogListModelList.get(position).getUiType() == TYPE_TIP) {

            holder.healthTipsRv.setLayoutManager(new LinearLayoutManager
                    (mContext, LinearLayoutManager.HORIZONTAL, false));

            HealthTipListAdapter healthTipListAdapter = new HealthTipListAdapter(mContext);
            healthTipListAdapter.addList(blogListModelList.get(position).getBlogTipsDataHelper());
            holder.healthTipsRv.setAdapter(healthTipListAdapter);
        }
    }


    /**
     * Returns the fallback image for Glide's error state. The male check uses the localized male
     * string, so any other or empty value maps to the female default.
     */
    private int getResource(String status) {
        if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase(
                LocalManager.Companion.getConvertedString(mContext, R.string.male))) {
            return R.mipmap.ic_default_edit_profile_doctor_male;
        } else {
            return R.mipmap.ic_default_doctor_female;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the model's UI type as-is; null entries count as blog rows.
        if (blogListModelList.get(position) != null)
            return blogListModelList.get(position).getUiType();
        return TYPE_BLOG;
    }


    @Override
    public int getItemCount() {
        return blogListModelList.size();
    }




    @Override
    public void onBlogLikeSeenSuccessful() {

    }

    @Override
    public void onBlogLikeSeenFailed(Error error) {
    }



    @Override
    public void onPositiveClickedLogoutFromDialog() {
        // Assumes the adapter was created with a DoctorInstaActivity as its context, because the
        // cast fails for any other context.
        AppUtils.logout((DoctorInstaActivity) mContext);
    }
    @Override
    public void onPositiveClickedFromDialog() {

    }

    @Override
    public void onDoctorDetailSuccessful(ResponseDoctorDetail responseDoctorDetail) {
        // Runs when the request started by getDoctorDetail succeeds, and curPosition still names
        // the clicked card.
        showDoctorBio(responseDoctorDetail);
    }

    @Override
    public void onDoctorDetailFailed(Error error) {
        DialogHelper.showDialog(mContext, null, LocalManager.Companion.getConvertedString(mContext, R.string.error), error.getMessage(), LocalManager.Companion.getConvertedString(mContext, R.string.ok), "", "");
    }

    /**
     * Opens the doctor page only when the response has at least one doctor. The doctor id comes
     * from the first entry, and the specialist id comes from the clicked blog's category, through
     * curPosition. Example: with curPosition 4, CATEGORYID is read from item 4, so that value must
     * still refer to the card that was tapped.
     */
    private void showDoctorBio(ResponseDoctorDetail responseDoctorDetail) {

        String doctorId, specialiseId;

        if (responseDoctorDetail.getDATA() != null && responseDoctorDetail.getDATA().size() > 0) {

            doctorId = responseDoctorDetail.getDATA().get(0).getDOCTORID();
            specialiseId = String.valueOf(blogListModelList.get(curPosition).getBlogListDataHelper().getCATEGORYID());

            Bundle bundle = new Bundle();
            bundle.putString("doctorId", doctorId);
            bundle.putBoolean("isDoctorAvailable", true);
            // Stored as text because String.valueOf converts the category id, so the receiver must
            // read it as a string.
            bundle.putString("specialist", specialiseId);

            DoctorDetailsFragment doctorDetailsFragment = new DoctorDetailsFragment();
            ((DoctorInstaActivity) mContext).switchFragment(doctorDetailsFragment,
                    true, bundle, false, true);
        }

    }

    /**
     * Reads the blog id from curPosition, so onClick must set curPosition first. The "come from"
     * key includes a space, and the detail fragment has to read the same key.
     */
    private void showBlogDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("blogId", blogListModelList.get(curPosition).getBlogListDataHelper().getBlogId());
        bundle.putString("come from", comeFrom);

        FeedDetailFragment blogDetailFragment = new FeedDetailFragment();
        ((DoctorInstaActivity) mContext).switchFragment(blogDetailFragment, false, bundle, true, false);
    }


    /**
     * Sends the like request and updates the local model at once instead of waiting for the
     * server. The flag is set to 1 and the count goes up by one, so "12" becomes "13" and an empty
     * count becomes "1". A full notify then redraws the red heart and the new count.
     */
    private void UpdateBlogLikeStatus() {
        if (ConnectivityInfo.isConnected(mContext)) {
            BlogLikeController blogLikeController = new BlogLikeController(mContext, this);
            // Uses the blogId field that onClick set just before calling this method.
            blogLikeController.UpdateBlogLikeStatus(blogId);
            blogListModelList.get(curPosition).getBlogListDataHelper().setmUserLike(1);
            String likeCount = blogListModelList.get(curPosition).getBlogListDataHelper().getLikeCount();
            blogListModelList.get(curPosition).getBlogListDataHelper().
                    setLikeCount("" + ((TextUtils.isEmpty(likeCount) ? 0 : Integer.parseInt(likeCount)) + 1));
            notifyDataSetChanged();
        } else {
            // Show No Internet Dialog
            DialogHelper.showDialog(mContext,
                    null,
                    LocalManager.Companion.getConvertedString(mContext, R.string.error),
                    LocalManager.Companion.getConvertedString(mContext, R.string.internet_issue),
                    LocalManager.Companion.getConvertedString(mContext, R.string.ok),
                    "",
                    "");
        }
    }


    /**
     * Starts an asynchronous lookup of the clicked card's doctor. The result arrives in
     * onDoctorDetailSuccessful or onDoctorDetailFailed on this adapter.
     */
    private void getDoctorDetail() {
        if (ConnectivityInfo.isConnected(mContext)) {
            DoctorDetailController doctorDetailController = new DoctorDetailController(mContext, this);
            doctorDetailController.getDoctorDetail(blogListModelList.get(curPosition).getBlogListDataHelper().getDOCTORID());
        } else {
            // Show No Internet Dialog
            DialogHelper.showDialog(mContext,
                    null,
                    LocalManager.Companion.getConvertedString(mContext, R.string.error),
                    LocalManager.Companion.getConvertedString(mContext, R.string.internet_issue),
                    LocalManager.Companion.getConvertedString(mContext, R.string.ok),
                    "",
                    "");
        }
    }

    /**
     * Builds a shareable deep link for the blog, then opens the system share chooser. A progress
     * dialog is shown while the link is generated and hidden in the callback, on success or error.
     */
    private void shareBlog(BlogListDataHelper blogData) {
        if (mContext == null)
            return;
        if (blogData != null) {
            ProgressHelper.showProgressDialog(mContext, false);
            ContentMetadata contentMetadata = new ContentMetadata();
            // Custom metadata travels with the link. blogId lets the link identify the blog, and
            // the value "3" is passed through unchanged.
            contentMetadata.addCustomMetadata("linkDataType", "3");
            contentMetadata.addCustomMetadata("blogId", blogData.getBlogId());
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setTitle(blogData.getBlogTitle())
                    .setContentDescription(blogData.getBlogExcerpt())
                    .setContentImageUrl(blogData.getBlogIMAGE())
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(contentMetadata);

            LinkProperties lp = new LinkProperties()
                    .setChannel("Share Blog")
                    .setFeature("sharing");

            // The callback runs after asynchronous link generation, and blogData is captured as
            // the link is built.
            buo.generateShortUrl(mContext, lp,  (url, error) -> {
                ProgressHelper.hideProgressDialog();

                // Fall back to the web page when no short link could be generated
                if (error != null || TextUtils.isEmpty(url))
                    url = "https://www.feedhost.example/blog-detail_webview.php?id=" + blogId;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = blogData.getBlogExcerpt();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, LocalManager.Companion.getConvertedString(mContext, R.string.new_health));
                // The share text is the excerpt, then a localized phrase wrapped in doubled single
                // quotes, then the link on its own line.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n''" + LocalManager.Companion.getConvertedString(mContext, R.string.i_thought) + "''\n" + url);
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            });
        }
    }


    /**
     * Row holding the horizontal curated carousel. Its heading is set once when the holder is
     * created, in bold with the app typeface, because it does not depend on the bound item.
     */
    class CuratedViewHolder extends RecyclerView.ViewHolder {

        RecyclerView curatedList;
        TextView curatedListText;

        CuratedViewHolder(View itemView) {
            super(itemView);
            curatedListText = itemView.findViewById(R.id.curated_list_text);
            curatedList = itemView.findViewById(R.id.curated_list);

            curatedListText.setText(LocalManager.Companion.getConvertedString(mContext, R.string.curated_list));
            curatedListText.setTypeface(DoctorInstaApplication.getTypeface(mContext), Typeface.BOLD);
        }
    }

    /**
     * Row holding the horizontal tips carousel, whose nested adapter showTipsUI sets on each bind.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView healthTipsRv;

        TipsViewHolder(View itemView) {
            super(itemView);
            healthTipsRv = itemView.findViewById(R.id.health_tips_rv);
        }
    }

    /**
     * Blog card holder, which handles clicks on every interactive part of the card itself.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvBlogTitle, tvDocName, tvDocSpeciality, tvBlogMessage;
        private ImageView ivDocImage, ivBlogImage, ivThank, ivConsult, ivShare;
        private LinearLayout llConsult;
        /**
         * Looked up with the same ids as tvDocName and ivDocImage, so these fields point to the
         * same views as those fields.
         */
        private TextView tv_fragment_blog_doc_name;
        private ImageView iv_fragment_blog_doc_image;
        private LinearLayout llShare, llThanks;
        private TextView tvThank;
        private TextView tvConsult;
        private TextView tvShare;
        private TextView tvThankCount;
        private TextView tvTasteBud;
        private TextView moreText;


        public ItemViewHolder(View itemView) {
            super(itemView);

            tvBlogTitle = itemView.findViewById(R.id.tv_fragment_blog_blog_title);
            tvDocName = itemView.findViewById(R.id.tv_fragment_blog_doc_name);
            tvDocSpeciality = itemView.findViewById(R.id.tv_fragment_blog_doc_speciality);
            tvBlogMessage = itemView.findViewById(R.id.tv_fragment_blog_blog_message);
            ivDocImage = itemView.findViewById(R.id.iv_fragment_blog_doc_image);
            ivBlogImage = itemView.findViewById(R.id.iv_fragment_blog_blog_image);
            ivThank = itemView.findViewById(R.id.iv_fragment_blog_thank);
            ivConsult = itemView.findViewById(R.id.iv_fragment_blog_consult);
            ivShare = itemView.findViewById(R.id.iv_fragment_blog_share);
            llConsult = itemView.findViewById(R.id.llConsult);
            tv_fragment_blog_doc_name = itemView.findViewById(R.id.tv_fragment_blog_doc_name);
            iv_fragment_blog_doc_image = itemView.findViewById(R.id.iv_fragment_blog_doc_image);
            llShare = itemView.findViewById(R.id.ll_fragment_blog_share);
            llThanks = itemView.findViewById(R.id.ll_fragment_blog_thank);
            tvThank = itemView.findViewById(R.id.tv_fragment_blog_list_thank);
            tvConsult = itemView.findViewById(R.id.tv_fragment_blog_list_consult);
            tvShare = itemView.findViewById(R.id.tv_fragment_blog_list_share);
            tvThankCount = itemView.findViewById(R.id.tv_fragment_blog_list_thank_count);
            tvTasteBud = itemView.findViewById(R.id.taste_bud_text);
            moreText = itemView.findViewById(R.id.moreText);

            // Each clickable part of the card routes to onClick below, which picks the action from
            // the view id.
            llThanks.setOnClickListener(this);
            llShare.setOnClickListener(this);
            llConsult.setOnClickListener(this);
            tvBlogMessage.setOnClickListener(this);
            ivBlogImage.setOnClickListener(this);
            tv_fragment_blog_doc_name.setOnClickListener(this);
            iv_fragment_blog_doc_image.setOnClickListener(this);


            // Fixed labels are set once per holder, since they are the same for every item bound
            // to it.
            tvTasteBud.setText(LocalManager.Companion.getConvertedString(mContext, R.string.taste_buds_and_makes));
            moreText.setText(LocalManager.Companion.getConvertedString(mContext, R.string.more));
            tvConsult.setText(LocalManager.Companion.getConvertedString(mContext, R.string.consult));
            tvShare.setText(LocalManager.Companion.getConvertedString(mContext, R.string.share));
        }

        @Override
        public void onClick(View view) {
            // curPosition is Modified from Here

            curPosition = (int) llThanks.getTag();
            blogId = blogListModelList.get(curPosition).getBlogListDataHelper().getBlogId();

            if (view.getId() == R.id.ll_fragment_blog_thank) {
                // Tapping an already thanked card does nothing, so the optimistic count goes up
                // only once per user.
                if (blogListModelList.get(curPosition).getBlogListDataHelper().getIsUserLikeBlog() != 1) {
                    UpdateBlogLikeStatus();
                }
            } else if (view.getId() == R.id.ll_fragment_blog_share) {
                shareBlog(blogListModelList.get(curPosition).getBlogListDataHelper());
            } else if (view.getId() == R.id.llConsult || view.getId() == R.id.iv_fragment_blog_doc_image || view.getId() == R.id.tv_fragment_blog_doc_name) {
                getDoctorDetail();
            } else {
                if (view.getId() == R.id.tv_fragment_blog_blog_message ||
                        view.getId() == R.id.iv_fragment_blog_blog_image) {
                    // Records the clicked index in the fragment's static field before navigating,
                    // so the feed can refer to it after the detail screen closes.
                    HealthFeedFragment.mPosition = curPosition;
                    showBlogDetail();
                }
            }
        }
    }
}
