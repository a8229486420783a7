package com.prinetra.common_work.bean;

/**
 * Body of the campus-video view-record calls (add, end, heartbeat).
 */
public class AddOrEndViewReqBean {
    public String schoolId;
    public String deviceId;
    public String viewType;
    public String viewId;
    public int clientSide;
    public String clientVersion;
}
