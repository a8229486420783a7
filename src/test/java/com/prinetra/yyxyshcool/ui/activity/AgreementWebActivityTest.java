/*
 * Walks one PhoneLoginActivity through its agreement links, in order. The protocol sheet's
 * user-agreement link opens AgreementWebActivity on a fixed URL, and the page's back button
 * finishes it. The sheet's agree button then closes the sheet and ticks the agreement box.
 * Finally, with the box unticked again, a WeChat tap raises a warning whose privacy link starts
 * the privacy-policy page. All steps share the one screen and its state, so reordering them
 * changes what each tap meets.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.clearStores;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.dialogWith;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.launch;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.links;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinetra.common_work.constant.HttpConstants;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: the agreement pages, opened from the protocol bottom sheet and the privacy warning of a sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementWebActivityTest {

    @Before
    public void setUp() {
        afterStart();
    }

    @After
    public void tearDown() {
        clearStores();
    }

    @Test
    public void theProtocolSheetAndThePrivacyWarningOpenTheAgreementPages() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // Tapping the still unticked box shows the protocol sheet, which is then looked up by its
        // agree button.
        screen.findViewById(R.id.agree_or_not).performClick();
        Dialog sheet = dialogWith(R.id.dialog_pri_agree);
        tapLink(sheet.findViewById(R.id.dialog_pri_content), "《用户协议》");
        Intent agreement = nextStarted(AgreementWebActivity.class);
        AgreementWebActivity page = launch(AgreementWebActivity.class, agreement);
        // The expected URL is HttpConstants.DOMAIN_AGREEMENT plus the teacher client and
        // agreementType=1. It is read as the shadow WebView's last loaded URL.
        assertEquals(HttpConstants.DOMAIN_AGREEMENT
                        + "/yuyueh5/index.html#/pages/packageLogin/pages/Agreement?client=teacher&agreementType=1",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        // The sheet is still open under the finished agreement page, so its agree button can be
        // clicked directly.
        sheet.findViewById(R.id.dialog_pri_agree).performClick();
        // settle idles the main looper for 100 ms of real time, so the dismissal runs before
        // isShowing is checked.
        StandIn.settle(100);
        assertFalse(sheet.isShowing());
        assertTrue(screen.findViewById(R.id.agree_or_not).isSelected());

        // With the box unticked, the WeChat tap brings up the warning dialog the next line looks
        // up.
        screen.findViewById(R.id.agree_or_not).performClick(); // untick
        screen.findViewById(R.id.wechat).performClick();
        tapLink(dialogWith(R.id.dialog_warn_content).findViewById(R.id.dialog_warn_content), "《隐私政策》");
        // The expected URL comes from links() rather than a constant. It is checked on the KEY_URL
        // extra of the started intent, without launching the page.
        assertEquals(links().get("privacyPolicy").getAsString(),
                nextStarted(AgreementWebActivity.class).getStringExtra("KEY_URL"));
    }
}
