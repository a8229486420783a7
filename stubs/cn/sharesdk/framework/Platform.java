// Stand-in for ShareSDK's platform (third-party sign-in service). No platform server is reached: showUser() fails as
// the real one does when sign-in goes through the platform's app (SSOSetting(false)) and that app is not installed;
// otherwise it answers from settings (system properties sharesdk.<name>.result = complete | cancel | error, default
// complete; sharesdk.<name>.userId, default an id made once for this install; sharesdk.<name>.userName, default
// 微信用户), through the PlatformActionListener on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

import com.mob.MobSDK;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** Package name of the platform's own app, which authorization goes through. */
    protected abstract String getClientPackage();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** True: sign in on the platform's web page; false: through the platform's app. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Signs the user in if needed and reads the user's id and name into getDb(). */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final boolean installed = ssoDisabled || isClientInstalled();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (!installed) {
                l.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " client is not installed"));
                return;
            }
            String prefix = "sharesdk." + getName().toLowerCase() + ".";
            String result = System.getProperty(prefix + "result", "complete");
            if ("cancel".equals(result)) {
                l.onCancel(this, ACTION_USER_INFOR);
            } else if ("error".equals(result)) {
                l.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " authorization failed"));
            } else {
                String userId = System.getProperty(prefix + "userId", installUserId());
                String userName = System.getProperty(prefix + "userName", "微信用户");
                db.save(userId, userName);
                HashMap<String, Object> res = new HashMap<>();
                res.put("openid", userId);
                res.put("nickname", userName);
                l.onComplete(this, ACTION_USER_INFOR, res);
            }
        });
    }

    private boolean isClientInstalled() {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String installUserId() {
        SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("cn.sharesdk.stand_in", Context.MODE_PRIVATE);
        String key = getName() + ".userId";
        String id = prefs.getString(key, null);
        if (id == null) {
            id = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
