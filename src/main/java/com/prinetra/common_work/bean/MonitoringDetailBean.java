/*
 * Holds one campus video device's detail as read from a response: its id, name and serial number,
 * the teacher sound and intercom switches, and two teacher-side display settings. Each value is
 * read through a getter, and there are no setters.
 */
package com.prinetra.common_work.bean;

/**
 * Detail of a campus video device.
 */
public class MonitoringDetailBean {
    private long deviceId;
    private String deviceName;
    private String serialNo;
    /**
     * 1 when teachers may hear the sound.
     */
    private int teacherRadio;
    /**
     * 1 when the intercom is on.
     */
    private int intercomFunction;
    /**
     * These two are Integer rather than int, so a response without them leaves null instead of 0,
     * and a caller must check for null before unboxing.
     */
    private Integer watermarkDisplayTeacher;
    private Integer forbidScreenCaptureTeacher;

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getTeacherRadio() {
        return teacherRadio;
    }

    public int getIntercomFunction() {
        return intercomFunction;
    }

    public Integer getWatermarkDisplayTeacher() {
        return watermarkDisplayTeacher;
    }

    public Integer getForbidScreenCaptureTeacher() {
        return forbidScreenCaptureTeacher;
    }
}
