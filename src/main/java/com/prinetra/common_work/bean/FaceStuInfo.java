package com.prinetra.common_work.bean;

/**
 * A student matched by face, as the face-match call answers it and as it goes back to H5 in
 * "userArr".
 */
public class FaceStuInfo {
    private String userId;
    private String userName;
    private String gradeName;
    private String className;
    private String code;
    private String stuTypeName;
    private int gender;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    public String getStuTypeName() {
        return stuTypeName;
    }

    /**
     * 2 is a girl.
     */
    public int getGender() {
        return gender;
    }

    /**
     * File id of the avatar, fetched from the file service's download address.
     */
    public String getAvatar() {
        return avatar;
    }
}
