/*
 * Tests the three-step forgot-password flow: phone and code request, the four-box code, then the
 * new password pair. StandIn records the SMS codes and picture captchas it sends, so tests read
 * the real code from it or choose one that cannot match. afterStart prepares the app before each
 * test. A screen is either opened from the password sign-in page, by taking the started intent
 * with nextStarted and launching it, or built directly. Waits go through StandIn.waitUntil
 * wherever a view changes only after a backend answer.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.assertOpensTheTransPage;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.dialogWith;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.launch;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.type;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J9: forgot password, opened from the password page, in its three steps against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /** li.laoshi of the stand-in's data. */
    private static final String PHONE = "13900139000";

    @Before
    public void setUp() {
        afterStart();
    }

    @Test
    public void resetsThePasswordWithTheTextedCodeThenSignsInWithIt() {
        // The login screen stays alive through the test, so the new password can be tried on it at
        // the end.
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        ForgetPasswordActivity page = launch(ForgetPasswordActivity.class, nextStarted(ForgetPasswordActivity.class));

        sendCode(page);
        // typeCode fills the four boxes with the code StandIn last sent to this phone.
        typeCode(page, StandIn.lastSms(PHONE));
        // The password fields appear only once the backend accepts the code, so this wait also
        // proves the code was accepted.
        assertTrue(StandIn.waitUntil(page.findViewById(R.id.input_pwd_first)::isShown, 10000));
        assertEquals("您的账号为：li.laoshi", text(page, R.id.tv_account_name));
        type(page, R.id.input_pwd_first, "NewPass@99");
        type(page, R.id.input_pwd_second, "NewPass@99");
        page.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StandIn.waitUntil(() -> "重置密码成功，请登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // 500 ms after the success toast lets the page finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(page.isFinishing());

        // Signing in with the new password on the earlier login screen proves the backend stored
        // it.
        type(login, R.id.input_account, PHONE);
        type(login, R.id.input_password, "NewPass@99");
        login.findViewById(R.id.login_btn).performClick();
        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
    }

    @Test
    public void aWrongCodeOpensTheCodeErrorDialogAndAResendGoesThroughThePictureCaptcha() throws Exception {
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        sendCode(page);
        // Whichever of 0000 and 1111 differs from the real code is typed, so the code can never
        // match.
        typeCode(page, StandIn.lastSms(PHONE).equals("0000") ? "1111" : "0000");
        // Confirming the code-error dialog must empty all four boxes and put the focus back in the
        // first.
        dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        assertEquals("", text(page, R.id.num1) + text(page, R.id.num2) + text(page, R.id.num3) + text(page, R.id.num4));
        assertTrue(page.findViewById(R.id.num1).hasFocus());

        // 61 seconds of looper time lets the resend countdown run out, leaving the plain resend
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", text(page, R.id.btn_send_code));
        page.findViewById(R.id.btn_send_code).performClick();
        // A resend goes through a picture captcha; StandIn.lastCaptcha supplies the text of the
        // picture just shown.
        Dialog captcha = dialogWith(R.id.et_verify_code);
        ((EditText) captcha.findViewById(R.id.et_verify_code)).setText(StandIn.lastCaptcha());
        captcha.findViewById(R.id.tv_verify_confirm).performClick();
        // Once the captcha is accepted, the button label switches to its countdown form, which
        // opens with a parenthesis.
        assertTrue(StandIn.waitUntil(() -> text(page, R.id.btn_send_code).startsWith("重新发送("), 10000));
        typeCode(page, StandIn.lastSms(PHONE));
        assertTrue(StandIn.waitUntil(page.findViewById(R.id.input_pwd_first)::isShown, 10000));
    }

    @Test
    public void anUnknownPhoneAndBadPasswordsStopBeforeTheServer() {
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // An unregistered phone gets a toast from the server, and the code boxes never show.
        type(page, R.id.input_phone_num, "13600136000");
        page.findViewById(R.id.get_verify_code_btn).performClick();
        assertTrue(StandIn.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(page.findViewById(R.id.num1).isShown());

        sendCode(page);
        typeCode(page, StandIn.lastSms(PHONE));
        assertTrue(StandIn.waitUntil(page.findViewById(R.id.input_pwd_first)::isShown, 10000));
        // With only the first password typed, confirm stays disabled.
        type(page, R.id.input_pwd_first, "Short1");
        assertFalse(page.findViewById(R.id.btn_confirm).isEnabled());
        // Two different 6-character passwords give the mismatch toast, so equality is checked
        // before length.
        type(page, R.id.input_pwd_second, "Other1");
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次密码不相同，请重新输入", ShadowToast.getTextOfLatestToast());
        // A matching pair of 6 characters then gives the minimum-length toast.
        type(page, R.id.input_pwd_second, "Short1");
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("密码不得小于8位", ShadowToast.getTextOfLatestToast());
        // Half a second later the page has still not finished, since neither attempt reached the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(page.isFinishing());
    }

    /** The first step: the phone typed, then "get code", until the code boxes show. */
    private static void sendCode(ForgetPasswordActivity page) {
        type(page, R.id.input_phone_num, PHONE);
        // The enabled check shows a typed phone is enough to allow the code request.
        assertTrue(page.findViewById(R.id.get_verify_code_btn).isEnabled());
        page.findViewById(R.id.get_verify_code_btn).performClick();
        assertTrue(StandIn.waitUntil(page.findViewById(R.id.num1)::isShown, 10000));
    }

    /** The credential of the picture just shown, from the stand-in's log (the person reads the picture). */

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
