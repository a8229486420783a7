package com.prinetra.common_work.bean;

/**
 * The signed-in identity: its access token, the token that renews it, and the user and
 * organisation it belongs to.
 */
public class LoginBean {
    private String token;
    private String refresh_token;
    private String userId;
    private String orgId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
