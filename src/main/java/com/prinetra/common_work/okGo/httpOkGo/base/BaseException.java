package com.prinetra.common_work.okGo.httpOkGo.base;

/**
 * A reply whose code is not success: the server's code (e.g. "2101", "2440") and its text as the
 * message.
 */
public class BaseException extends Exception {
    private final String code;

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
