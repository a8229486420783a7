/*
 * Checks the change-domain dialog of the sign-in test panel. It first shows that a normal build
 * hides the panel, then marks the package debuggable and opens the dialog on a second screen. One
 * dialog instance is used for two confirms: the test preset, checked in SPUtils("device"),
 * UrlStateUtils and the restart toast, then a custom URL. The second confirm runs on the state the
 * first one left.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.clearStores;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.prinetra.common_work.constant.HttpConstants;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.yyxyshcool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J8: the change-domain dialog of the sign-in pages' test panel, which only a debuggable build shows. Confirming
 * stores the choice under SPUtils("device") and, 1.5 s later, restarts the app and ends the process
 * (System.exit): the test stops before that step, which would end the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeDomainTest {

    @Before
    public void setUp() {
        afterStart();
    }

    @After
    public void tearDown() {
        clearStores();
    }

    @Test
    public void aDebugBuildsTestPanelStoresAPresetOrACustomUrl() {
        // This screen is built before the debuggable flag is set, so the for_test panel must be
        // GONE.
        assertEquals(View.GONE, Robolectric.buildActivity(PhoneLoginActivity.class).setup().get()
                .findViewById(R.id.for_test).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // FLAG_DEBUGGABLE is set on the shadow package manager's mutable package info. Only
        // screens built afterwards see it, hence the second screen below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.for_test).getVisibility());
        screen.findViewById(R.id.cus_set_domain_btn).performClick();
        Dialog dialog = dialogWith(R.id.confirm_btn);
        // test_btn selects the test preset before confirming.
        dialog.findViewById(R.id.test_btn).performClick();
        dialog.findViewById(R.id.confirm_btn).performClick();
        // KEY_URL_STATE holds TAG_TEST, and the next line expects the current domain to resolve to
        // HttpConstants.DOMAIN_TEST.
        assertEquals("TAG_TEST", SPUtils.getInstance("device").getString("KEY_URL_STATE"));
        assertEquals(HttpConstants.DOMAIN_TEST, UrlStateUtils.INSTANCE.getCurrDomains());
        // The toast is the last effect checked; the delayed restart and exit described above are
        // never awaited here.
        assertEquals("即将重启", ShadowToast.getTextOfLatestToast());

        // custom_btn switches the same dialog to the custom choice, whose URL is typed into
        // tip3_2.
        dialog.findViewById(R.id.custom_btn).performClick();
        ((EditText) dialog.findViewById(R.id.tip3_2)).setText("https://h5.school.example/#/login");
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals("https://h5.school.example/#/login", SPUtils.getInstance("device").getString("KEY_CUSTOM_URL"));
        // KEY_URL_STATE still reads TAG_TEST from the first confirm after the custom URL is
        // stored.
        assertEquals("TAG_TEST", SPUtils.getInstance("device").getString("KEY_URL_STATE"));
    }
}
