// Stand-in for JPush's client API (push-server client): init gives this install a registration id (kept across starts)
// and hands it to the app's JPushMessageService.onRegister, as JPush does once it has reached its server; the badge is
// kept locally. PushServerStandIn hands that service notifications.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.List;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.service.JPushMessageService;

public class JPushInterface {
    private static final String PREFS = "cn.jpush.android.stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_INIT_PENDING = "init_pending";
    private static final String KEY_BADGE = "badge_number";

    public static void init(Context context) {
        prefs(context).edit().putBoolean(KEY_INIT_PENDING, true).apply();
        if (JCollectionAuth.getAuth(context)) {
            registerIfPending(context);
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void setBadgeNumber(Context context, int number) {
        prefs(context).edit().putInt(KEY_BADGE, number).apply();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Completes an init that waited for consent: the id is made once, then delivered on the main thread. */
    public static void registerIfPending(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean(KEY_INIT_PENDING, false)) {
            return;
        }
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, "");
        if (registrationId.isEmpty()) {
            registrationId = newRegistrationId();
        }
        prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).putBoolean(KEY_INIT_PENDING, false).apply();
        final Context app = context.getApplicationContext();
        final String id = registrationId;
        new Handler(Looper.getMainLooper()).post(() -> messageService(app).onRegister(app, id));
    }

    /** The app's subclass of JPushMessageService, found the way JPush finds it: by the action it is declared with. */
    static JPushMessageService messageService(Context context) {
        Intent intent = new Intent(JPushMessageService.ACTION_SERVICE_MESSAGE).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) {
            throw new IllegalStateException("No service declared for " + JPushMessageService.ACTION_SERVICE_MESSAGE);
        }
        try {
            return (JPushMessageService) Class.forName(found.get(0).serviceInfo.name, true, context.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newRegistrationId() {
        byte[] bytes = new byte[10];
        new SecureRandom().nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }
}
