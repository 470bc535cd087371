package com.main.drinsta.ui;

/**
 * A PDF, such as a medical record or a chat attachment, shown from its URL under its file name.
 */
public class PDFFragment extends WebViewFragment {

    /**
     * Takes the same arguments as a web page, so the file name becomes the toolbar title.
     */
    public static PDFFragment newInstance(String url, String fileName) {
        PDFFragment fragment = new PDFFragment();
        fragment.setArguments(WebViewFragment.newInstance(url, fileName).getArguments());
        return fragment;
    }
}
