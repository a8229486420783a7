package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mob.MobSDK;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the sign-in screen tests do around the app: the state a start leaves, and a person's taps and reading. */
final class SignInScreens {

    private SignInScreens() {
    }

    /** The stand-in's page links, as the app has them after its start (GET_LINKS on the splash screen). */
    static JsonObject links() {
        return JsonParser.parseString(StandIn.call("GET", "/basic/yyxy/getLinks?userType=1"))
                .getAsJsonObject().getAsJsonObject("message");
    }

    /**
     * Signed out, with the links loaded: where the splash screen leaves the app before a sign-in page. The app's
     * singletons outlive a test (SPUtils keeps its stores, MobSDK its context), so a fresh install's state is set.
     */
    static void afterStart() {
        StandIn.reset();
        clearStores();
        MobSDK.init(RuntimeEnvironment.getApplication());
        UserInstance.getInstance().setPageUrlBean(new Gson().fromJson(links(), PageUrlBean.class));
    }

    /** Leaves a fresh install for the next test (the next test class too). */
    static void clearStores() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance("device").clear();
        UserInstance.getInstance().logout();
        UserInstance.getInstance().setPageUrlBean(null);
    }

    /** The next activity of the app that is started (waiting for the network), which must be the given one. */
    static Intent nextStarted(Class<?> activity) {
        Intent[] next = new Intent[1];
        assertTrue("nothing started, expected " + activity.getSimpleName(), StandIn.waitUntil(() -> {
            while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && next[0].getComponent() == null) { }
            return next[0] != null;
        }, 10000));
        Intent intent = next[0];
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The shown dialog (or popup) holding the view, once it shows. */
    static Dialog dialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog shows the view", StandIn.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** The privacy warning of a sign-in page whose agreements are not ticked: the person agrees. */
    static void agreeToTheWarning() {
        dialogWith(R.id.dialog_warn_agree).findViewById(R.id.dialog_warn_agree).performClick();
    }

    /** A tap on a link in a text. */
    static void tapLink(TextView text, String link) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(link);
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }

    static void type(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    /** The four code boxes of view_verify_code, typed one digit after the other. */
    static void typeCode(Activity activity, String code) {
        int[] boxes = {R.id.num1, R.id.num2, R.id.num3, R.id.num4};
        for (int i = 0; i < boxes.length; i++) type(activity, boxes[i], code.substring(i, i + 1));
    }

    /** WeChat is installed on the device (ShareSDK signs in through it). */
    static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    static void assertOpensTheTransPage(Intent web) {
        assertNotNull(web);
        assertEquals(links().get("transPage").getAsString(), web.getStringExtra("url"));
    }
}
