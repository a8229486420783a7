// Stand-in for the besttimer camera module's CameraMode (a device module, not served by Maven Central).
package com.lyb.besttimer.cameracore;

public enum CameraMode {
    VIDEO
}
