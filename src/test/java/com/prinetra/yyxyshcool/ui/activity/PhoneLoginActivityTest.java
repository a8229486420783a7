/*
 * Checks sign-in by SMS code on PhoneLoginActivity against the StandIn backend. Each test starts
 * from the signed-out state that afterStart sets up, and sendCode fills in the phone number,
 * accepts the privacy warning and waits for the four code boxes. StandIn.lastSms then supplies the
 * code the backend sent, and nextStarted checks which activity the app opens next. tearDown clears
 * the shared stores so the next test, or the next test class, starts from a fresh install.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.clearStores;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.agreeToTheWarning;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.assertOpensTheTransPage;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.dialogWith;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.type;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J3: phone code sign-in (PhoneLoginActivity over PhoneLoginPresent) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    @Before
    public void setUp() {
        // Resets StandIn, clears SPUtils and UserInstance, initialises MobSDK and loads the page
        // links, so the sign-in screen has a transPage link to open.
        afterStart();
    }

    @After
    public void tearDown() {
        // SPUtils and UserInstance are singletons that outlive the test, so a sign-in left in them
        // would leak into the next test.
        clearStores();
    }

    @Test
    public void theSmsCodeSignsATeacherInToTheWebPage() {
        // In these tests this number belongs to a teacher account; the next two tests use other
        // numbers for the no-account and parent cases.
        PhoneLoginActivity screen = sendCode("13900139000");
        // typeCode takes one character per box for the four boxes, so the SMS code must have at
        // least four characters.
        typeCode(screen, StandIn.lastSms("13900139000"));
        // nextStarted skips started intents that have no component and waits up to 10 s; the web
        // page must open with the links' transPage as its url extra.
        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
    }

    @Test
    public void aWrongCodeIsShownAndTheBoxesStartAgain() {
        PhoneLoginActivity screen = sendCode("13900139000");
        String code = StandIn.lastSms("13900139000");
        // Keeps the first three digits and adds one to the last modulo 10, so the code is always
        // wrong. For "1234": 4+1=5, giving "1235"; for "1239": (9+1)%10=0, giving "1230". String
        // plus int appends the digit.
        typeCode(screen, code.substring(0, 3) + (code.charAt(3) - '0' + 1) % 10);
        // waitUntil polls for up to 10000 ms, because the check runs through a network reply.
        assertTrue(StandIn.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Checking the first and last boxes shows that all four were cleared for a new try.
        assertEquals("", ((TextView) screen.findViewById(R.id.num1)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.num4)).getText().toString());
    }

    @Test
    public void aPhoneWithoutAccountGetsTheBindPromptAndAParentGoesToTheNotTeacherPage() {
        PhoneLoginActivity unbound = sendCode("13500135000");
        typeCode(unbound, StandIn.lastSms("13500135000"));
        String prompt = "该手机号未绑定账号，可先使用微信登录，再绑定该手机号";
        // Looks through every dialog shown so far for one that is still showing with this text.
        // The instanceof check skips dialogs without a standard message view, and contentEquals
        // also matches styled text.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) instanceof TextView
                && prompt.contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())), 10000));

        // A new screen and a different number in the same test: this account leads to
        // NotTeacherActivity instead of the web page.
        PhoneLoginActivity parent = sendCode("13700137000");
        typeCode(parent, StandIn.lastSms("13700137000"));
        nextStarted(NotTeacherActivity.class);
    }

    /** When the 60 s countdown is over, a new code goes through the picture captcha (SEND_CODE_PLUS). */
    @Test
    public void aResendAfterTheCountdownGoesThroughThePictureCaptcha() throws Exception {
        PhoneLoginActivity screen = sendCode("13900139000");
        // Kept so the resend can be shown to have produced a different code.
        String first = StandIn.lastSms("13900139000");
        // Moves the main looper clock past the 60 s countdown so the send button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.findViewById(R.id.btn_send_code).performClick();
        // Waits for the picture captcha dialog, found by its input field.
        Dialog captcha = dialogWith(R.id.et_verify_code);
        ((EditText) captcha.findViewById(R.id.et_verify_code)).setText(StandIn.lastCaptcha());
        captcha.findViewById(R.id.tv_verify_confirm).performClick();
        // Three signs that the resend finished: the first box has focus, the captcha closed, and
        // the backend logged a new code for the phone.
        assertTrue(StandIn.waitUntil(() -> screen.findViewById(R.id.num1).hasFocus() && !captcha.isShowing()
                && !first.equals(StandIn.lastSms("13900139000")), 10000));
        StandIn.settle(1000); // the SEND_CODE_PLUS reply, with its credential, reaches the screen

        // Only the newest code, sent through the captcha path, has to sign in.
        typeCode(screen, StandIn.lastSms("13900139000"));
        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
    }

    /** The phone typed, "get code", the privacy warning agreed: the code step shows. */
    private static PhoneLoginActivity sendCode(String phone) {
        // setup() runs the activity through create, start and resume, so its views can be used.
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(screen, R.id.input_phone_num, phone);
        // With the agreements unticked, get code first shows the privacy warning;
        // agreeToTheWarning waits for it and taps agree.
        screen.findViewById(R.id.get_verify_code_btn).performClick();
        agreeToTheWarning();
        // The code step becomes visible only after the backend has accepted the send.
        assertTrue(StandIn.waitUntil(() -> screen.findViewById(R.id.ly_verify_code).getVisibility() == View.VISIBLE, 10000));
        return screen;
    }

    /** The credential of the picture just shown, from the stand-in's log (the person reads the picture). */
}
