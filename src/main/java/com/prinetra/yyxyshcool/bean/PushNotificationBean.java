/*
 * Getter-only holder for push notification extras; every field is a string, type included, and
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.prinetra.yyxyshcool.bean;

import androidx.annotation.Keep;

/**
 * 推送通知的附加字段（notificationExtras）
 */
@Keep
public class PushNotificationBean {
    // 1：打开url，2：交给H5处理
    private String type;
    // 转义过的用户信息json
    private String userInfo;
    private String userId;
    private String childId;
    private String url;

    public String getType() {
        return type;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getChildId() {
        return childId;
    }

    public String getUrl() {
        return url;
    }
}
