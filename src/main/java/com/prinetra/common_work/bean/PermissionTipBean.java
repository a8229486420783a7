package com.prinetra.common_work.bean;

/**
 * One line of the permission notice: icon, permission name and what it is used for.
 */
public class PermissionTipBean {
    private final int icon;
    private final String permName;
    private final String permDesc;

    public PermissionTipBean(int icon, String permName, String permDesc) {
        this.icon = icon;
        this.permName = permName;
        this.permDesc = permDesc;
    }

    public int getIcon() {
        return icon;
    }

    public String getPermName() {
        return permName;
    }

    public String getPermDesc() {
        return permDesc;
    }
}
