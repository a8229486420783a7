/*
 * Drives SplashActivity, the launcher screen, through Robolectric against StandIn. It covers the
 * notification permission on a first start, the privacy dialog and its links, the refresh of a
 * stored sign-in, and the error toast when the links request fails. setUp resets StandIn and
 * empties the local stores before each test, so every test starts as a first start. Results are
 * read from the activity started next (nextStarted), from UserInstance and SettingUtils, and from
 * toasts. Replies arrive on network threads, so tests poll with StandIn.waitUntil for up to ten
 * seconds.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.assertOpensTheTransPage;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.clearStores;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.dialogWith;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.links;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.tapLink;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.fly.verify.AuthPageActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.http.HttpSet;
import com.prinetra.yyxyshcool.testing.StandIn;
import com.prinetra.yyxyshcool.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** J1: the start from the launcher activity (SplashActivity), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The Robolectric application; permissions granted on its shadow are already held when an
     * activity checks for them.
     */
    private Application app;

    @Before
    public void setUp() {
        // StandIn is reset and the stores are cleared so that no sign-in, agreement or permission
        // answer from an earlier test carries over.
        StandIn.reset();
        app = RuntimeEnvironment.getApplication();
        clearStores();
    }

    @Test
    public void asksForTheNotificationPermissionOnTheFirstStartOnly() {
        // setup() runs create, start and resume, and the shadow records the permission request the
        // activity makes during them.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);

        // This second launch finds what the first one stored, so getLastRequestedPermission stays
        // null.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
        // dialogWith finds the privacy dialog, which still appears when the permission step is
        // skipped.
        dialogWith(R.id.tv_agree); // and goes on
    }

    @Test
    public void firstStartShowsThePrivacyDialogWithTheLoadedLinksAndAgreeingGoesOnToOneKeySignIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The person answers the permission request first, as on a real first start, and only then
        // is the dialog looked for.
        allowNotifications(splash);
        Dialog privacy = dialogWith(R.id.tv_agree);
        TextView text = privacy.findViewById(R.id.tv_content);

        // Each link starts AgreementWebActivity, passing under KEY_URL the matching entry of the
        // loaded links.
        tapLink(text, "《用户协议》");
        assertEquals(links().get("userAgreement").getAsString(), nextStarted(AgreementWebActivity.class).getStringExtra("KEY_URL"));
        tapLink(text, "《隐私政策》");
        assertEquals(links().get("privacyPolicy").getAsString(), nextStarted(AgreementWebActivity.class).getStringExtra("KEY_URL"));

        // Disagreeing leads to phone sign-in and leaves the agreement flag false.
        privacy.findViewById(R.id.tv_disagree).performClick();
        nextStarted(PhoneLoginActivity.class);
        assertFalse(SettingUtils.INSTANCE.isAgreePrivacy());

        // The next start asks again (the links are kept), and agreeing goes on to the carrier's one-key page.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // dialogWith returns the dialog itself, so the agree button is looked up inside it and
        // clicked.
        dialogWith(R.id.tv_agree).findViewById(R.id.tv_agree).performClick();
        Intent oneKey = nextStarted(AuthPageActivity.class);
        assertTrue(SettingUtils.INSTANCE.isAgreePrivacy());
        // The one-key page is built from the intent it was given, so its own start runs; only
        // after that is the splash expected to be finishing.
        Robolectric.buildActivity(AuthPageActivity.class, oneKey).setup();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aStoredSignInIsRefreshedAtTheStandInAndOpensTheWebPage() {
        // This gives a token pair that StandIn accepts, for user U30003.
        LoginBean before = signInAtStandIn("13900139000", "Teacher@2025", "U30003");
        UserInstance.getInstance().setLoginBean(before);
        // The stored agreement skips the dialog, and the granted permission means the start makes
        // no request.
        SPUtils.getInstance().put("KEY_AGREE_PRIVACY", true); // agreed on an earlier start (SettingUtils' key)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The refresh runs on a network thread. The wait ends once the stored refresh token
        // differs from the one used at sign-in, which shows the refresh reply was saved.
        assertTrue(StandIn.waitUntil(() -> !before.getRefresh_token().equals(UserInstance.getInstance().getRefreshToken()), 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // scheduleTransPageJump waits a second

        assertOpensTheTransPage(nextStarted(WebBrowActivity.class));
        assertTrue(UserInstance.getInstance().isAutoLogin());
        // The refreshed session keeps the chosen user, while the access token has changed.
        assertEquals("U30003", UserInstance.getInstance().getUserInfo().getUserId());
        assertNotEquals(before.getToken(), UserInstance.getInstance().getToken());
    }

    @Test
    public void aRefusedRefreshArrivesAsTheServersCodeAndTheStartGoesToPhoneSignIn() {
        // JsonCallback turns a reply whose code is not success into a BaseException carrying the server's code.
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The refresh endpoint is called directly with an unknown refresh token, to see how a
        // refusal reaches a callback.
        HttpSet.INSTANCE.loginRefreshToken(app, "RT-of-a-session-long-gone", new JsonCallback<JavaBaseBean<LoginBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<LoginBean> bean) {
            }

            @Override
            public void onError(Response<JavaBaseBean<LoginBean>> response) {
                // super.onError is called first, so JsonCallback's own error handling runs as it
                // does in the app.
                super.onError(response);
                error.set(response.getException());
            }
        });
        assertTrue(StandIn.waitUntil(() -> error.get() != null, 10000));
        // getCode returns the code from the reply body as text, which is not the HTTP status.
        assertEquals("2303", ((BaseException) error.get()).getCode());

        // The start with that stored sign-in goes to phone sign-in.
        LoginBean stale = new LoginBean();
        stale.setToken("AT-of-a-session-long-gone");
        stale.setRefresh_token("RT-of-a-session-long-gone");
        UserInstance.getInstance().setLoginBean(stale);
        SPUtils.getInstance().put("KEY_AGREE_PRIVACY", true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        nextStarted(PhoneLoginActivity.class);
    }

    /**
     * The environment chosen in DialogChangeDomain applies from the app's next start, when HttpConstants loads: this
     * test gets a class loader of its own (a distinct sandbox, by instrumenting that package), i.e. a fresh process.
     * The development gateway (http, port 89) is not served by the stand-in, so the links request fails.
     */
    @Test
    @Config(instrumentedPackages = "com.prinetra.common_work.constant")
    public void aFailedLinksRequestShowsTheErrorToast() {
        // The choice is written to the "device" store before SplashActivity is built, so
        // HttpConstants reads it when it loads in this sandbox.
        SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_DEV");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The toast is matched by its exact text. The wait is a poll, because the failure arrives
        // on a network thread.
        assertTrue(StandIn.waitUntil(() -> "接口异常，请重启软件或联系管理员".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No page URLs are stored, because the links request never succeeded.
        assertNull(UserInstance.getInstance().getPageUrlBean());
    }

    // ------------------------------------------------------------------ what a person and the system do

    /** The system's permission dialog of a first start: the person allows it. */
    private void allowNotifications(SplashActivity splash) {
        // The shadow's last recorded request holds the request code and permissions the activity
        // asked with.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The permission is granted on the application first, so later checks find it held. Then
        // the result is delivered with 0, which is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
    }

    // ------------------------------------------------------------------ the stand-in

    /** A password sign-in and the choice of a user, as the sign-in pages make them; its tokens as the app keeps them. */
    private static LoginBean signInAtStandIn(String phone, String password, String userId) {
        // The phoneAndPassword reply carries a loginCredential inside its message object;
        // userType=1 goes in the query.
        JsonObject info = JsonParser.parseString(StandIn.call("POST", "/basic/yyxy/login/phoneAndPassword?phone=" + phone
                + "&password=" + password + "&userType=1")).getAsJsonObject().getAsJsonObject("message");
        // The credential and the chosen userId go to /login/extend, and that reply's message is
        // the session.
        String login = StandIn.call("POST", "/login/extend?userId=" + userId
                + "&loginCredential=" + info.get("loginCredential").getAsString());
        // Gson maps the message object onto LoginBean's fields, giving the same token fields the
        // app stores.
        return new Gson().fromJson(JsonParser.parseString(login).getAsJsonObject().get("message"), LoginBean.class);
    }
}
