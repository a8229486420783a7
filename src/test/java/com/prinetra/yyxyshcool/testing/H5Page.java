package com.prinetra.yyxyshcool.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.bean.UserInfoBean;
import com.prinetra.yyxyshcool.http.HttpSet;
import com.prinetra.yyxyshcool.js.TsJavascriptInterface;
import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The H5 page's side of WebBrowActivity: opens the web screen as the app does, hands out the js_yy bridge the page's
 * script calls, and reads what the app answers the page through triggerByNative.
 */
public final class H5Page {
    public static final String INDEX = "https://app.edu-platform.example/web/yuyueh5/index.html#/pages/index/index";

    private static final List<ActivityController<WebBrowActivity>> OPEN = new ArrayList<>();

    private H5Page() {
    }

    /** Starts WebBrowActivity on the index page with the Intent WebBrowActivity.launch builds from a screen. */
    public static WebBrowActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        WebBrowActivity.launch(from, INDEX, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<WebBrowActivity> controller = Robolectric.buildActivity(WebBrowActivity.class, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Closes the pages open() started (call it in @After: a live page keeps receiving the app's EventBus events). */
    public static void closeAll() {
        for (ActivityController<WebBrowActivity> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The object the page's script reaches as window.js_yy. */
    public static TsJavascriptInterface bridge(WebBrowActivity page) {
        return (TsJavascriptInterface) webView(page).getJavascriptInterface("js_yy");
    }

    /**
     * The JSON of the last triggerByNative('...') call the app made on the page, once it is for the given method
     * (waits up to 5 s); null when none came.
     */
    public static JsonObject reply(WebBrowActivity page, String method) {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            JsonObject last = lastReply(page);
            if (last != null && last.has("method") && method.equals(last.get("method").getAsString())) {
                found.set(last);
            }
            return found.get() != null;
        }, 5000);
        return found.get();
    }

    /** The JSON of the last triggerByNative('...') call on the page, or null. */
    public static JsonObject lastReply(WebBrowActivity page) {
        String script = webView(page).getLastEvaluatedJavascript();
        String head = "triggerByNative('";
        if (script == null || !script.contains(head) || !script.endsWith("')")) {
            return null;
        }
        return JsonParser.parseString(script.substring(script.indexOf(head) + head.length(), script.length() - 2))
                .getAsJsonObject();
    }

    /**
     * Signs in with phone and password the way the password screen does (password login, then the login of the
     * chosen user) and keeps the login in UserInstance, so later calls carry its token.
     */
    public static void signIn(String phone, String password, String userId) {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> credential = new AtomicReference<>();
        HttpSet.INSTANCE.accountLogin(app, phone, password, new JsonCallback<JavaBaseBean<UserInfoBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<UserInfoBean> bean) {
                credential.set(bean.getMessage().getLoginCredential());
            }
        });
        if (!StandIn.waitUntil(() -> credential.get() != null, 10000)) {
            throw new IllegalStateException("password login failed for " + phone);
        }
        AtomicReference<LoginBean> login = new AtomicReference<>();
        HttpSet.INSTANCE.gotoLogin(app, userId, credential.get(), new JsonCallback<JavaBaseBean<LoginBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<LoginBean> bean) {
                login.set(bean.getMessage());
            }
        });
        if (!StandIn.waitUntil(() -> login.get() != null, 10000)) {
            throw new IllegalStateException("login of user " + userId + " failed");
        }
        UserInstance.getInstance().setLoginBean(login.get());
    }

    private static ShadowWebView webView(WebBrowActivity page) {
        return shadowOf((android.webkit.WebView) page.mWebView.getView());
    }
}
