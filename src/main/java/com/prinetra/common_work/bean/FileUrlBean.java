package com.prinetra.common_work.bean;

/**
 * Addresses of the file service; a file is fetched from downUrl + "?fileId=".
 */
public class FileUrlBean {
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }
}
