package com.prinetra.common_work.bean;

/**
 * Body of the camera preview / talk address requests.
 */
public class CamerasUrlReqBean {
    public String deviceId;
    public String cameraIndexCode;
    public String protocol;
    public int streamType;
    public int transmode;
    public String expand;
    public String streamform;
}
