package com.prinetra.common_work.bean;

/**
 * Upload token of the file service and the address to upload to.
 */
public class NoticeFileTokenBean {
    private String token;
    private String upUrl;

    public String getToken() {
        return token;
    }

    public String getUpUrl() {
        return upUrl;
    }
}
