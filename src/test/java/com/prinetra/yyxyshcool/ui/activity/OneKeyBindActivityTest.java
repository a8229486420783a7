/*
 * Tests one-key binding of a WeChat user who has no account yet to the SIM's phone number. The SIM
 * number comes from the flyverify.phone system property, set per test before the page opens and
 * cleared afterwards. The credential comes from PhoneBindActivityTest.wechatCredential.
 * openBindPage launches OneKeyBindActivity and then the AuthPageActivity it starts; tests tap that
 * page's bind button and check the started screens, toasts and the binding recorded in
 * StandIn.state.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.PhoneBindActivityTest.OPEN_ID;
import static com.prinetra.yyxyshcool.ui.activity.PhoneBindActivityTest.wechatCredential;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.assertOpensTheTransPage;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.dialogWith;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.launch;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.fly.verify.AuthPageActivity;

import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J11: one-key bind of a WeChat user to the SIM's phone, on the carrier (FlyVerify) stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyBindActivityTest {

    @Before
    public void setUp() {
        afterStart();
    }

    @After
    public void tearDown() {
        System.clearProperty("flyverify.phone");
    }

    @Test
    public void theSimsUnboundPhoneIsBoundAndSignsIn() {
        System.setProperty("flyverify.phone", "13800138000");
        AuthPageActivity page = openBindPage(wechatCredential());
        // The page shows the SIM number masked, with the middle four digits starred.
        assertEquals("138****8000", ((android.widget.TextView) page.findViewById(R.id.phone_pwd)).getText().toString());
        page.findViewById(R.id.bind_btn).performClick();
        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
        // StandIn must now record this phone bound to the test's OPEN_ID.
        assertTrue(StandIn.state().contains("\"phone\":\"13800138000\",\"wechatOpenId\":\"" + OPEN_ID + "\""));
    }

    @Test
    public void aPhoneOfAnotherWechatIsRefusedAndAnUnknownOneIsSentToTheSmsBind() {
        // This phone is already bound to another WeChat user, so binding is refused with a toast
        // and StandIn.state still holds the phone with its original openId.
        System.setProperty("flyverify.phone", "13900139000");
        AuthPageActivity page = openBindPage(wechatCredential());
        page.findViewById(R.id.bind_btn).performClick();
        assertTrue(StandIn.waitUntil(() -> "该手机号已绑定其他微信".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(StandIn.state().contains("\"phone\":\"13900139000\",\"wechatOpenId\":\"oStandInWechatLiLaoshi000001\""));

        System.setProperty("flyverify.phone", "13600136000");
        // A fresh credential for the second attempt.
        String credential = wechatCredential();
        page = openBindPage(credential);
        page.findViewById(R.id.bind_btn).performClick();
        // For a phone without an account the bind opens a dialog; cancelling it leads to the SMS
        // bind screen, which must receive the same credential.
        dialogWith(R.id.tv_cancel).findViewById(R.id.tv_cancel).performClick();
        assertEquals(credential, nextStarted(PhoneBindActivity.class).getStringExtra("THIRD_ID_CREDENTIAL"));
    }

    /** One-key bind as the WeChat sign-in opens it (LoginMobAdapter: the WeChat user has no account yet). */
    private static AuthPageActivity openBindPage(String credential) {
        // The credential travels as the THIRD_ID_CREDENTIAL extra, the same key the SMS bind
        // screen receives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyBindActivity.class);
        intent.putExtra("THIRD_ID_CREDENTIAL", credential);
        launch(OneKeyBindActivity.class, intent);
        return launch(AuthPageActivity.class, nextStarted(AuthPageActivity.class));
    }
}
