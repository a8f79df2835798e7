/* Stand-in for AgentWeb's web-layout type (see AgentWeb.java): it gives the WebView that AgentWeb shows. */
package com.just.agentweb;

import android.webkit.WebView;

public interface IWebLayout {
    WebView getWebView();
}
