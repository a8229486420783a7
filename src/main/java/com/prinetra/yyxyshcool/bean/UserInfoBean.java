package com.prinetra.yyxyshcool.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reply of the login calls (one-key, code, password, WeChat, bind): the credential for GOTO_LOGIN,
 * the account, and the identities under it. users is null when a third-party account is not
 * bound yet, and empty when the account has no teacher identity.
 */
public class UserInfoBean {
    private String loginCredential;
    private Account account;
    private List<User> users;

    public String getLoginCredential() {
        return loginCredential;
    }

    public Account getAccount() {
        return account;
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * The identity to log in with: the first one that carries a user id, or null when there is
     * none.
     */
    public User filterUser() {
        if (users == null) {
            return null;
        }
        for (User user : users) {
            if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                return user;
            }
        }
        return null;
    }

    public String toJSONString() {
        return new Gson().toJson(this);
    }

    public static class Account {
        private String phoneNo;
        private String loginAcctId;

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getLoginAcctId() {
            return loginAcctId;
        }
    }

    public static class User {
        private String userId;
        private Extra extra;

        public String getUserId() {
            return userId;
        }

        public Extra getExtra() {
            return extra;
        }
    }

    public static class Extra {
        // 1 = 已关注公众号
        private Integer hasFollowedZtxyMp;

        public Integer getHasFollowedZtxyMp() {
            return hasFollowedZtxyMp;
        }
    }
}
