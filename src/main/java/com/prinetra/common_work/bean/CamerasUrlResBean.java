package com.prinetra.common_work.bean;

/**
 * The video platform's answer for a stream address: its own code and text, and data.url.
 */
public class CamerasUrlResBean {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
