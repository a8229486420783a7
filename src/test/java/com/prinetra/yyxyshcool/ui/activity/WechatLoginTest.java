/*
 * Robolectric tests of WeChat sign-in from the carrier one-key page and from the phone-login page,
 * checked by the screen each path starts. setUp prepares the app through SignInScreens and
 * installs WeChat before every test. tearDown clears the stores and the WeChat user property, so
 * each test picks its own WeChat user. With no property set, the user has no account and ends on
 * the bind page. The two ids set in the second test belong to bound accounts and lead to the
 * teacher's web page or the not-teacher page.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.clearStores;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.agreeToTheWarning;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.assertOpensTheTransPage;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.installWechat;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.launch;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fly.verify.AuthPageActivity;

import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J5: WeChat sign-in on the ShareSDK stand-in (the WeChat user is the setting sharesdk.wechat.userId, else one of
 * this install) and LOGIN_WECHAT at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Before
    public void setUp() {
        afterStart();
        installWechat();
    }

    @After
    public void tearDown() {
        clearStores();
        System.clearProperty("sharesdk.wechat.userId");
    }

    @Test
    public void fromTheOneKeyPageAnUnboundWechatUserGoesToTheBindPage() {
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        phoneLogin.findViewById(R.id.one_key_login).performClick();
        // The one-key click only starts AuthPageActivity, so the test launches it from that
        // started intent to be able to click its WeChat button.
        AuthPageActivity page = launch(AuthPageActivity.class, nextStarted(AuthPageActivity.class));
        page.findViewById(R.id.wechat).performClick();
        agreeToTheWarning();

        // An unbound openId gets a "TC" credential from the backend's wechatLogin. The same value
        // must be stored in UserInstance as the login credential, so the bind page and later calls
        // use one credential.
        String credential = nextStarted(OneKeyBindActivity.class).getStringExtra("THIRD_ID_CREDENTIAL");
        assertTrue(credential.startsWith("TC"));
        assertEquals(credential, UserInstance.getInstance().getLoginCredential());
    }

    @Test
    public void fromPhoneLoginABoundTeacherGoesToTheWebPageAndABoundParentToTheNotTeacherPage() {
        // A bound account that has a teacher user, so sign-in continues to WebBrowActivity.
        System.setProperty("sharesdk.wechat.userId", "oStandInWechatLiLaoshi000001");
        wechatOnPhoneLogin();
        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));

        // A bound account whose user is a parent, so the app stops on NotTeacherActivity instead.
        System.setProperty("sharesdk.wechat.userId", "oStandInWechatWangJiazhang01");
        wechatOnPhoneLogin();
        nextStarted(NotTeacherActivity.class);
    }

    /**
     * Builds a new PhoneLoginActivity on every call, so the second sign-in in a test does not
     * reuse the screen the first one left.
     */
    private static void wechatOnPhoneLogin() {
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        phoneLogin.findViewById(R.id.wechat).performClick();
        agreeToTheWarning();
    }
}
