package com.prinetra.common_work.userInfo;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.prinetra.common_work.bean.FileUrlBean;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.constant.Constants;

import java.util.Date;

/**
 * The signed-in user's state, kept in SPUtils so it outlives the process: the login (token and
 * refresh token), login credential, phone, page addresses and account flags. The access token is
 * also set as OkGo's common "token" header, so every request carries it.
 */
public class UserInstance {
    private static final String TOKEN_HEADER = "token";
    private static final String KEY_CUSTOM_PHONE = "KEY_CUSTOM_PHONE";

    private static volatile UserInstance instance;

    private final Gson gson = new Gson();
    private LoginBean loginBean;
    private PageUrlBean pageUrlBean;
    private FileUrlBean fileUrlBean;
    private boolean autoLogin;

    private UserInstance() {
        loginBean = gson.fromJson(sp().getString(Constants.LOGIN_BEAN), LoginBean.class);
        pageUrlBean = gson.fromJson(sp().getString(Constants.PAGE_URL_BEAN), PageUrlBean.class);
        applyTokenHeader();
    }

    public static UserInstance getInstance() {
        if (instance == null) {
            synchronized (UserInstance.class) {
                if (instance == null) {
                    instance = new UserInstance();
                }
            }
        }
        return instance;
    }

    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    // ---------------------------------------------------------------- login

    public LoginBean getLoginBean() {
        return loginBean;
    }

    /**
     * Keeps a new login: its token goes on every request, its refresh token is kept for the next
     * start.
     */
    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
        if (loginBean == null) {
            sp().remove(Constants.LOGIN_BEAN);
            sp().remove(Constants.SP_KEY_REFRESH_TOKEN);
        } else {
            sp().put(Constants.LOGIN_BEAN, gson.toJson(loginBean));
            sp().put(Constants.SP_KEY_REFRESH_TOKEN, loginBean.getRefresh_token() == null ? "" : loginBean.getRefresh_token());
        }
        applyTokenHeader();
    }

    /**
     * Keeps the login a token refresh answered. Its user stays the one signed in before when the
     * answer does not name one.
     */
    public void setLoginBeanForAutoLogin(LoginBean refreshed) {
        if (refreshed != null && loginBean != null) {
            if (TextUtils.isEmpty(refreshed.getUserId())) {
                refreshed.setUserId(loginBean.getUserId());
            }
            if (TextUtils.isEmpty(refreshed.getOrgId())) {
                refreshed.setOrgId(loginBean.getOrgId());
            }
        }
        setLoginBean(refreshed);
    }

    /**
     * The user the page switched to: its ids and, when given, its tokens replace the current ones.
     */
    public void switchUser(ParamFromH5Bean param) {
        LoginBean bean = loginBean == null ? new LoginBean() : loginBean;
        if (!TextUtils.isEmpty(param.userId)) {
            bean.setUserId(param.userId);
        }
        if (!TextUtils.isEmpty(param.orgId)) {
            bean.setOrgId(param.orgId);
        }
        if (!TextUtils.isEmpty(param.token)) {
            bean.setToken(param.token);
        }
        if (!TextUtils.isEmpty(param.refresh_token)) {
            bean.setRefresh_token(param.refresh_token);
        }
        setLoginBean(bean);
    }

    /**
     * The signed-in user (user id and organisation id).
     */
    public LoginBean getUserInfo() {
        return loginBean;
    }

    /**
     * The access token; "" when nobody is signed in.
     */
    public String getToken() {
        return loginBean == null || loginBean.getToken() == null ? "" : loginBean.getToken();
    }

    public String getRefreshToken() {
        return sp().getString(Constants.SP_KEY_REFRESH_TOKEN);
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * Marks this session as signed in from the stored login rather than by the user.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getLoginCredential() {
        return sp().getString(Constants.KEY_LOGIN_CREDENTIAL);
    }

    public void setLoginCredential(String loginCredential) {
        sp().put(Constants.KEY_LOGIN_CREDENTIAL, loginCredential);
    }

    public String getPhoneNo() {
        return sp().getString(Constants.CURRENT_PHONE);
    }

    public void setPhoneNo(String phoneNo) {
        sp().put(Constants.CURRENT_PHONE, phoneNo);
    }

    /**
     * Signs out: the login, its tokens, credential, phone and WeChat flag are dropped.
     */
    public void logout() {
        setLoginBean(null);
        autoLogin = false;
        sp().remove(Constants.KEY_LOGIN_CREDENTIAL);
        sp().remove(Constants.CURRENT_PHONE);
        sp().remove(Constants.KEY_HAVE_FOLLOW_WECHAT_ACCOUNT);
    }

    private void applyTokenHeader() {
        String token = getToken();
        if (token.isEmpty()) {
            OkGo.getInstance().getCommonHeaders().headersMap.remove(TOKEN_HEADER);
        } else {
            OkGo.getInstance().getCommonHeaders().put(TOKEN_HEADER, token);
        }
    }

    // ---------------------------------------------------------------- page addresses and files

    public PageUrlBean getPageUrlBean() {
        return pageUrlBean;
    }

    public void setPageUrlBean(PageUrlBean pageUrlBean) {
        this.pageUrlBean = pageUrlBean;
        if (pageUrlBean == null) {
            sp().remove(Constants.PAGE_URL_BEAN);
        } else {
            sp().put(Constants.PAGE_URL_BEAN, gson.toJson(pageUrlBean));
        }
    }

    /**
     * Whether the addresses equal the kept ones.
     */
    public boolean samePageUrlBean(PageUrlBean other) {
        return TextUtils.equals(gson.toJson(pageUrlBean), gson.toJson(other));
    }

    public FileUrlBean getFileUrlBean() {
        return fileUrlBean;
    }

    public void setFileUrlBean(FileUrlBean fileUrlBean) {
        this.fileUrlBean = fileUrlBean;
    }

    // ---------------------------------------------------------------- account flags

    public boolean isNotTeacherAccount() {
        return sp().getBoolean(Constants.KEY_NOT_TEACHER_ACCOUNT, false);
    }

    public boolean getNotTeacherAccount() {
        return isNotTeacherAccount();
    }

    public void setNotTeacherAccount(boolean notTeacherAccount) {
        sp().put(Constants.KEY_NOT_TEACHER_ACCOUNT, notTeacherAccount);
    }

    /**
     * Whether the account's WeChat follows the official account.
     */
    public boolean hasFollowWechatAccount() {
        return sp().getBoolean(Constants.KEY_HAVE_FOLLOW_WECHAT_ACCOUNT, false);
    }

    public boolean isWechatAccountFollowOrNot() {
        return hasFollowWechatAccount();
    }

    public boolean getWechatAccountFollowOrNot() {
        return hasFollowWechatAccount();
    }

    public void setWechatAccountFollowOrNot(boolean follow) {
        sp().put(Constants.KEY_HAVE_FOLLOW_WECHAT_ACCOUNT, follow);
    }

    /**
     * Keeps when one-key sign-in may be tried again, and the text the server gave for the wait.
     */
    public void setCanOneKeyLoginTime(Date time, String tip) {
        sp().put(Constants.ENABLE_ONE_KEY_LOGIN, time == null ? 0L : time.getTime());
        sp().put(Constants.ENABLE_ONE_KEY_LOGIN_TIP, tip);
    }

    /**
     * The phone number set on the sign-in page's test panel, used instead of the carrier's.
     */
    public String getCustomPhone() {
        return sp().getString(KEY_CUSTOM_PHONE);
    }

    public void setCustomPhone(String customPhone) {
        sp().put(KEY_CUSTOM_PHONE, customPhone);
    }
}
