/*
 * Tests the page shown when a password sign-in succeeds for an account without a teacher role.
 * Each test signs in through AccountLoginActivityTest.signIn, which must start NotTeacherActivity,
 * and launches that intent. afterStart prepares before each test and clearStores removes the
 * stored sign-in afterwards, so the parent's session does not carry into other tests.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.afterStart;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.clearStores;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.launch;
import static com.prinetra.yyxyshcool.ui.activity.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the not-teacher page, reached from a parent's password sign-in (J4's not-teacher case). */
@RunWith(RobolectricTestRunner.class)
public class NotTeacherActivityTest {

    @Before
    public void setUp() {
        afterStart();
    }

    @After
    public void tearDown() {
        clearStores();
    }

    @Test
    public void aParentsSignInShowsThePageWhoseOtherPhoneButtonOpensPhoneLoginWithTheAgreementsTicked() {
        // nextStarted fails the test unless this parent's sign-in started NotTeacherActivity.
        AccountLoginActivityTest.signIn("13700137000", "Parent@2024");
        NotTeacherActivity page = launch(NotTeacherActivity.class, nextStarted(NotTeacherActivity.class));
        // UserInstance must mark the signed-in account as one without a teacher role.
        assertTrue(UserInstance.getInstance().isNotTeacherAccount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.arrow_back).getVisibility());
        TextView otherPhone = page.findViewById(R.id.back_to_other_phone);
        assertEquals("返回使用其他手机号", otherPhone.getText().toString());

        // The other-phone link starts PhoneLoginActivity with the agreement already selected, and
        // closes this page.
        otherPhone.performClick();
        Intent phoneLogin = nextStarted(PhoneLoginActivity.class);
        assertTrue(launch(PhoneLoginActivity.class, phoneLogin).findViewById(R.id.agree_or_not).isSelected());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backClosesThePage() {
        AccountLoginActivityTest.signIn("13700137000", "Parent@2024");
        NotTeacherActivity page = launch(NotTeacherActivity.class, nextStarted(NotTeacherActivity.class));
        page.findViewById(R.id.arrow_back).performClick();
        // A 100 ms settle lets the finish from the back arrow take effect.
        StandIn.settle(100);
        assertTrue(page.isFinishing());
    }
}
