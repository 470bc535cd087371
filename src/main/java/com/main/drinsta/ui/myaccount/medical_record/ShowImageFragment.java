/*
 * Shows the image at the "url" argument in an ImageView under the record title, loaded with Glide;
 * requireArguments throws if the screen was opened without arguments.
 */
package com.main.drinsta.ui.myaccount.medical_record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * An image, such as a medical record or a chat attachment, shown whole from its URL.
 */
public class ShowImageFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.record);
        ImageView image = addPlainView(view, new ImageView(view.getContext()), R.id.iv_show_image);
        // adjustViewBounds lets the view keep the image's aspect ratio.
        image.setAdjustViewBounds(true);
        // If loading fails, the placeholder mipmap is shown; Glide.with(this) ties the load to
        // this fragment's lifecycle.
        Glide.with(this).load(requireArguments().getString("url")).error(R.mipmap.placeholder).into(image);
        return view;
    }
}
