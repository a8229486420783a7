/*
 * Tests binding a WeChat user to a phone by SMS code in PhoneBindActivity. setUp turns the carrier
 * off with flyverify.available, so OneKeyBindActivity falls back to PhoneBindActivity, whose
 * intent fallbackOf captures. tearDown clears that property and the WeChat user id, and closes the
 * web pages. wechatCredential, OPEN_ID and confirm are package-visible and shared with
 * OneKeyBindActivityTest. Results are checked in StandIn.state, in the started intents and, when
 * the web page starts the binding, in its accountBinding reply.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.assertOpensTheTransPage;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.dialogWith;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.installWechat;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.launch;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.type;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J10: binding a WeChat user to a phone by SMS code (PhoneBindActivity), reached from the one-key bind page when the
 * carrier cannot verify the SIM.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindActivityTest {

    /**
     * The openId sent to the WeChat sign-in, and the one a successful binding must record for the
     * phone.
     */
    static final String OPEN_ID = "oT3StandInNewWechatUser00001";

    @Before
    public void setUp() {
        afterStart();
        // Every path here passes through OneKeyBindActivity, so the carrier is made unavailable
        // for all tests.
        System.setProperty("flyverify.available", "false");
    }

    @After
    public void tearDown() {
        System.clearProperty("flyverify.available");
        System.clearProperty("sharesdk.wechat.userId");
        H5Page.closeAll();
    }

    @Test
    public void anUnboundPhoneIsBoundByItsCodeAndSignsIn() {
        PhoneBindActivity bind = openFromOneKeyBind(wechatCredential());
        sendCode(bind, "13800138000");
        // Typing the last code StandIn sent completes the binding and signs in without any further
        // tap.
        typeCode(bind, StandIn.lastSms("13800138000"));
        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
        assertTrue(StandIn.state().contains("\"phone\":\"13800138000\",\"wechatOpenId\":\"" + OPEN_ID + "\""));
    }

    @Test
    public void anAlreadyBoundPhoneShowsItsDialogAndAWrongCodeTheCodeErrorDialog() {
        PhoneBindActivity bind = openFromOneKeyBind(wechatCredential());
        // This phone is already bound, so the code request opens a dialog instead of sending a
        // code; cancel clears the phone field.
        type(bind, R.id.input_phone_num, "13900139000");
        bind.findViewById(R.id.get_verify_code_btn).performClick();
        dialogWith(R.id.tv_cancel).findViewById(R.id.tv_cancel).performClick();
        assertEquals("", ((TextView) bind.findViewById(R.id.input_phone_num)).getText().toString());

        type(bind, R.id.input_phone_num, "13900139000");
        // Confirming the same dialog opens phone login with the number passed as BUNDLE_KEY_PHONE.
        bind.findViewById(R.id.get_verify_code_btn).performClick();
        dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        assertEquals("13900139000", nextStarted(PhoneLoginActivity.class).getStringExtra("BUNDLE_KEY_PHONE"));

        // A new credential and screen, so the wrong-code case starts clean.
        PhoneBindActivity again = openFromOneKeyBind(wechatCredential());
        sendCode(again, "13800138000");
        // Whichever of 0000 and 1111 differs from the sent code is typed, so it can never match.
        typeCode(again, StandIn.lastSms("13800138000").equals("0000") ? "1111" : "0000");
        dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        assertEquals("", ((TextView) again.findViewById(R.id.num1)).getText().toString());
        // After the wrong code the phone is still stored with a null wechatOpenId, so nothing was
        // bound.
        assertTrue(StandIn.state().contains("\"phone\":\"13800138000\",\"wechatOpenId\":null"));
    }

    @Test
    public void aBindingStartedByTheH5PageIsAnsweredOnThePage() {
        // WeChat is installed and its user id set, so the accountBinding call can get an openId
        // from WeChat.
        installWechat();
        System.setProperty("sharesdk.wechat.userId", OPEN_ID);
        WebBrowActivity web = H5Page.open();
        H5Page.bridge(web).accountBinding("{\"action\":\"wechat\",\"pageUrl\":\"/pages/mine/bind\"}");
        // The page first asks, in an alert, whether to open WeChat; confirm taps its positive
        // button.
        confirm("是否打开微信app");
        Intent oneKey = nextStarted(OneKeyBindActivity.class);
        // The page's pageUrl reaches the one-key bind page as BIND_BY_H5_URL.
        assertEquals("/pages/mine/bind", oneKey.getStringExtra("BIND_BY_H5_URL"));

        PhoneBindActivity bind = launch(PhoneBindActivity.class, fallbackOf(oneKey));
        sendCode(bind, "13800138000");
        typeCode(bind, StandIn.lastSms("13800138000"));
        // After the code is accepted the web page gets an accountBinding reply echoing its
        // pageUrl, and the bind screen closes.
        JsonObject reply = H5Page.reply(web, "accountBinding");
        assertNotNull(reply);
        assertEquals("/pages/mine/bind", reply.get("pageUrl").getAsString());
        assertTrue(bind.isFinishing());
    }

    /** A third-party credential of a WeChat user that no account has yet (what LOGIN_WECHAT answers). */
    static String wechatCredential() {
        // StandIn answers the WeChat sign-in for this new openId with message.loginCredential,
        // which is returned.
        String reply = StandIn.call("POST", "/yyxy/login/wechat?openId=" + OPEN_ID + "&username=T3");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("message")
                .get("loginCredential").getAsString();
    }

    /** The bind page the one-key bind page opens when the carrier cannot verify the SIM. */
    private static PhoneBindActivity openFromOneKeyBind(String credential) {
        Intent oneKey = new Intent(RuntimeEnvironment.getApplication(), OneKeyBindActivity.class);
        oneKey.putExtra("THIRD_ID_CREDENTIAL", credential);
        return launch(PhoneBindActivity.class, fallbackOf(oneKey));
    }

    private static Intent fallbackOf(Intent oneKey) {
        // With the carrier off, OneKeyBindActivity starts PhoneBindActivity, and that intent is
        // returned for launching.
        launch(OneKeyBindActivity.class, oneKey);
        return nextStarted(PhoneBindActivity.class);
    }

    private static void sendCode(PhoneBindActivity bind, String phone) {
        type(bind, R.id.input_phone_num, phone);
        bind.findViewById(R.id.get_verify_code_btn).performClick();
        // The code boxes show only once the code request succeeds.
        assertTrue(StandIn.waitUntil(bind.findViewById(R.id.num1)::isShown, 10000));
    }

    /** Taps the confirm button of the shown alert with this message. */
    static void confirm(String message) {
        // Waits up to 10000 ms for the alert, since it may show only after other work; then clicks
        // its positive button.
        assertTrue(StandIn.waitUntil(() -> alert(message) != null, 10000));
        alert(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static AlertDialog alert(String message) {
        // The first shown dialog that is an AlertDialog, still showing and with exactly this
        // message wins; null if none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(android.R.id.message);
            if (d instanceof AlertDialog && d.isShowing() && text != null && message.contentEquals(text.getText())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
