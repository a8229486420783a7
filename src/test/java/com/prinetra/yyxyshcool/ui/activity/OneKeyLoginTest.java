/*
 * Tests one-key sign-in from three starts: the splash screen after permissions and the agreement
 * dialog, the one-key entry of PhoneLoginActivity, and OneKeyLoginActivity built directly. Each
 * reaches AuthPageActivity, whose login button leads to the web page, the not-teacher page or
 * phone login; the first tap on it also needs agreeToTheWarning. The system properties
 * flyverify.phone and flyverify.available choose the SIM's number and whether the carrier can
 * verify. They must be set before a screen opens and are cleared, with the stores, after each
 * test.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.clearStores;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.agreeToTheWarning;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.assertOpensTheTransPage;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.dialogWith;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.launch;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.fly.verify.AuthPageActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonParser;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J2: one-key sign-in, on the carrier stand-in (the SIM's number is the setting flyverify.phone) and the backend
 * stand-in: OneKeyLoginMobMgr with LoginMobAdapter's page, and the MVP copy OneKeyLoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    private Application app;

    @Before
    public void setUp() {
        afterStart();
        // Kept so permissions can be granted through the application's shadow.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        clearStores();
        System.clearProperty("flyverify.phone");
        System.clearProperty("flyverify.available");
    }

    @Test
    public void fromTheLauncherATeachersSimSignsInToTheWebPageAndItsPushIdIsSaved() {
        UserInstance.getInstance().setPageUrlBean(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric does not answer permission requests, so the test grants the requested
        // permissions and calls onRequestPermissionsResult itself with a result of 0,
        // PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        // The agreement dialog must be accepted before the one-key page is started.
        dialogWith(R.id.tv_agree).findViewById(R.id.tv_agree).performClick();

        AuthPageActivity page = launch(AuthPageActivity.class, nextStarted(AuthPageActivity.class));
        page.findViewById(R.id.login_btn).performClick();
        agreeToTheWarning();

        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
        // With no SIM number set, the sign-in lands as user U30001.
        assertEquals("U30001", UserInstance.getInstance().getUserInfo().getUserId());
        // Polls StandIn.state for up to 5000 ms until message.pushIds.A20001 holds exactly one
        // push id.
        assertTrue(StandIn.waitUntil(() -> JsonParser.parseString(StandIn.state()).getAsJsonObject()
                .getAsJsonObject("message").getAsJsonObject("pushIds").getAsJsonArray("A20001").size() == 1, 5000));
    }

    @Test
    public void aSimWhoseAccountHasNoTeacherGoesToTheNotTeacherPage() {
        System.setProperty("flyverify.phone", "13700137000");
        openOneKeyPageFromPhoneLogin().findViewById(R.id.login_btn).performClick();
        agreeToTheWarning();
        // A parent's SIM signs in to an account with no teacher role, so nextStarted expects the
        // not-teacher page.
        nextStarted(NotTeacherActivity.class);
    }

    /** A refused sign-in goes to phone login; the sixth in a minute is refused with a wait (2440), which is kept. */
    @Test
    public void refusedSignInsGoToPhoneLoginAndTooManyKeepTheWaitTime() {
        System.setProperty("flyverify.phone", "13600136000"); // no account
        AuthPageActivity page = openOneKeyPageFromPhoneLogin();
        // Six refused taps; the warning appears only on the first, and each refusal must start
        // PhoneLoginActivity.
        for (int attempt = 1; attempt <= 6; attempt++) {
            page.findViewById(R.id.login_btn).performClick();
            if (attempt == 1) agreeToTheWarning();
            nextStarted(PhoneLoginActivity.class);
        }
        // The stored time is compared to now plus 120000 ms with a 5000 ms tolerance; at now =
        // 1,000,000 it must lie between 1,115,000 and 1,125,000.
        long waitUntil = SPUtils.getInstance().getLong("ENABLE_ONE_KEY_LOGIN");
        assertEquals(System.currentTimeMillis() + 120_000, waitUntil, 5_000);
        // The wait tip is both saved and shown as a toast, and the one-key page closes.
        assertEquals("一键登录过于频繁，请120秒后再试", SPUtils.getInstance().getString("ENABLE_ONE_KEY_LOGIN_TIP"));
        assertEquals("一键登录过于频繁，请120秒后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** The MVP copy, as OneKeyBindActivity opens it. */
    @Test
    public void theOneKeyLoginScreenSignsATeacherInToTheWebPage() {
        // Building the screen starts AuthPageActivity straight away, without a tap.
        Robolectric.buildActivity(OneKeyLoginActivity.class).setup();
        AuthPageActivity page = launch(AuthPageActivity.class, nextStarted(AuthPageActivity.class));
        page.findViewById(R.id.login_btn).performClick();
        agreeToTheWarning();
        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
    }

    @Test
    public void whenTheCarrierCannotVerifyTheOneKeyLoginScreenGoesToPhoneLogin() {
        // With the carrier unable to verify, building the screen starts phone login at once, and
        // after a 100 ms settle the screen is finishing.
        System.setProperty("flyverify.available", "false");
        OneKeyLoginActivity screen = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        nextStarted(PhoneLoginActivity.class);
        StandIn.settle(100);
        assertTrue(screen.isFinishing());
    }

    private static AuthPageActivity openOneKeyPageFromPhoneLogin() {
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // The one-key entry on phone login starts the carrier page, which is launched from the
        // intent it started.
        phoneLogin.findViewById(R.id.one_key_login).performClick();
        Intent auth = nextStarted(AuthPageActivity.class);
        return launch(AuthPageActivity.class, auth);
    }
}
