// Stand-in for JCore's collection-consent switch (push-server client): while it is off, JPushInterface.init registers
// nothing; turning it on completes a pending init.
package cn.jiguang.api.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JCollectionAuth {
    private static final String KEY_AUTH = "collection_auth";

    public static void setAuth(Context context, boolean auth) {
        JPushInterface.prefs(context).edit().putBoolean(KEY_AUTH, auth).apply();
        if (auth) {
            JPushInterface.registerIfPending(context);
        }
    }

    public static boolean getAuth(Context context) {
        return JPushInterface.prefs(context).getBoolean(KEY_AUTH, true);
    }
}
