package com.prinetra.common_work.bean;

/**
 * Body of the token refresh call.
 */
public class RefreshTokenBodyBean {
    public String key;
    public String namespace;
    public String refresh_token;
}
