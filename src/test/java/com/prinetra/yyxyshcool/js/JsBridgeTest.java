/*
 * Exercises the TsJavascriptInterface calls an H5 page makes on a signed-in WebBrowActivity. The
 * answers are read back through H5Page.lastReply, and replyTo keeps only the reply tied to the
 * pageUrl sent in the call. Each test starts from a fresh install with StandIn reset and signs in
 * with one of two accounts, which differ in whether the user follows the official account. It then
 * drives session, navigation, device and cache calls. Started activities are read from the shadow
 * application, and WebView loads from the ShadowWebView beneath the X5 view.
 */
package com.prinetra.yyxyshcool.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsetsController;

import com.google.gson.JsonObject;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.Person;
import com.prinetra.yyxyshcool.testing.StandIn;
import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** J14: the session calls the H5 page makes on js_yy, and what comes back through triggerByNative. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Base of the H5 route URLs that replies point to; TRANS_PAGE is the route that cleaning the
     * cache reloads.
     */
    private static final String LINKS = "https://app.edu-platform.example/web/yuyueh5/index.html#/pages/";
    private static final String TRANS_PAGE = LINKS + "packageLogin/pages/Trans";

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
    public void pageGetsTheSystemInfoAndTheSignedInUser() {
        WebBrowActivity page = Person.signInWithPassword("13900139000", "Teacher@2025");
        TsJavascriptInterface jsYy = H5Page.bridge(page);

        // Each call uses its own pageUrl so that replyTo can tell its reply apart from one left by
        // an earlier call.
        jsYy.getSystemInfo("{\"pageUrl\":\"pages/index\"}");
        JsonObject info = replyTo(page, "pages/index");
        assertEquals("getSystemInfo", info.get("method").getAsString());
        assertEquals("1.0", info.get("version").getAsString());
        assertEquals("1", info.get("isRelease").getAsString());
        // A positive height shows the WebView was laid out by the time signInWithPassword
        // returned.
        assertTrue(info.get("webviewHeight").getAsInt() > 0);

        jsYy.loginSuccess("{\"pageUrl\":\"pages/trans\"}");
        JsonObject user = replyTo(page, "pages/trans");
        assertEquals("loginSuccess", user.get("method").getAsString());
        assertEquals("U30002", user.get("userId").getAsString());
        assertEquals("O1002", user.get("orgId").getAsString());
        assertEquals("13900139000", user.get("phone").getAsString());
        // The reply carries the token the app holds in UserInstance, not a separate copy from the
        // page.
        assertEquals(UserInstance.getInstance().getToken(), user.get("token").getAsString());
        assertTrue(user.get("token").getAsString().startsWith("AT"));
        assertTrue(user.get("loginCredential").getAsString().startsWith("LC"));
        // this account's user does not follow the official account: the page is sent there first
        assertEquals(LINKS + "packageMine/pages/FollowOfficialAccount", user.get("url").getAsString());
    }

    @Test
    public void logoutTakesThePushIdOffAndOpensTheSignInPage() {
        WebBrowActivity page = Person.signInWithPassword("13900139000", "Teacher@2025");
        String id = com.blankj.utilcode.util.SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID");
        // Waits until the id is registered first, so the removal checked after logout is a real
        // change.
        assertTrue(StandIn.waitUntil(() -> pushIdsOf("A20002").contains("\"" + id + "\""), 5000));

        H5Page.bridge(page).logout("{\"pageUrl\":\"pages/mine\"}");
        assertNotNull(replyTo(page, "pages/mine"));
        // Removal also reaches StandIn asynchronously and is polled for up to 5000 ms.
        assertTrue(StandIn.waitUntil(() -> !pushIdsOf("A20002").contains("\"" + id + "\""), 5000));
        Person.open(Person.nextStarted("cn.fly.verify.AuthPageActivity", 5000));
        // Sign-out clears the stored token and finishes the page that called logout.
        assertEquals("", UserInstance.getInstance().getToken());
        assertTrue(page.isFinishing());
    }

    @Test
    public void sessionCallsOfAnAccountThatFollowsTheOfficialAccount() {
        WebBrowActivity page = Person.signInWithPassword("13800138000", "Teacher@2024");
        TsJavascriptInterface jsYy = H5Page.bridge(page);
        jsYy.loginSuccess("{\"pageUrl\":\"pages/trans\"}");
        // For the account that follows, loginSuccess routes to index/index instead of the follow
        // page.
        assertEquals(LINKS + "index/index", replyTo(page, "pages/trans").get("url").getAsString());

        // switchUser replaces the userId, orgId and token of the session; the next loginSuccess
        // reports the new values.
        jsYy.switchUser("{\"pageUrl\":\"pages/mine\",\"userId\":\"U39999\",\"orgId\":\"O1002\",\"token\":\"ATswitched\"}");
        jsYy.loginSuccess("{\"pageUrl\":\"pages/trans2\"}");
        JsonObject user = replyTo(page, "pages/trans2");
        assertEquals("U39999", user.get("userId").getAsString());
        assertEquals("O1002", user.get("orgId").getAsString());
        assertEquals("ATswitched", user.get("token").getAsString());

        jsYy.openUrl("{\"pageUrl\":\"pages/mine\",\"path\":\"https://pages.example/notice\"}");
        // openUrl starts a second WebBrowActivity that loads the path directly with the nav bar
        // hidden.
        WebBrowActivity notice = (WebBrowActivity) Person.open(Person.nextStarted(WebBrowActivity.class.getName(), 1000));
        assertEquals("https://pages.example/notice", webView(notice).getLastLoadedUrl());
        assertEquals(View.GONE, notice.findViewById(com.prinetra.yyxyshcool.R.id.layoutNav).getVisibility());
        // popViewController finishes only the page it is called on; the page underneath stays.
        H5Page.bridge(notice).popViewController("{\"pageUrl\":\"pages/notice\"}");
        assertTrue(notice.isFinishing());
        assertFalse(page.isFinishing());

        // closeApp on the first page finishes it as well.
        jsYy.closeApp("{\"pageUrl\":\"pages/mine\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void deviceAndPageCalls() throws Exception {
        WebBrowActivity page = Person.signInWithPassword("13900139000", "Teacher@2025");
        TsJavascriptInterface jsYy = H5Page.bridge(page);

        jsYy.renderFinish("{\"pageUrl\":\"pages/index\"}");
        // renderFinish hides the preLoadingForInto view that covers the page while it loads.
        assertEquals(View.GONE, page.preLoadingForInto.getVisibility());
        jsYy.changeStatusBarBgColor("{\"pageUrl\":\"pages/bar\",\"color\":\"#10BDFF\"}");
        assertEquals(Color.parseColor("#10BDFF"), page.getWindow().getStatusBarColor());
        assertNotNull(replyTo(page, "pages/bar"));
        // The value dark sets APPEARANCE_LIGHT_STATUS_BARS (dark icons) and light clears it. Only
        // that bit is masked, so the other appearance flags do not affect the check.
        jsYy.changeStatusBarStyle("{\"pageUrl\":\"pages/bar\",\"status\":\"dark\"}");
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                page.getWindow().getInsetsController().getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        jsYy.changeStatusBarStyle("{\"pageUrl\":\"pages/bar\",\"status\":\"light\"}");
        assertEquals(0, page.getWindow().getInsetsController().getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);

        // CALL_PHONE is granted first so that phoneCall can start ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        jsYy.phoneCall("{\"pageUrl\":\"pages/call\",\"phone\":\"02088886666\"}");
        assertStarted(Intent.ACTION_CALL, "tel:02088886666");
        assertNotNull(replyTo(page, "pages/call"));
        // takePhone takes a bare number, not JSON, and opens the dialer with ACTION_DIAL.
        jsYy.takePhone("02088886666");
        assertStarted(Intent.ACTION_DIAL, "tel:02088886666");

        // with no SMS app nothing opens; with one the message is handed to it
        jsYy.sendMessage("{\"pageUrl\":\"pages/sms1\",\"phone\":\"13900139000\",\"text\":\"明天家长会\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(replyTo(page, "pages/sms1"));
        // Registers an activity with a SENDTO filter for the smsto scheme, which makes the second
        // sendMessage resolvable.
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("smsto");
        sms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.sms", "com.example.sms.Compose"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.sms", "com.example.sms.Compose"), sms);
        jsYy.sendMessage("{\"pageUrl\":\"pages/sms2\",\"phone\":\"13900139000\",\"text\":\"明天家长会\"}");
        Intent message = assertStarted(Intent.ACTION_SENDTO, "smsto:13900139000");
        // The message body travels in the sms_body extra of the SENDTO intent.
        assertEquals("明天家长会", message.getStringExtra("sms_body"));
        assertNotNull(replyTo(page, "pages/sms2"));

        // previewDocument loads the file URL in the current WebView rather than starting another
        // activity.
        jsYy.previewDocument("{\"pageUrl\":\"pages/doc\",\"fileUrl\":\"https://files.example/plan.pdf\"}");
        assertEquals("https://files.example/plan.pdf", webView(page).getLastLoadedUrl());
        assertNotNull(replyTo(page, "pages/doc"));
        // A fileUrl without a scheme is opened as an https URL in an ACTION_VIEW activity.
        jsYy.downloadDocument("{\"pageUrl\":\"pages/doc\",\"fileUrl\":\"files.example/plan.pdf\"}");
        assertStarted(Intent.ACTION_VIEW, "https://files.example/plan.pdf");

        // cachesAction (J13): the cache's size, then cleaning it reloads the transition page
        Files.write(new File(app.getCacheDir(), "page.bin").toPath(), new byte[5000]);
        jsYy.cachesAction("{\"pageUrl\":\"pages/set\",\"action\":\"calculate\"}");
        // 5000 bytes divided by 1024 is 4.8828 KB, which is shown to two decimals as 4.88KB.
        assertEquals("4.88KB", replyTo(page, "pages/set").get("cacheSize").getAsString());
        jsYy.cachesAction("{\"pageUrl\":\"pages/set2\",\"action\":\"clean\"}");
        // Cleaning finishes on the main looper, so a second of looper time runs before the reply
        // and the reload are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.00B", replyTo(page, "pages/set2").get("cacheSize").getAsString());
        assertEquals(TRANS_PAGE, webView(page).getLastLoadedUrl());
        // After the reload the WebView history is cleared as well.
        assertTrue(webView(page).wasClearHistoryCalled());
    }

    private Intent assertStarted(String action, String data) {
        // Each check consumes the next started intent, so calls have to be checked in the order
        // they start activities.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(action + " not started", started);
        assertEquals(action, started.getAction());
        assertEquals(Uri.parse(data), started.getData());
        return started;
    }

    /** The system WebView under the X5 WebView, where Robolectric records the page's loads and scripts. */
    private static ShadowWebView webView(WebBrowActivity page) {
        return shadowOf((android.webkit.WebView) page.mWebView.getView());
    }

    /** The page's last reply, when it answers the call made from the given pageUrl; else null. */
    private static JsonObject replyTo(WebBrowActivity page, String pageUrl) {
        JsonObject reply = H5Page.lastReply(page);
        // The reply must carry a pageUrl equal to the given one; a missing field or a reply to
        // another call yields null.
        return reply != null && reply.has("pageUrl") && pageUrl.equals(reply.get("pageUrl").getAsString()) ? reply : null;
    }

    /** The push registration ids the stand-in keeps for the account. */
    private static String pushIdsOf(String loginAcctId) {
        // StandIn.state() holds message.pushIds, which maps each account id to its registration
        // ids; toString renders them with each id in quotes.
        return com.google.gson.JsonParser.parseString(StandIn.state()).getAsJsonObject().getAsJsonObject("message")
                .getAsJsonObject("pushIds").getAsJsonArray(loginAcctId).toString();
    }
}
