// Stand-in for the Hikvision player's callback types (a device/renderer): play and talk states.
package com.hikvision.hatomplayer;

public interface PlayCallback {
    enum Status {
        SUCCESS,
        FAILED,
        EXCEPTION,
        FINISH
    }

    interface PlayStatusCallback {
        void onPlayerStatus(Status status, String errorCode);
    }

    interface VoiceTalkCallback {
        void onTalkStatus(Status status, String errorCode);
    }
}
