/*
 * Holds shared string constants for the app: short lookup keys such as "login" and "phone", a
 * status code, a namespace, a WeChat app id and package name, and flag and storage keys. Apart
 * from the first five, each key's string value is the same as its field name, so a key seen in
 * stored data or a bundle maps straight back to its constant.
 */
package com.prinetra.common_work.constant;

public class Constants {
    public static final String KEY_LOGIN = "login";
    public static final String KEY_THIRD = "third";
    public static final String KEY_PHONE = "phone";
    /**
     * The success code is kept as the string "200", not an int, so a response code must be
     * compared with equals against a string.
     */
    public static final String STATUS_OK = "200";
    public static final String NAME_SPACE = "zhxybasic";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * This is an Android package name, not a URL or key.
     */
    public static final String WECHAT_PKG = "com.tencent.mm";
    public static final String THIRD_ID_CREDENTIAL = "THIRD_ID_CREDENTIAL";
    public static final String PAGE_URL_BEAN = "PAGE_URL_BEAN";
    public static final String BIND_BY_H5_URL = "BIND_BY_H5_URL";
    public static final String CURRENT_PHONE = "CURRENT_PHONE";
    public static final String BUNDLE_KEY_PHONE = "BUNDLE_KEY_PHONE";
    public static final String BUNDLE_KEY_SHOULD_SELECT_PROTOCOL = "BUNDLE_KEY_SHOULD_SELECT_PROTOCOL";
    public static final String KEY_LOGIN_CREDENTIAL = "KEY_LOGIN_CREDENTIAL";
    public static final String LOGIN_BEAN = "LOGIN_BEAN";
    public static final String JPUSH_REGISTRATION_ID = "JPUSH_REGISTRATION_ID";
    public static final String JPUSH_LOGIN_ACCT_ID = "JPUSH_LOGIN_ACCT_ID";
    public static final String H5_ORG_ID = "H5_ORG_ID";

    /**
     * Two separate keys: one for whether one-key login is enabled and one for its tip, so each can
     * be stored and read on its own.
     */
    public static final String ENABLE_ONE_KEY_LOGIN = "ENABLE_ONE_KEY_LOGIN";
    public static final String ENABLE_ONE_KEY_LOGIN_TIP = "ENABLE_ONE_KEY_LOGIN_TIP";

    // SP key
    public static final String SP_KEY_REFRESH_TOKEN = "SP_KEY_REFRESH_TOKEN";

    public static final String KEY_NOT_TEACHER_ACCOUNT = "KEY_NOT_TEACHER_ACCOUNT";

    public static final String KEY_NOTIFICATION_PERM_REQUESTED = "KEY_NOTIFICATION_PERM_REQUESTED";
    public static final String KEY_NOTIFICATION_PERM_DENIED = "KEY_NOTIFICATION_PERM_DENIED";
    public static final String KEY_PRIVACY_STATEMENT = "KEY_PRIVACY_STATEMENT";

    // 是否关注微信
    public static final String KEY_HAVE_FOLLOW_WECHAT_ACCOUNT = "KEY_HAVE_FOLLOW_WECHAT_ACCOUNT";

    /**
     * 是否已展示过缩放提示
     * */
    public static final String KEY_HAVE_SHOW_SCALE_TIP = "KEY_HAVE_SHOW_SCALE_TIP";

}
