package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.clearStores;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.assertOpensTheTransPage;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.type;
import static org.junit.Assert.assertTrue;

import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J4: password sign-in (AccountLoginActivity over AccountLoginPresent) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @Before
    public void setUp() {
        afterStart();
    }

    @After
    public void tearDown() {
        clearStores();
    }

    @Test
    public void aTeachersPasswordSignsInToTheWebPage() {
        signIn("13800138000", "Teacher@2024");
        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
    }

    @Test
    public void aWrongPasswordIsShown() {
        signIn("13800138000", "Teacher@2023");
        // The toast comes only after a network round trip. StandIn.waitUntil therefore idles the
        // main looper for up to 10 s of real time until the latest toast text matches exactly. A
        // false return fails the assert.
        assertTrue(StandIn.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The password page as the one-key page's "password" link opens it; the person types and taps login. */
    static AccountLoginActivity signIn(String phone, String password) {
        // The screen is built with no intent and taken through create, start and resume, so its
        // views exist before typing.
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        type(screen, R.id.input_account, phone);
        type(screen, R.id.input_password, password);
        // The click only sends the request and the method returns at once, so each caller waits
        // for the outcome it checks.
        screen.findViewById(R.id.login_btn).performClick();
        return screen;
    }
}
