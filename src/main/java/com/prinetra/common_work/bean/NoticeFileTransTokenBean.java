package com.prinetra.common_work.bean;

/**
 * Upload token of the file-transfer service; the address to upload to is config.upload.
 */
public class NoticeFileTransTokenBean {
    private String token;
    private Config config;

    public String getToken() {
        return token;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String upload;

        public String getUpload() {
            return upload;
        }
    }
}
