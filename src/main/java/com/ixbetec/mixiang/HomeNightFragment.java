/*
 * Shows a web page in this fragment through AgentWeb, starting at START_URL, and strips page
 * elements with injected JavaScript each time a page finishes loading. onCreateView inflates the
 * layout, starts the loading indicator and builds the AgentWeb with mWebViewClient and
 * mWebChromeClient attached. mWebViewClient keeps only START_URL in this WebView and sends every
 * other navigation to WebviewOneActivity. It also shows loadingOverlay when a page starts and
 * hides it once the cleanup scripts are queued. The clients read mAgentWeb and loadingOverlay,
 * which onCreateView sets.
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

/**
 * 深夜食堂
 */

public class HomeNightFragment extends Fragment {
    private LinearLayout mLinearLayout;
    protected AgentWeb mAgentWeb;
    /**
     * shouldOverrideUrlLoading compares against this value by exact string equality, so changing
     * it also changes which links stay inside this fragment.
     */
    public  String START_URL = "https://m.cookbook.example/caipu/";
    private  String mTitle = "http://db.m.auto.sohu.com/video";
    /**
     * Made visible in onPageStarted and hidden at the end of onPageFinished, so it covers each
     * page from start until its cleanup scripts are queued.
     */
    RelativeLayout loadingOverlay;
    /**
     * Started once in onCreateView and never stopped or hidden directly in this class; only
     * loadingOverlay's visibility is switched afterwards.
     */
    AVLoadingIndicatorView loadingIndicator;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain views with the ids container, rl_loadding and loadding, because
        // the show() call below and the page callbacks use them without null checks.
        View view = inflater.inflate(R.layout.homenglayout, container, false);
        mLinearLayout = view.findViewById(R.id.container);
        //通过url加载网页信息
        loadingOverlay=view.findViewById(R.id.rl_loadding);
        loadingIndicator=view.findViewById(R.id.loadding);
        loadingIndicator.show();
        // Both clients are passed here, so routing and cleanup apply to every page this AgentWeb
        // loads.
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
     * Handles every page the AgentWeb loads and reads mAgentWeb and loadingOverlay, so it depends
     * on onCreateView having assigned both fields.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an exact match loads in place, and returning false lets the WebView continue.
            // Any other URL, for example the same address with "?page=2" appended, is passed to
            // WebviewOneActivity in the "url" extra, and returning true cancels the load here.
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
            // super here is the platform WebViewClient, whose default passes the request's URL
            // string to the String overload above, so requests arriving through this overload
            // still go through the START_URL check.
            Log.e("shoudddd","dasdasdasdas");
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Runs for each main-frame load, including reloads of START_URL. The overlay stays
            // visible until onPageFinished hides it.
            super.onPageStarted(webView, s, bitmap);
            //显示加载动画
            loadingOverlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            String ad;
            super.onPageFinished(view, url);
            Log.e("adJs","dasdasdasdadsadad");
            // The script from ADFilterTool is built with the activity as context and is queued
            // before the fixed scripts below.
            ad = ADFilterTool.getClearAdDivJs(getActivity());
            Log.v("adJs",ad);
            // Each loadUrl with a javascript: URL runs as its own script in the current page, so
            // one that throws does not stop the later ones. The sibling loop that follows reads
            // #main's nextElementSibling again on every pass, which removes up to nine elements
            // that follow #main.
            mAgentWeb.getWebCreator().getWebView().loadUrl(ad);
            //删除越来越多的图片广告
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:for (var i=0;i<9;i++) { var adDiv1 = document.getElementById(\"main\").nextElementSibling;adDiv1.parentNode.removeChild(adDiv1); }");
            //删除头部尾部广告
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"footer\")[0];adDiv.parentNode.removeChild(adDiv)");
            // Each of these single-element scripts removes only the first match for its tag or
            // class. If the page has no match, the script throws at adDiv.parentNode and the page
            // is left as it was.
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByTagName(\"header\")[0];adDiv.parentNode.removeChild(adDiv)");
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:var adDiv=document.getElementsByClassName(\"header\")[0];adDiv.parentNode.removeChild(adDiv)");
            // getElementsByTagName returns a live collection, so removing adDiv[0] shifts the
            // remaining elements down. len is read only once, so with 3 iframes the loop removes
            // index 0 three times and leaves none.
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
            // The overlay is hidden in the same call that queues the scripts, with no delay.
            loadingOverlay.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Adds nothing to super and leaves loadingOverlay as onPageStarted or onPageFinished
            // last set it.
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    };

    /**
     * This client draws no progress itself, so the default indicator enabled in onCreateView is
     * the only progress shown.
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
