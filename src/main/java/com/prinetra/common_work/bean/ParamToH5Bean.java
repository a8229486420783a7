/*
 * Holds the values the native side sends back to a web page, kept in private fields behind plain
 * getters and setters. Most values are Strings that stay null until set, while statusBarHeight and
 * webviewHeight are ints that read as 0 when never set, so zero cannot be told apart from missing.
 * A caller fills only the fields a given reply needs, and userArr carries a list of FaceStuInfo
 * entries alongside the scalar values.
 */
package com.prinetra.common_work.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Without this, shrinking would be free to drop or rename the private fields, which no code in
 * this class reads except through the accessors.
 */
@Keep
public class ParamToH5Bean {
    private String loginCredential;
    private String action;
    private String pageUrl;
    private String fileId;
    private String isVerifyPass;

    private String status;
    private String phone;
    private String userId;
    private String token;

    /**
     * isRelease and granted, like isVerifyPass above, hold text rather than booleans, so null,
     * empty and any other string are all possible.
     */
    private String isRelease;
    private String granted;

    private String images;
    private String method;
    private String param;
    private String base64Str;
    private String name;
    /**
     * The two face feature fields are independent strings, and setting one leaves the other as it
     * was.
     */
    private String arcfaceFeature;
    private String julonfaceFeature;

    private String text;
    private String progress;

    private String version;
    private String orgId;

    /**
     * Holds the list reference passed to setUserArr, not a copy, so later changes to that list
     * show through getUserArr.
     */
    private List<FaceStuInfo> userArr;

    public String getAction() {
        return action;
    }

    public String getArcfaceFeature() {
        return arcfaceFeature;
    }

    public String getBase64Str() {
        return base64Str;
    }

    /**
     * Reads cacheSize, which is declared just below, and field order inside a Java class does not
     * affect access.
     */
    public String getCacheSize() {
        return cacheSize;
    }

    private String cacheSize;
    private String size;
    private String url;
    private String suffix;
    private String volume;

    /**
     * Unlike the surrounding fields these are numbers, so the setters accept only ints and a
     * caller holding a text height must parse it first.
     */
    private int statusBarHeight;
    private int webviewHeight;

    public String getFileId() {
        return fileId;
    }

    public String getGranted() {
        return granted;
    }

    public String getImages() {
        return images;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public String getIsVerifyPass() {
        return isVerifyPass;
    }

    public String getJulonfaceFeature() {
        return julonfaceFeature;
    }

    public String getLoginCredential() {
        return loginCredential;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getParam() {
        return param;
    }

    public String getPhone() {
        return phone;
    }

    public String getProgress() {
        return progress;
    }

    public String getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getText() {
        return text;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored list itself, so the caller can modify the bean's contents through it. It
     * is null until setUserArr is called.
     */
    public List<FaceStuInfo> getUserArr() {
        return userArr;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getVolume() {
        return volume;
    }

    public int getWebviewHeight() {
        return webviewHeight;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setArcfaceFeature(String arcfaceFeature) {
        this.arcfaceFeature = arcfaceFeature;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setGranted(String granted) {
        this.granted = granted;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public void setIsVerifyPass(String isVerifyPass) {
        this.isVerifyPass = isVerifyPass;
    }

    public void setJulonfaceFeature(String julonfaceFeature) {
        this.julonfaceFeature = julonfaceFeature;
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the argument as given, so passing null or an empty list is accepted and later
     * returned unchanged.
     */
    public void setUserArr(List<FaceStuInfo> userArr) {
        this.userArr = userArr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * There is no range check, so negative values are stored as passed.
     */
    public void setWebviewHeight(int webviewHeight) {
        this.webviewHeight = webviewHeight;
    }
}
