package com.ixbetec.mixiang;

import android.app.Activity;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;

/**
 * The web view that the tabs hand to AgentWeb.
 */
public class WebLayout implements IWebLayout {
    private final WebView mWebView;

    public WebLayout(Activity activity) {
        mWebView = new WebView(activity);
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
