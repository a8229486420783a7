/*
 * Holds the values a web page hands to the native side as one flat record of String fields, with
 * no logic beyond reading and writing them. Each field is public and also has a getter and setter
 * that touch the same storage, so both styles of access stay in step. Nothing is validated or
 * converted: flags, counts, sizes and durations all arrive as text and must be parsed by whoever
 * reads them, and any field left unset is null.
 */
package com.prinetra.common_work.bean;

import androidx.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed when the app is shrunk, so
 * anything that fills fields by name still finds them.
 */
@Keep
public class ParamFromH5Bean {
    //图标颜色
    public String color;
    //大小
    public String size;
    //按钮显示的文字
    public String text;
    //按钮显示的图片
    public String image;
    /**
     * Free text. This class defines no allowed values for it, so any string, including an empty
     * one, is kept as given.
     */
    public String type;
    //传递内容
    public String action;
    //菜单按钮按下后打开的网页url
    public String pageUrl;
    //eh标记, id 字段
    public String id;
    //eh标记, title 字段
    public String title;
    //eh标记, status 值
    public String status;

    //eh标记, count数值
    public String count;

    //微信appId
    public String appId;

    /**
     * Stored separately from pageUrl and webpageUrl, and this class never combines or checks any
     * of them.
     */
    public String path;

    //nav
    public String showNavButon;

    public String miniProgramType;

    public String fileName;

    public String grade;

    public String classId;

    public String phone;

    public String schoolId;

    public String userId;

    public String token;

    /**
     * The underscore spelling is carried through to getRefresh_token and setRefresh_token, so
     * renaming the field means renaming both accessors too.
     */
    public String refresh_token;
    public String fileUrl;
    public String allowFileTypes;
    /**
     * callBackType, extraParam and similar fields are opaque strings here, and any meaning they
     * have is decided by the code that reads them.
     */
    public String callBackType;

    /**
     * Holds the whole encoded payload as one String, so a large file held here lives in memory in
     * full.
     */
    public String base64Str;

    public String extraParam;
    public String payUrl;

    public String shareUrl;
    public String orgId;

    public String deviceId;

    /**
     * A String rather than a boolean, so an absent value is null and a present one may be any
     * text. A reader has to decide how to treat each.
     */
    public String safeAreaAdaptation;

    public String webpageUrl;

    public String uploadUrl;
    public String downloadUrl;
    public String fileSuffix;

    /**
     * No unit is fixed by this class, and the value is stored and returned unchanged.
     */
    public String duration;

    public String name;

    /**
     * Every getter below simply returns its field, so it yields null for any field the sender
     * omitted.
     */
    public String getAction() {
        return action;
    }

    public String getAllowFileTypes() {
        return allowFileTypes;
    }

    public String getAppId() {
        return appId;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public String getCallBackType() {
        return callBackType;
    }

    public String getClassId() {
        return classId;
    }

    public String getColor() {
        return color;
    }

    public String getCount() {
        return count;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMiniProgramType() {
        return miniProgramType;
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

    public String getPath() {
        return path;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getSafeAreaAdaptation() {
        return safeAreaAdaptation;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * The accessor names follow the field spelling showNavButon, so code calling them must use
     * that spelling.
     */
    public String getShowNavButon() {
        return showNavButon;
    }

    public String getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    /**
     * Reads time, which is declared at the end of the class. Java fields are in scope across the
     * whole class, so the order is harmless.
     */
    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    /**
     * Each setter overwrites its field with no check, so passing null clears the value.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAllowFileTypes(String allowFileTypes) {
        this.allowFileTypes = allowFileTypes;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public void setCallBackType(String callBackType) {
        this.callBackType = callBackType;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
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

    public void setPath(String path) {
        this.path = path;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setSafeAreaAdaptation(String safeAreaAdaptation) {
        this.safeAreaAdaptation = safeAreaAdaptation;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowNavButon(String showNavButon) {
        this.showNavButon = showNavButon;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    /**
     * Declared after the accessors that use it, and moving it changes nothing at run time.
     */
    public String time;
}
