/*
 * Tests WebBrowActivity, the page shown after sign-in, by signing in through Person's password
 * flow and inspecting the Robolectric shadow of the underlying android WebView. It covers the URL
 * loaded and the version offer, and a relaunch when the stored transition page differs from
 * StandIn's links. It also covers the custom URL with its nav bar and back key, and the loading,
 * reload and network-loss overlays. Person.freshInstall runs before and after each test, and
 * StandIn is reset before each, so stored sign-in and settings do not leak between tests.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.Person;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** J13: the web page after sign-in (URL, overlays, nav bar, back key, links refresh, version check, network). */
@RunWith(RobolectricTestRunner.class)
public class WebBrowActivityTest {

    private static final String PHONE = "13900139000";
    private static final String PASSWORD = "Teacher@2025";
    /**
     * This is the transition page in StandIn's links; each test expects the page opened after
     * sign-in to load it.
     */
    private static final String TRANS_PAGE = "https://app.edu-platform.example/web/yuyueh5/index.html#/pages/packageLogin/pages/Trans";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Person.freshInstall();
        StandIn.reset();
    }

    @After
    public void tearDown() {
        Person.freshInstall();
    }

    @Test
    public void signInOpensThePageWithItsUrlAndOffersTheNewerVersion() {
        WebBrowActivity page = Person.signInWithPassword(PHONE, PASSWORD);

        assertEquals(TRANS_PAGE, webView(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.preLoadingForInto.getVisibility());
        // the stand-in publishes 1.1.0 (code 2); this is 1.0 (code 1)
        assertTrue(StandIn.waitUntil(() -> Person.find(page, "发现新版本 1.1.0") != null, 10000));
        // Tapping update starts a view intent. Idling the main looper lets that start be recorded
        // before it is read.
        Person.tap(page, "立即更新");
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The data string is passed as the assertion message, so a failure shows the URL that was
        // started.
        assertTrue(download.getDataString(), download.getDataString().endsWith("/attendance/deviceApk/download/108958482-1.1.0.apk"));
        // the links the page loads again are those the start stored: the page stays
        assertNull(Person.nextStarted(WebBrowActivity.class.getName(), 1000));
        assertFalse(page.isFinishing());
    }

    @Test
    public void changedLinksRelaunchThePageOnTheNewTransitionPage() {
        WebBrowActivity first = Person.signInWithPassword(PHONE, PASSWORD);
        // The Gson round trip builds a separate PageUrlBean, so changing kept does not change the
        // object UserInstance held until it is set back.
        PageUrlBean kept = new Gson().fromJson(new Gson().toJson(UserInstance.getInstance().getPageUrlBean()), PageUrlBean.class);
        kept.setTransPage("https://app.edu-platform.example/web/old/index.html#/Trans");
        UserInstance.getInstance().setPageUrlBean(kept);

        WebBrowActivity.launch(first, kept.getTransPage());
        // Person.open builds the activity from the started intent, so this page loads the old
        // transition address.
        WebBrowActivity stale = (WebBrowActivity) Person.open(Person.nextStarted(WebBrowActivity.class.getName(), 1000));
        // The fresh links differ from the stored ones, so the stale page starts a new
        // WebBrowActivity; this waits up to ten seconds for it.
        Intent relaunch = Person.nextStarted(WebBrowActivity.class.getName(), 10000);

        assertNotNull(relaunch);
        assertTrue(StandIn.waitUntil(stale::isFinishing, 10000));
        assertEquals(TRANS_PAGE, relaunch.getStringExtra("url"));
        assertEquals(TRANS_PAGE, UserInstance.getInstance().getPageUrlBean().getTransPage());
    }

    @Test
    public void customUrlNavBarAndBackKey() {
        WebBrowActivity main = Person.signInWithPassword(PHONE, PASSWORD);
        // without the nav bar the back key is the page's
        main.onBackPressed();
        assertEquals("javascript:triggerGoBackByNative('{\"method\":\"goBack\",\"statusBarHeight\":0,\"webviewHeight\":0}')",
                webView(main).getLastEvaluatedJavascript());
        assertFalse(main.isFinishing());

        // the test panel's custom URL wins over the address the page asks for
        SPUtils.getInstance("device").put("KEY_CUSTOM_URL", "https://dev.example/h5/index.html");
        // Setting showNavButon to "1" asks for the nav bar; the key is spelled as the page sends
        // it.
        H5Page.bridge(main).openUrl("{\"pageUrl\":\"pages/home\",\"path\":\"https://pages.example/notice\",\"showNavButon\":\"1\"}");
        WebBrowActivity detail = (WebBrowActivity) Person.open(Person.nextStarted(WebBrowActivity.class.getName(), 1000));
        ShadowWebView web = webView(detail);
        assertEquals("https://dev.example/h5/index.html", web.getLastLoadedUrl());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutNav).getVisibility());
        // The title the chrome client receives is shown in the nav bar.
        web.getWebChromeClient().onReceivedTitle((android.webkit.WebView) detail.mWebView.getView(), "通知详情");
        assertEquals("通知详情", ((TextView) detail.findViewById(R.id.tvNavTitle)).getText().toString());
        // With two history entries, the first back press goes back once in the WebView. The second
        // press finishes the activity.
        web.pushEntryToHistory("https://dev.example/h5/index.html");
        web.pushEntryToHistory("https://dev.example/h5/next.html");
        detail.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void slowOrFailedLoadsAndALostNetwork() {
        WebBrowActivity page = Person.signInWithPassword(PHONE, PASSWORD);
        android.webkit.WebView view = (android.webkit.WebView) page.mWebView.getView();
        ShadowWebView web = webView(page);

        // A started load shows the loading overlay.
        web.getWebViewClient().onPageStarted(view, TRANS_PAGE, null);
        assertEquals(View.VISIBLE, page.preLoading.getVisibility());
        web.getWebViewClient().onPageFinished(view, TRANS_PAGE);
        // Advancing the looper nine seconds runs what the loading overlay scheduled. After a
        // finished load, both overlays end up hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, page.preLoading.getVisibility());
        assertEquals(View.GONE, page.reloadOverlay.getVisibility());

        // Here the load starts but never finishes, so after the same nine seconds the reload
        // overlay shows in place of the loading one.
        web.getWebViewClient().onPageStarted(view, TRANS_PAGE, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, page.preLoading.getVisibility());
        assertEquals(View.VISIBLE, page.reloadOverlay.getVisibility());
        int reloads = web.getReloadInvocations();
        // The refresh button hides the overlay and reloads exactly once; reloads holds the count
        // from before the click.
        page.findViewById(R.id.reload_overlay_refresh_btn).performClick();
        assertEquals(View.GONE, page.reloadOverlay.getVisibility());
        assertEquals(reloads + 1, web.getReloadInvocations());
        // a page that fails to load gives way to the transition page
        page.mWebView.loadUrl("https://pages.example/notice");
        web.getWebViewClient().onReceivedError(view, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "https://pages.example/notice");
        assertEquals(TRANS_PAGE, web.getLastLoadedUrl());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(1);
        // With no active network and onLost delivered to every registered callback,
        // NetworkErrorActivity starts and is given the current page.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) c.onLost(network);
        Intent error = Person.nextStarted(NetworkErrorActivity.class.getName(), 1000);
        assertEquals(TRANS_PAGE, error.getStringExtra("extra_page_url"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once the network is back, onAvailable triggers a reload. That makes reloads + 2: one
        // reload from the refresh button and one from the network.
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) c.onAvailable(network);
        // Settling lets the work posted by the callback run before the count is read.
        StandIn.settle(100);
        assertEquals(reloads + 2, web.getReloadInvocations());
    }

    /** The system WebView under the X5 WebView, where Robolectric records the page's loads and scripts. */
    private static ShadowWebView webView(WebBrowActivity page) {
        return shadowOf((android.webkit.WebView) page.mWebView.getView());
    }
}
