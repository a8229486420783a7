package com.prinetra.yyxyshcool.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.ui.activity.AccountLoginActivity;
import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a person does with the app: start it from the launcher, tap texts, sign in with a password; and a fresh install
 * between tests (the app's singletons and blankj SPUtils' cached stores outlive Robolectric's per-test application).
 */
public final class Person {

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private Person() {
    }

    /**
     * First start from the launcher: allows notifications, agrees to the privacy dialog, taps "密码登录" on the one-key
     * sign-in page, signs in with the phone and password, and returns the web page the sign-in opens.
     */
    public static WebBrowActivity signInWithPassword(String phone, String password) {
        Application app = RuntimeEnvironment.getApplication();
        return signInFrom(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), phone, password);
    }

    /** The same, from the given start of SplashActivity (the privacy dialog is agreed to when it shows). */
    public static WebBrowActivity signInFrom(Intent splashIntent, String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity splash = open(splashIntent);
        Intent[] oneKey = new Intent[1];
        StandIn.waitUntil(() -> {
            tap(splash, "同意");
            return (oneKey[0] = nextStarted("cn.fly.verify.AuthPageActivity", 0)) != null;
        }, 15000);
        Activity oneKeyPage = open(oneKey[0]);
        if (!tap(oneKeyPage, "密码登录")) throw new AssertionError("no password sign-in on the one-key page");
        Activity login = open(nextStarted(AccountLoginActivity.class.getName(), 5000));
        ((EditText) login.findViewById(R.id.input_account)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return (WebBrowActivity) open(nextStarted(WebBrowActivity.class.getName(), 15000));
    }

    /** The next started activity of the given class (others started before it are passed over), or null. */
    public static Intent nextStarted(String className, long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        StandIn.waitUntil(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) found[0] = i;
            }
            return found[0] != null;
        }, timeoutMillis);
        return found[0];
    }

    /** Creates, starts and resumes the activity an intent names, as the system does. */
    public static Activity open(Intent intent) {
        if (intent == null) throw new AssertionError("the activity was not started");
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            OPENED.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown view (in a dialog of the activity first) whose text is the given one; false if none shows it. */
    public static boolean tap(Activity activity, String text) {
        View v = find(activity, text);
        if (v == null) return false;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return true;
    }

    /** The shown view with the given text, in the activity's dialogs (newest first) or its window; or null. */
    public static View find(Activity activity, String text) {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) {
            if (d.isShowing() && owner(d) == activity) roots.add(d.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, text);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * A fresh install: destroys the activities opened before, and forgets what the app keeps in static state (blankj
     * SPUtils' stores, UserInstance, the push service's page and waiting params). Call before and after each test.
     */
    public static void freshInstall() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException | Error ignored) {
                // already finished or destroyed
            }
        }
        OPENED.clear();
        try {
            Field stores = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            stores.setAccessible(true);
            ((Map<?, ?>) stores.get(null)).clear();
            Field user = com.prinetra.common_work.userInfo.UserInstance.class.getDeclaredField("instance");
            user.setAccessible(true);
            user.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.prinetra.yyxyshcool.jpush.PushMessageService.webBrowActivity = null;
        com.prinetra.yyxyshcool.jpush.PushMessageService.pendingParams = null;
    }

    /** The activity that a dialog was made in, or null. */
    public static Activity owner(Dialog dialog) {
        android.content.Context c = dialog.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
