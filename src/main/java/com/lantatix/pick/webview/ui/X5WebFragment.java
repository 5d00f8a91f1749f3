package com.lantatix.pick.webview.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the app's web page in a WebView; loading waits for startLoading.
 */
public class X5WebFragment extends Fragment {

    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        // The web build runs on JavaScript; the client keeps its links inside this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    /**
     * Only stores the url; nothing loads until startLoading.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void startLoading() {
        // Call only after onCreateView, since webView is null until then.
        webView.loadUrl(url);
    }

    /**
     * Goes back in the page's history, and leaves from its first page.
     */
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Finishes the whole activity, not just this fragment.
            getActivity().finish();
        }
    }
}
