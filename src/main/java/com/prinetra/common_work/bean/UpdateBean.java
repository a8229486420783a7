package com.prinetra.common_work.bean;

/**
 * The newest published version of the app.
 */
public class UpdateBean {
    private int versionCode;
    private String versionName;
    /**
     * 1 when the update may not be skipped.
     */
    private int forceUpdate;
    private String updateContent;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
