/*
 * Drives the app through Robolectric, starting from NewMainActivity. tab builds the activity and
 * picks a tab, and profile seeds the login preferences before opening the profile tab. started,
 * open, popup and submit follow taps into the screens they start. Each test builds its own
 * activity, and stop tears it down after the test, or mid-test when a fresh activity is needed.
 * Before each test, start empties the shared record of web loads and the qq.* system properties.
 * The RecordingWebView shadow, installed through the class's Config, records every URL or script a
 * web view loads.
 */
package com.ixbetec.mixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixbetec.mixiang.untils.ADFilterTool;
import com.ixbetec.mixiang.untils.MySharedPreferences;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What each screen does, run from the start, NewMainActivity, as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.RecordingWebView.class)
public class AppTest {
    /** Keeps every URL a web view loads, scripts included, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because each web view gets its own shadow while the test reads one list across
         * them; start clears it so it holds only the current test's loads.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // Calling the parent keeps the shadow's own bookkeeping, which getLastLoadedUrl reads.
            super.loadUrl(url);
        }
    }

    /**
     * Preferences written through this context land in the file the activities read, because
     * MySharedPreferences always opens "mixiang".
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Non-null only while an activity built by tab is alive.
     */
    private ActivityController<NewMainActivity> controller;
    private NewMainActivity main;

    @Before
    public void start() {
        RecordingWebView.loaded.clear();
        // With these properties unset, the QQ sign-in ends in its failure toast, which the first
        // tap in qqSignInShowsTheQqAccount relies on.
        System.clearProperty("qq.nickname");
        System.clearProperty("qq.avatar");
    }

