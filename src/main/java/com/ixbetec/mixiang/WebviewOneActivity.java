/*
 * Hosts one AgentWeb page that fills web_container and loads the URL passed as the "url" extra. It
 * uses a web view made by WebLayout and an error layout for failed main frames. The back key first
 * walks the page history and closes the activity only when none is left.
 */
package com.ixbetec.mixiang;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;

/**
 * Shows the page of the "url" extra. Back goes back in the page's history first.
 */
public class WebviewOneActivity extends Activity {
    /**
     * Protected, so code in the same package can reach the underlying web view through it.
     */
    protected AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewonelayout);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.web_container), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setWebLayout(new WebLayout(this))
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
