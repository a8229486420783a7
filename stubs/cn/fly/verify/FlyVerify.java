// Stand-in for MobTech's FlyVerify (carrier one-key sign-in service). No carrier is reached: whether one-key sign-in is
// possible, the SIM's number and its carrier come from settings (system properties flyverify.available, default true;
// flyverify.phone, default 13800138000; flyverify.operator, default CMCC). verify() opens the sign-in page
// (AuthPageActivity), customised by the app's LoginAdapter; its login button hands the VerifyCallback a VerifyResult
// with fresh tokens (the token carries the SIM's number, which the app's server reads back from it as it would from
// the carrier's gateway: "fv1." + base64url(phone) + "." + random). The page stays open after that until
// finishOAuthPage(), unless autoFinishOAuthPage(true).
package cn.fly.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;
import cn.fly.verify.ui.component.LoginAdapter;

import com.mob.MobSDK;

public class FlyVerify {
    /** Code of the failure given when the settings say one-key sign-in is not possible. */
    public static final int CODE_UNAVAILABLE = 6119140;

    private static Class<? extends LoginAdapter> adapterClass;
    static OAuthPageEventCallback.OAuthPageEventResultCallback pageEvents;
    static VerifyCallback verifyCallback;
    static boolean autoFinish;
    static AuthPageActivity page;

    public static void setAdapterClass(Class<? extends LoginAdapter> clazz) {
        adapterClass = clazz;
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        OAuthPageEventCallback.OAuthPageEventResultCallback events = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        callback.initCallback(events);
        pageEvents = events;
    }

    public static void autoFinishOAuthPage(boolean finish) {
        autoFinish = finish;
    }

    public static void preVerify(PreVerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAvailable()) {
                callback.onComplete(null);
            } else {
                callback.onFailure(unavailable());
            }
        });
    }

    public static void verify(VerifyCallback callback) {
        if (!isAvailable()) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(unavailable()));
            return;
        }
        verifyCallback = callback;
        Context context = MobSDK.getContext();
        Intent intent = new Intent(context, AuthPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Activity getAuthPageActivity() {
        return page;
    }

    public static void finishOAuthPage() {
        if (page != null) {
            page.finish();
        }
    }

    static LoginAdapter newAdapter() {
        if (adapterClass == null) {
            return new LoginAdapter();
        }
        try {
            return adapterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login button of a page whose agreement box is ticked: the carrier's answer for this SIM. */
    static VerifyResult newResult() {
        String phone = System.getProperty("flyverify.phone", "13800138000");
        String token = "fv1." + Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + "." + newToken();
        return new VerifyResult(newToken(), token, System.getProperty("flyverify.operator", "CMCC"));
    }

    /** The SIM's number as the page shows it, e.g. 138****8000. */
    static String maskedPhone() {
        String phone = System.getProperty("flyverify.phone", "13800138000");
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static boolean isAvailable() {
        return Boolean.parseBoolean(System.getProperty("flyverify.available", "true"));
    }

    private static VerifyException unavailable() {
        return new VerifyException(CODE_UNAVAILABLE, "当前网络环境不支持本机号码认证", "no carrier verification on this device");
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