    @After
    public void stop() {
        // The null check and the reset let a test call stop itself before building another
        // activity; the later @After call then does nothing.
        if (controller != null) {
            // Going through pause and stop before destroy follows the real lifecycle, so the
            // fragments get their teardown callbacks; headerShowsLoginState checks that they have
            // left EventBus by then.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private View tab(int tabId) {
        // setup runs create through resume, so onCreate has already checked the home tab and added
        // its fragment before the click.
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = controller.get();
        main.findViewById(tabId).performClick();
        // showTab hides every added fragment but the chosen one, so the first non-hidden fragment
        // is the tab that was asked for.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shows");
    }

    private View profile(String islogin, String logintype) {
        // Written before tab builds the activity, because the profile fragment reads them as its
        // view is made; logintype "1" is the QQ case and "0" the local-account case.
        MySharedPreferences.setParam(app, "islogin", islogin);
        MySharedPreferences.setParam(app, "uasename", "tom");
        MySharedPreferences.setParam(app, "logintype", logintype);
        MySharedPreferences.setParam(app, "avtarurl", "https://q.example/tom.png");
        return tab(R.id.tab_mine);
    }

    private Intent started(Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in order; once none are left it returns null, which some tests assert.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(View profile, int rowId, Class<T> cls) {
        profile.findViewById(rowId).performClick();
        // Building from the started intent passes its extras, such as url or title, to the new
        // activity.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    private void submit(Activity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        activity.findViewById(R.id.submit_btn).performClick();
    }

    private PopupWindow popup(View profile) {
        profile.findViewById(R.id.loginrl).performClick();
        // The latest popup shown in the app, here the one a tap on the header opens.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private String header(View profile) {
        return ((TextView) profile.findViewById(R.id.uasename)).getText().toString();
    }

    private String avatar(View profile) {
        // The controller's string includes the URI it loads, so tests look for a URL or scheme
        // inside it.
        return ((SimpleDraweeView) profile.findViewById(R.id.head)).getController().toString();
    }

    @Test
    public void startShowsFourTabsWithHomeFirst() {
        tab(R.id.tab_home);
        String[] names = {"首页", "深夜食堂", "文章", "我的"};
        ViewGroup bar = main.findViewById(R.id.tab_bar);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) bar.getChildAt(i)).getText());
        }
        List<Fragment> added = main.getSupportFragmentManager().getFragments();
        // At start only home is added, because showTab adds a fragment the first time its tab is
        // chosen.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof HomePageFragment);
        // Switching away and back reuses the same home fragment: it is shown again, while the
        // profile fragment, added second, is hidden.
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.tab_home).performClick();
        assertFalse(added.get(0).isHidden());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isHidden());
    }

    private void webTab(int tabId, String startUrl, int containerId, int overlayId, long hideDelayMs) {
        View view = tab(tabId);
        // The web view sits two levels inside the container, as the first child of its first
        // child.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) view.findViewById(containerId)).getChildAt(0)).getChildAt(0);
        assertEquals(startUrl, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The tab's own start URL stays in the view. Any other URL goes to WebviewOneActivity as
        // its url extra, and the tab's page does not change.
        assertFalse(client.shouldOverrideUrlLoading(web, startUrl));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/dish/1"));
        assertEquals("https://other.example/dish/1", started(WebviewOneActivity.class).getStringExtra("url"));
        assertEquals(startUrl, shadowOf(web).getLastLoadedUrl());

        View overlay = view.findViewById(overlayId);
        overlay.setVisibility(View.GONE);
        // Hiding the overlay first proves that onPageStarted is what shows it again.
        client.onPageStarted(web, startUrl, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Cleared just before onPageFinished, so the checks cover only the scripts that finishing
        // a page loads: the ad filter first, and last one that mentions header_search.
        RecordingWebView.loaded.clear();
        client.onPageFinished(web, startUrl);
        List<String> scripts = RecordingWebView.loaded;
        assertEquals(ADFilterTool.getClearAdDivJs(main), scripts.get(0));
        assertEquals(19, scripts.size());
        assertTrue(scripts.get(18).contains("header_search"));
        // A positive delay means the overlay stays up after the finish until the main looper is
        // moved that far; with zero it must already be gone.
        if (hideDelayMs > 0) {
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // idleFor moves the paused main looper's clock forward and runs the tasks due by then,
            // the delayed hide among them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hideDelayMs));
        }
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void homeTabLoadsRoutesAndStripsAds() {
        // Of the three web tabs, only home keeps its overlay up after finishing, for 300 ms.
        webTab(R.id.tab_home, "https://m.cookbook.example/", R.id.container, R.id.rl_loadding, 300);
    }

    @Test
    public void nightTabLoadsRoutesAndStripsAds() {
        webTab(R.id.tab_night, "https://m.cookbook.example/caipu/", R.id.container, R.id.rl_loadding, 0);
    }

    @Test
    public void articleTabLoadsRoutesAndStripsAds() {
        // The article tab uses its own container and overlay ids.
        webTab(R.id.tab_article, "https://m.ixbetec.com/article/", R.id.containers, R.id.rl_loaddings, 0);
    }

    @Test
    public void adFilterScriptNamesEveryListedId() {
        String js = ADFilterTool.getClearAdDivJs(app);
        assertTrue(js.startsWith("javascript:"));
        for (String id : app.getResources().getStringArray(R.array.adBlockDiv)) {
            // JSONArray writes each id as a quoted string, so the quoted form must appear in the
            // script.
            assertTrue(id, js.contains("\"" + id + "\""));
        }
    }

    @Test
    public void linkRowShowsItsPageAndGoesBackFirst() {
        // Row lslsll works without a login and opens its fixed page.
        WebviewOneActivity page = open(profile("0", "0"), R.id.lslsll, WebviewOneActivity.class);
        WebView web = page.mAgentWeb.getWebCreator().getWebView();
        assertEquals("http://db.m.auto.sohu.com/photo", shadowOf(web).getLastLoadedUrl());
        // With history available, back goes back one page and leaves the activity open; without
        // history, back falls through to the default and finishes.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void headerShowsLoginState() {
        View view = profile("0", "0");
        // Logged out, the header shows its login prompt, and a tap on it opens the popup.
        assertEquals("点击登录!", header(view));
        popup(view);
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // Tearing down mid-test lets the next profile call start a fresh activity with new
        // preferences; after destroy, no tab fragment may still be subscribed to EventBus.
        stop();
        for (Fragment fragment : tabs) {
            assertFalse(EventBus.getDefault().isRegistered(fragment));
        }
        view = profile("1", "1");
        // Logged in with logintype "1", the header shows the stored name and avatar URL, and a tap
        // on it opens ComplateInfoActivity, not the popup.
        assertEquals("tom", header(view));
        assertTrue(avatar(view), avatar(view).contains("https://q.example/tom.png"));
        view.findViewById(R.id.loginrl).performClick();
        started(ComplateInfoActivity.class);
        stop();
        view = profile("1", "0");
        assertTrue(avatar(view), avatar(view).contains("res://"));
    }

    @Test
    public void secondLinkRowOpensItsPage() {
        View view = profile("0", "0");
        view.findViewById(R.id.gzscll).performClick();
        // The second fixed link row also works without a login.
        assertEquals("http://db.m.auto.sohu.com/rank/newcar.shtml", started(WebviewOneActivity.class).getStringExtra("url"));
    }

    @Test
    public void noDataRowsNeedALogin() {
        View view = profile("0", "0");
        // Logged out, a no-data row opens the login popup and starts nothing.
        view.findViewById(R.id.rl_tx).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        stop();
        view = profile("1", "0");
        int[] rows = {R.id.jlll, R.id.rl_message, R.id.rl_wdfx, R.id.rl_tx};
        String[] titles = {"记录", "我的消息", "我的攻略", "提醒"};
        for (int i = 0; i < rows.length; i++) {
            // Each row's title extra becomes the MoreNodataActivity title.
            assertEquals(titles[i], open(view, rows[i], MoreNodataActivity.class).getTitle());
        }
    }

    @Test
    public void popupRoutesEachTapAndDismisses() {
        View view = profile("0", "0");
        int[] items = {R.id.registertv, R.id.logintv, R.id.wxdlll, R.id.outsideview};
        // A fresh popup is opened for each item, since every tap must dismiss it.
        for (int item : items) {
            PopupWindow popup = popup(view);
            popup.getContentView().findViewById(item).performClick();
            assertFalse(popup.isShowing());
            if (item == R.id.registertv) {
                started(RegisterActivityss.class);
            } else if (item == R.id.logintv) {
                started(LoginActivityss.class);
            }
        }
        // One tap that is neither register nor login leaves this toast; the two screens that did
        // start were consumed above, so no other start is pending.
        assertEquals("功能还在开发中敬请期待!!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void registerThenLogInShowsTheName() {
        View view = profile("0", "0");
        popup(view).getContentView().findViewById(R.id.registertv).performClick();
        Activity register = Robolectric.buildActivity(RegisterActivityss.class, started(RegisterActivityss.class)).setup().get();
        // The shared form refuses an empty password before submit runs, so the screen stays open.
        submit(register, "amy", "");
        assertFalse(register.isFinishing());
        submit(register, "amy", "secret");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // A second register screen finds the stored password for amy and refuses the name.
        Activity again = Robolectric.buildActivity(RegisterActivityss.class).setup().get();
        submit(again, "amy", "other");
        assertEquals("该用户名已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        popup(view).getContentView().findViewById(R.id.logintv).performClick();
        Activity login = Robolectric.buildActivity(LoginActivityss.class, started(LoginActivityss.class)).setup().get();
        submit(login, "amy", "wrong");
        assertFalse(login.isFinishing());
        // A wrong password changes nothing, so the header still shows the prompt.
        assertEquals("点击登录!", header(view));
        submit(login, "amy", "secret");
        assertTrue(login.isFinishing());
        // The LoginEvent posted on success redraws the header, and logintype "0" marks a local
        // account.
        assertEquals("amy", header(view));
        assertEquals("0", MySharedPreferences.getParam(app, "logintype", ""));
    }

    @Test
    public void qqSignInShowsTheQqAccount() {
        View view = profile("0", "0");
        popup(view).getContentView().findViewById(R.id.qqdlll).performClick();
        // With no qq.nickname set, the sign-in fails, shows a toast and leaves islogin at "0".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("QQ登录失败"));
        assertEquals("0", MySharedPreferences.getParam(app, "islogin", ""));
        System.setProperty("qq.nickname", "小Q");
        System.setProperty("qq.avatar", "https://qzapp.example/q.png");
        // With both properties set, the sign-in completes and stores the nickname, the avatar and
        // logintype "1", and the header shows them at once.
        popup(view).getContentView().findViewById(R.id.qqdlll).performClick();
        assertEquals("小Q", header(view));
        assertTrue(avatar(view), avatar(view).contains("https://qzapp.example/q.png"));
        assertEquals("1", MySharedPreferences.getParam(app, "logintype", ""));
    }

    @Test
    public void completeInfoChangesTheName() {
        View view = profile("1", "0");
        Activity info = open(view, R.id.loginrl, ComplateInfoActivity.class);
        EditText name = info.findViewById(R.id.name_et);
        assertEquals("tom", name.getText().toString());
        // A lone space trims to empty and is refused.
        name.setText(" ");
        info.findViewById(R.id.submit_btn).performClick();
        assertFalse(info.isFinishing());
        name.setText("tommy");
        info.findViewById(R.id.submit_btn).performClick();
        // The LoginEvent from the submit redraws the header with the new name.
        assertEquals("tommy", header(view));
    }

    @Test
    public void settingsLogOut() {
        View view = profile("1", "0");
        Activity settings = open(view, R.id.rl_setup, SettingActivity.class);
        settings.findViewById(R.id.rl_logout).performClick();
        // The LogoutEvent resets the header to the prompt.
        assertEquals("点击登录!", header(view));
        assertTrue(settings.isFinishing());
        Activity again = open(view, R.id.rl_setup, SettingActivity.class);
        again.findViewById(R.id.rl_logout).performClick();
        // islogin is now "0", so a second logout only shows a toast.
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        Activity about = open(profile("0", "0"), R.id.rl_gywom, AboutOurActivity.class);
        // The text joins the app_name string, " v" and the manifest's versionName.
        assertEquals("米香 v1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }

    @Test
    public void feedbackIsKept() {
        View view = profile("0", "0");
        Activity feedback = open(view, R.id.rl_yjfk, FeedBackActivity.class);
        // An empty field is refused, and the screen stays open.
        feedback.findViewById(R.id.submit_btn).performClick();
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("more soups");
        feedback.findViewById(R.id.submit_btn).performClick();
        assertTrue(feedback.isFinishing());
        feedback = open(view, R.id.rl_yjfk, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("less ads");
        feedback.findViewById(R.id.submit_btn).performClick();
        // Entries from two separate screens are joined by a newline, in submit order.
        assertEquals("more soups\nless ads", MySharedPreferences.getParam(app, "feedback", ""));
    }

    @Test
    public void preferencesKeepEachType() {
        MySharedPreferences.setParam(app, "i", 3);
        MySharedPreferences.setParam(app, "b", true);
        MySharedPreferences.setParam(app, "f", 1.5f);
        MySharedPreferences.setParam(app, "l", 7L);
        // Each default's type picks the matching getter, so the boxed values come back unchanged.
        assertEquals(3, MySharedPreferences.getParam(app, "i", 0));
        assertEquals(true, MySharedPreferences.getParam(app, "b", false));
        assertEquals(1.5f, MySharedPreferences.getParam(app, "f", 0f));
        assertEquals(7L, MySharedPreferences.getParam(app, "l", 0L));
        // A key that was never written returns the default given.
        assertEquals("none", MySharedPreferences.getParam(app, "s", "none"));
    }
}
