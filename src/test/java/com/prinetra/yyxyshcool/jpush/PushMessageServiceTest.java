/*
 * Checks the push path end to end against StandIn. A password sign-in stores the JPush
 * registration id under JPUSH_REGISTRATION_ID and registers it for the account. Tapping a
 * notification then starts WebBrowActivity. setUp and tearDown both return to a fresh install, so
 * no session or pending push carries from one test to the next. A type 1 payload becomes a URL
 * with an h5token. A type 2 payload is handed to the page as a query string: at once when signed
 * in, or kept in PushMessageService.pendingParams until the next sign-in.
 */
package com.prinetra.yyxyshcool.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.Person;
import com.prinetra.yyxyshcool.testing.StandIn;
import com.prinetra.yyxyshcool.ui.activity.SplashActivity;
import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.PushServerStandIn;

/** J24: the push registration id reaches the stand-in on sign-in, and a tapped notification reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {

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
    public void signInSendsTheRegistrationIdAndATapOpensTheNotifiedPage() {
        Person.signInWithPassword("13900139000", "Teacher@2025");
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        assertEquals(id, SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"));
        // Registration reaches StandIn asynchronously, so the test polls for up to 5000 ms. The id
        // is matched together with its surrounding quotes, so a longer id that contains it does
        // not count.
        assertTrue(StandIn.waitUntil(() -> pushIdsOf("A20002").contains("\"" + id + "\""), 5000));

        // userInfo is itself a JSON string nested inside the payload, hence the doubled escaping
        // of its quotes.
        PushServerStandIn.openNotification(app, "{\"type\":\"1\",\"url\":\"https://pages.example/leave\",\"userId\":\"U30002\","
                + "\"childId\":\"stu100201\",\"userInfo\":\"{\\\"name\\\":\\\"陈小雨\\\"}\"}");
        Intent open = Person.nextStarted(WebBrowActivity.class.getName(), 1000);
        // The expected h5token joins, with ~~ in this order: the userId, the current token, the
        // percent-encoded userInfo JSON, the childId, the role Parent and the source push.
        assertEquals("https://pages.example/leave?h5token=U30002~~" + UserInstance.getInstance().getToken()
                + "~~{%22name%22:%22%E9%99%88%E5%B0%8F%E9%9B%A8%22}~~stu100201~~Parent~~push", open.getStringExtra("url"));
    }

    @Test
    public void typeTwoTapReachesThePageNowOrOnceSignedInAgain() {
        WebBrowActivity page = Person.signInWithPassword("13900139000", "Teacher@2025");
        PushServerStandIn.openNotification(app, "{\"type\":\"2\",\"noticeId\":\"N7\",\"kind\":\"leave\"}");
        Intent front = Person.nextStarted(WebBrowActivity.class.getName(), 1000);
        // While signed in, the tap brings the existing page to the front with exactly SINGLE_TOP
        // and CLEAR_TOP, rather than creating a new page.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, front.getFlags());
        // Compared as sets, so the order of the key=value pairs in the reply does not matter.
        assertEquals(params("type=2", "noticeId=N7", "kind=leave"), params(H5Page.reply(page, "push")));

        // signed out: the app starts, and the page gets the params when it asks after the next sign-in (once)
        H5Page.bridge(page).logout("{\"pageUrl\":\"pages/mine\"}");
        // Logout starts the one-key auth page; opening it leaves the app signed out before the
        // next tap.
        Person.open(Person.nextStarted("cn.fly.verify.AuthPageActivity", 5000));
        PushServerStandIn.openNotification(app, "{\"type\":\"2\",\"noticeId\":\"N8\"}");
        // When signed out, the same kind of tap starts SplashActivity instead of reaching a page.
        Intent splash = Person.nextStarted(SplashActivity.class.getName(), 1000);
        assertNotNull(splash);
        WebBrowActivity again = Person.signInFrom(splash, "13900139000", "Teacher@2025");
        H5Page.bridge(again).getPushParam("{\"pageUrl\":\"pages/index\"}");
        JsonObject reply = H5Page.reply(again, "push");
        assertEquals(params("type=2", "noticeId=N8"), params(reply));
        // A getSystemInfo reply is placed between the two getPushParam calls. If the second
        // getPushParam answered, it would replace that reply, so a last method of getSystemInfo
        // shows the params were delivered only once.
        H5Page.bridge(again).getSystemInfo("{\"pageUrl\":\"pages/index\"}");
        H5Page.bridge(again).getPushParam("{\"pageUrl\":\"pages/index\"}");
        assertEquals("getSystemInfo", H5Page.lastReply(again).get("method").getAsString());
    }

    @Test
    public void aTypeTwoTapWithQuotesInAValueIsKeptForTheNextSignIn() {
        PushServerStandIn.openNotification(app, "{\"type\":\"2\",\"noticeId\":\"N9\",\"title\":\"say \\\"hi\\\"\"}");

        assertNotNull(Person.nextStarted(SplashActivity.class.getName(), 1000));
        // The escaped quotes of the payload value come through unescaped in the pending query
        // string.
        assertEquals(params("type=2", "noticeId=N9", "title=say \"hi\""), params(PushMessageService.pendingParams.split("&")));
    }

    private static HashSet<String> params(String... pairs) {
        return new HashSet<>(Arrays.asList(pairs));
    }

    private static HashSet<String> params(JsonObject pushReply) {
        // The reply's param field holds the &-joined pairs, split here into a set.
        return params(pushReply.get("param").getAsString().split("&"));
    }

    /** The push registration ids the stand-in keeps for the account. */
    private static String pushIdsOf(String loginAcctId) {
        // StandIn.state() is JSON whose message.pushIds maps each account id to an array of
        // registration ids; toString renders it with each id in quotes.
        return com.google.gson.JsonParser.parseString(StandIn.state()).getAsJsonObject().getAsJsonObject("message")
                .getAsJsonObject("pushIds").getAsJsonArray(loginAcctId).toString();
    }
}
