package com.prinetra.common_work.bean;

/**
 * Alipay parameters of an order: the signed order string.
 */
public class ZfbDetailPayBean {
    private String body;

    public String getBody() {
        return body;
    }
}
