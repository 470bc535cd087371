/*
 * Shows a URL in a WebView under a toolbar title, both taken from the arguments that newInstance
 * sets. Anything the WebView hands off as a download is offered to other apps through a chooser,
 * by its URL and MIME type.
 */
package com.main.drinsta.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.main.drinsta.R;

/**
 * A web page, such as the terms and conditions, under its title. What the page can't show, such as a PDF, opens in
 * an app that can.
 */
public class WebViewFragment extends DoctorInstaFragment {

    /**
     * Other screens, such as PDFFragment, reuse this bundle, so its url and title keys are what
     * both sides rely on.
     */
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
        // requireArguments throws when the fragment was created without arguments.
        toolbar.setTitle(requireArguments().getString("title"));
        getDoctorInstaActivity().setSupportActionBar(toolbar);
        WebView webView = addPlainView(view, new WebView(inflater.getContext()), View.NO_ID);
        // Passing the download's MIME type lets the chooser offer apps that handle that content.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), mimeType), null)));
        webView.loadUrl(requireArguments().getString("url"));
        return view;
    }
}
