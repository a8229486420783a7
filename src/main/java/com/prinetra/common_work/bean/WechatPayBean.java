/*
 * Holds the WeChat pay parameters read from an order's detail JSON and exposes each one through a
 * getter, with no setters.
 */
package com.prinetra.common_work.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters of an order.
 */
public class WechatPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonce_str;
    /**
     * "package" is a Java keyword, so the field takes another name and Gson maps the JSON key
     * "package" onto it through this annotation.
     */
    @SerializedName("package")
    private String packageX;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
