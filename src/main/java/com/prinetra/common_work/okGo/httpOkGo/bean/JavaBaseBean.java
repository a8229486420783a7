package com.prinetra.common_work.okGo.httpOkGo.bean;

/**
 * The API's reply: a result code (Constants.STATUS_OK on success), the payload under "message",
 * and the server's text under "msg".
 */
public class JavaBaseBean<T> {
    private String code;
    private T message;
    private String msg;

    public String getCode() {
        return code;
    }

    public T getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }
}
