/*
 * Shows a web page in this fragment through AgentWeb, starting at START_URL, and removes page
 * elements with injected JavaScript after each page finishes loading. onCreateView inflates the
 * layout, starts the loading indicator and builds the AgentWeb with the two client fields.
 * mWebViewClient loads only START_URL in place and passes every other navigation to
 * WebviewOneActivity. It shows loadingOverlay when a page starts and hides it 300 ms after the
 * cleanup scripts are queued. Both clients rely on mAgentWeb and loadingOverlay, which
 * onCreateView assigns.
 */
package com.ixbetec.mixiang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ixbetec.mixiang.untils.ADFilterTool;
import com.wang.avi.AVLoadingIndicatorView;

public class HomePageFragment extends Fragment {
    private LinearLayout mLinearLayout;
    protected AgentWeb mAgentWeb;
    /**
     * Compared by exact string equality in shouldOverrideUrlLoading, so only this exact string
     * stays in this fragment's WebView.
     */
    public  String START_URL = "https://m.cookbook.example/";
    private  String mTitle = "http://www.shicimingju.com/";
    /**
     * Shown in onPageStarted and hidden by a delayed task posted from onPageFinished.
     */
    RelativeLayout loadingOverlay;
    /**
     * Started once in onCreateView. Its visibility is not changed directly after that; only
     * loadingOverlay is toggled.
     */
    AVLoadingIndicatorView loadingIndicator;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page callbacks use the views found by the ids container, rl_loadding and loadding
        // without null checks, so the layout has to provide all three.
        View view = inflater.inflate(R.layout.homepagelayout, container, false);
        mLinearLayout = view.findViewById(R.id.container);
        //通过url加载网页信息
        loadingOverlay=view.findViewById(R.id.rl_loadding);
        loadingIndicator=view.findViewById(R.id.loadding);
        loadingIndicator.show();
        // The clients set here handle every page this AgentWeb loads, including later in-place
        // navigations to START_URL.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) //传入AgentWeb的父控件，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()              // 使用默认进度条
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) // 参数1是错误显示的布局，参数2点击刷新控件ID
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(getActivity()))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用

                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(START_URL);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    /**
     * Shared by every page load of the AgentWeb, and it reads fields that onCreateView sets.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With an exact match, returning false lets the WebView load the page here. Any other
            // URL, even one that differs only by a trailing "/" or a query, is started in
            // WebviewOneActivity through the "url" extra, and returning true stops this WebView
            // from loading it.
            if(!url.equals(START_URL)){
                //这个地方 重新加载新的Activity 展示web
                Intent it = new Intent(getActivity(),WebviewOneActivity.class);
                it.putExtra("url",url);
                startActivity(it);
                return true;
            }else {
                return false;
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // The platform WebViewClient's default for this overload forwards the request's URL
            // string to the String overload above, so the START_URL check also applies to these
            // requests.
            Log.e("shoudddd","dasdasdasdas");
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Fires for each main-frame load, so the overlay covers the page again on every
            // navigation that stays in place.
            super.onPageStarted(webView, s, bitmap);
            //显示加载动画
            loadingOverlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            String ad;
            super.onPageFinished(view, url);
            Log.e("adJs","dasdasdasdadsadad");
            // The script from ADFilterTool runs ahead of the fixed scripts that follow, because
            // loadUrl calls run in the order they are made.
            ad = ADFilterTool.getClearAdDivJs(getActivity());
            Log.v("adJs",ad);
            // Each javascript: URL is evaluated as a separate script, so an error in one, for
            // example a missing element, does not block the scripts after it. The loop below
            // removes up to nine elements that follow #main, reading the next sibling again each
            // time.
            mAgentWeb.getWebCreator().getWebView().loadUrl(ad);
            //删除越来越多的图片广告
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:for (var i=0;i<9;i++) { var adDiv1 = document.getElementById(\"main\").nextElementSibling;adDiv1.parentNode.removeChild(adDiv1); }");
            //删除头部尾部广告
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"footer\")[0];adDiv.parentNode.removeChild(adDiv)");
            // This script and the other single-element scripts remove only index 0 of their tag or
            // class lookup. If nothing matches, adDiv is undefined and that script throws without
            // changing the page.
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"header\")[0];adDiv.parentNode.removeChild(adDiv)");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"header\")[0];adDiv.parentNode.removeChild(adDiv)");
            // The collection is live, so each removal of adDiv[0] moves the next element into
            // index 0. Because len is fixed at the start, 4 matches mean four passes that remove
            // all of them.
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"iframe\"); var len = adDiv.length;for (var i = 0;i<len;i++){adDiv[0].parentNode.removeChild(adDiv[0])};");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"h6\").nextNodeChild; var len = adDiv.length;for (var i = 0;i<len;i++){adDiv[0].parentNode.removeChild(adDiv[0])};");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"top_bar_show\")[0];adDiv.parentNode.removeChild(adDiv)");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"foot\")[0];adDiv.parentNode.removeChild(adDiv)");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"TQ2q4BgP2B1hiKpoO8\")[0];adDiv.parentNode.removeChild(adDiv)");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"top\"); var len = adDiv.length;for (var i = 0;i<len;i++){adDiv[0].parentNode.removeChild(adDiv[0])};");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"bottom\")[0];adDiv.parentNode.removeChild(adDiv)");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"nav\")[0];adDiv.parentNode.removeChild(adDiv)");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"path\")[0];adDiv.parentNode.removeChild(adDiv)");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"h6\"); var len = adDiv.length;for (var i = 0;i<len;i++){adDiv[0].parentNode.removeChild(adDiv[0])};");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"_mjjs\"); var len = adDiv.length;for (var i = 0;i<len;i++){adDiv[0].parentNode.removeChild(adDiv[0])};");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"tj\"); var len = adDiv.length;for (var i = 0;i<len;i++){adDiv[0].parentNode.removeChild(adDiv[0])};");
             mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"footer\")[0];adDiv.parentNode.removeChild(adDiv)");
             mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"header_search\")[0];adDiv.parentNode.removeChild(adDiv)");
            // The overlay hides 300 ms after the scripts are queued. If another page starts within
            // that window, onPageStarted shows the overlay, and this task still hides it when it
            // runs.
            loadingOverlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingOverlay.setVisibility(View.GONE);
                }
            },300);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only calls super and does not change loadingOverlay.
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    };

    /**
     * The empty onProgressChanged means this client shows no progress itself, so AgentWeb's
     * default indicator carries the progress display.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }


    };
}
