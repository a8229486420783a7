/*
 * Starts ShareSDK authorization for the named platform. showUser triggers the authorization and
 * the user lookup, and the listener gets the outcome.
 */
package app.common.core.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方平台（如微信）授权登录
 */
public final class ThirdLoginUtil {

    private ThirdLoginUtil() {
    }

    /**
     * 拉起平台授权并获取用户信息，结果（平台库中的 userId、userName）通过 listener 返回
     */
    public static void authorize(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is set before showUser so that it receives the result.
        platform.setPlatformActionListener(listener);
        platform.SSOSetting(false);
        platform.showUser(null);
    }
}
