// Stand-in for the Hikvision player's interface (a device/renderer): live preview of a stream URL and two-way talk.
package com.hikvision.hatomplayer;

import android.graphics.SurfaceTexture;

import java.util.Map;

public interface HatomPlayer {
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setPlayConfig(PlayConfig playConfig);

    void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback);

    void setDataSource(String url, Map<String, String> headers);

    /** Blocks while the stream is opened, then reports through the PlayStatusCallback; call it off the main thread. */
    void start();

    void stop();

    /** Returns 0 when the sound was switched, an error code otherwise (no stream playing). */
    int enableAudio(boolean enable);

    void setVoiceStatusCallback(PlayCallback.VoiceTalkCallback callback);

    void setVoiceDataSource(String url, Map<String, String> headers);

    /** Blocks while the talk channel is opened, then reports through the VoiceTalkCallback. */
    void startVoiceTalk();

    void stopVoiceTalk();
}
