// Stand-in for ShareSDK's per-platform account record (sign-in service): the signed-in user's id and name.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    void save(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    void clear() {
        userId = null;
        userName = null;
    }
}
