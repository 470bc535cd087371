package com.main.drinsta.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.main.drinsta.R;

/**
 * A web page, such as the terms and conditions, under its title.
 */
public class WebViewFragment extends DoctorInstaFragment {

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(requireArguments().getString("title"));
        getDoctorInstaActivity().setSupportActionBar(toolbar);
        addPlainView(view, new WebView(inflater.getContext()), View.NO_ID).loadUrl(requireArguments().getString("url"));
        return view;
    }
}
