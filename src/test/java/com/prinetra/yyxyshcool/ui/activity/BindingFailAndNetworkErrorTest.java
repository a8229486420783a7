/*
 * Covers two pages the web screen leads to: BindingFailActivity, when the WeChat user set in
 * system properties cannot be bound, and NetworkErrorActivity, when the network is reported lost.
 * The WeChat test calls the page's js_yy bridge directly and confirms the dialog that follows. The
 * network test fakes connectivity with setNetwork, which updates the shadow ConnectivityManager
 * and then calls every registered callback. tearDown clears the properties and closes the H5
 * pages, since a live page keeps receiving EventBus events.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.installWechat;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.launch;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J12: the binding-failed page and the network-error page, both opened by the web page. */
@RunWith(RobolectricTestRunner.class)
public class BindingFailAndNetworkErrorTest {

    @Before
    public void setUp() {
        afterStart();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide and outlive the test, so without this the next test would
        // see the same WeChat user.
        System.clearProperty("sharesdk.wechat.userId");
        System.clearProperty("sharesdk.wechat.userName");
        H5Page.closeAll();
    }

    @Test
    public void aWechatUserWhoHasAnAccountCannotBeBoundAndIsNamed() {
        installWechat();
        System.setProperty("sharesdk.wechat.userId", "oStandInWechatLiLaoshi000001");
        // The nickname set here is the one the fail page is expected to display.
        System.setProperty("sharesdk.wechat.userName", "李老师的微信");
        WebBrowActivity web = H5Page.open();
        // The bridge method is called as the page's script would call it, with JSON asking for a
        // WeChat binding from the bind page.
        H5Page.bridge(web).accountBinding("{\"action\":\"wechat\",\"pageUrl\":\"/pages/mine/bind\"}");
        PhoneBindActivityTest.confirm("是否打开微信app");

        // The next started BindingFailActivity is launched from its own intent, so it gets the
        // extras the app put there.
        BindingFailActivity fail = launch(BindingFailActivity.class, nextStarted(BindingFailActivity.class));
        assertEquals("李老师的微信", ((TextView) fail.findViewById(R.id.wechat_name)).getText().toString());
        fail.findViewById(R.id.btn_confirm).performClick();
        // Confirm is expected to finish the fail page rather than open another screen.
        assertTrue(fail.isFinishing());
    }

    @Test
    public void aDroppedNetworkOpensTheErrorPageWhoseRefreshWaitsForTheNetwork() {
        // A web page must be open, since the test expects it to react to the drop and start the
        // error page.
        H5Page.open();
        setNetwork(false);
        Intent intent = nextStarted(NetworkErrorActivity.class);
        // The error page's intent carries the URL that was shown, here H5Page.INDEX; the test
        // reuses this intent later.
        assertEquals(H5Page.INDEX, intent.getStringExtra("extra_page_url"));
        NetworkErrorActivity error = launch(NetworkErrorActivity.class, intent);

        error.findViewById(R.id.refreshBtn).performClick();
        // The toast may be posted late, so the looper is idled up to 5 s until any toast exists.
        assertTrue(StandIn.waitUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        // The text is read from the android.R.id.message TextView inside the toast's view.
        assertEquals("网络未连接，请检查网络设置", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
        assertFalse(error.isFinishing());

        setNetwork(true);
        error.findViewById(R.id.refreshBtn).performClick();
        // Back online, refresh finishes the error page. Because the web page is still open, no
        // activity is started, so getNextStartedActivity returns null.
        assertTrue(error.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // with no web page left, refresh opens the page that was shown
        H5Page.closeAll();
        // After closeAll, the same intent opens a second error page with no web page behind it.
        NetworkErrorActivity alone = launch(NetworkErrorActivity.class, intent);
        alone.findViewById(R.id.refreshBtn).performClick();
        // The WebBrowActivity it starts carries the shown URL in its "url" extra.
        assertEquals(H5Page.INDEX, nextStarted(WebBrowActivity.class).getStringExtra("url"));
    }

    /** The network goes down or comes back, as the system reports it to the registered callbacks. */
    private static void setNetwork(boolean connected) {
        // Both the active NetworkInfo and the callbacks are changed, so code that polls the state
        // and code that listens see the same network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, TYPE_WIFI, subtype 0, available true, and the
        // coarse state, all matching the connected flag.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (connected) {
                // The gain and the loss both use a Network with id 1, so listeners see one network
                // coming and going.
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
        // Idles the main looper for 100 ms, so work posted by the callbacks runs before the caller
        // checks anything.
        StandIn.settle(100);
    }

}
