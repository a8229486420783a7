/*
 * Asks the WeChat SDK whether its app is installed and passes the answer to a callback on the
 * calling thread, and rewrites size text with two decimals.
 */
package app.common.core.util;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDKCallback;

import com.prinetra.common_work.constant.Constants;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtil {
    /**
     * Matches an unsigned number with an optional fraction and an optional letter unit, allowing
     * surrounding spaces. " 3.14159 MB " gives "3.14MB" and "512" gives "512.00B", while a minus
     * sign or a comma makes the match fail.
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("^\\s*([0-9]+(?:\\.[0-9]+)?)\\s*([A-Za-z]*)\\s*$");

    private CommonUtil() {
    }

    /**
     * 检查是否安装了微信，结果交给 callback
     */
    public static void checkWechatInstalled(Activity activity, ShareSDKCallback<Boolean> callback) {
        boolean installed = WXAPIFactory.createWXAPI(activity, Constants.WECHAT_APP_ID).isWXAppInstalled();
        callback.callback(installed);
    }

    /**
     * 把 "12.345KB" 这样的大小文字保留两位小数，如 "12.35KB"；空文字为 "0B"，无法识别时原样返回
     */
    public static String formatSize(String size) {
        if (size == null || size.trim().isEmpty()) {
            return "0B";
        }
        Matcher matcher = SIZE_PATTERN.matcher(size);
        if (!matcher.matches()) {
            return size;
        }
        double value = Double.parseDouble(matcher.group(1));
        String unit = matcher.group(2).isEmpty() ? "B" : matcher.group(2);
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, unit);
    }
}
