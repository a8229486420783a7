/*
 * Robolectric tests that call the web page's bridge for WeChat share and WeChat account binding,
 * then check the JSON the page gets back and which screen the app starts. The share test runs with
 * no WeChat installed. The binding test first runs without WeChat, then installs it, then picks a
 * WeChat user that is already bound, and expects a different result at each stage. Each test
 * starts from StandIn.reset(). Each ends by closing the pages through H5Page.closeAll() and
 * clearing the sharesdk.wechat.userId property, so a WeChat user chosen in one test cannot carry
 * into the next.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;
import com.prinetra.yyxyshcool.testing.Answer;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.Person;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J18: WeChat calls of the page, on a phone without WeChat (the SDK is the real one) or with the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebWechatTest {

    @Before
    public void setUp() {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        H5Page.closeAll();
        System.clearProperty("sharesdk.wechat.userId");
    }

    @Test
    public void aShareWithoutWechatAnswersThePageAndOpensNothing() {
        WebBrowActivity page = H5Page.open();
        // Drains the activities already started while the page opened. The null check at the end
        // then sees only what the share itself would start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        H5Page.bridge(page).shareWechatH5("{\"pageUrl\":\"notice\",\"action\":\"share\",\"title\":\"通知\",\"text\":\"明天春游\",\"shareUrl\":\"https://app.example/n/1\"}");
        StandIn.settle(300);

        JsonObject reply = H5Page.lastReply(page);
        assertEquals("notice", reply.get("pageUrl").getAsString());
        assertEquals("share", reply.get("action").getAsString());
        // Nothing has installed com.tencent.mm in this test, so the share must answer the page and
        // start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void accountBindingGoesToOneKeyBindForANewWechatAndToBindingFailedForABoundOne() {
        Application app = RuntimeEnvironment.getApplication();
        WebBrowActivity page = H5Page.open();
        // The first binding runs before WeChat is installed, so authorisation fails with a toast
        // and no bind page opens.
        bindWechat(page);
        StandIn.settle(500);
        assertEquals("授权失败，请重试", Answer.toast());
        assertNull(Person.nextStarted(OneKeyBindActivity.class.getName(), 100));

        // Registers a package named com.tencent.mm with Robolectric's package manager, so the app
        // now finds WeChat installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        bindWechat(page);
        // No WeChat user is set yet, so this openId has no account. The backend's wechatLogin then
        // answers with a third-party credential whose id starts with "TC", which is why the first
        // character is checked against 'T'. BIND_BY_H5_URL carries the pageUrl "settings" sent by
        // bindWechat.
        Intent bind = Person.nextStarted(OneKeyBindActivity.class.getName(), 10000);
        assertEquals("settings", bind.getStringExtra("BIND_BY_H5_URL"));
        assertEquals('T', bind.getStringExtra("THIRD_ID_CREDENTIAL").charAt(0));

        // This openId belongs to a WeChat user that already has an account. The same id is the
        // bound teacher in WechatLoginTest. Binding it again therefore has to end on
        // BindingFailActivity.
        System.setProperty("sharesdk.wechat.userId", "oStandInWechatLiLaoshi000001");
        bindWechat(page);
        Intent fail = Person.nextStarted(BindingFailActivity.class.getName(), 10000);
        assertEquals("微信用户", fail.getStringExtra("wechatName"));
    }

    /**
     * Needs accountBinding to show an AlertDialog. The cast or the button lookup fails if the
     * latest dialog is something else or there is none. Clicking the positive button is what lets
     * the binding go ahead.
     */
    private static void bindWechat(WebBrowActivity page) {
        H5Page.bridge(page).accountBinding("{\"pageUrl\":\"settings\",\"action\":\"wechat\"}");
        StandIn.settle(200);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
