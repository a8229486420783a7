// Stand-in for the Hikvision player (a device/renderer): nothing is decoded or drawn and no device is reached. start()
// reports SUCCESS for a stream URL (rtsp, rtmp, ws, wss, http or https) and FAILED otherwise; startVoiceTalk() does the
// same for the talk URL; sound can be switched only while a stream plays.
package com.hikvision.hatomplayer;

import android.graphics.SurfaceTexture;

import java.util.Map;

public class DefaultHatomPlayer implements HatomPlayer {
    /** Error code given for a missing or unusable URL. */
    public static final String ERROR_BAD_URL = "-1";

    private PlayCallback.PlayStatusCallback playStatusCallback;
    private PlayCallback.VoiceTalkCallback voiceTalkCallback;
    private String url;
    private String voiceUrl;
    private boolean playing;

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void setPlayConfig(PlayConfig playConfig) {
    }

    @Override
    public void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback) {
        playStatusCallback = callback;
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        this.url = url;
    }

    @Override
    public synchronized void start() {
        playing = isStreamUrl(url);
        if (playStatusCallback != null) {
            if (playing) {
                playStatusCallback.onPlayerStatus(PlayCallback.Status.SUCCESS, "0");
            } else {
                playStatusCallback.onPlayerStatus(PlayCallback.Status.FAILED, ERROR_BAD_URL);
            }
        }
    }

    @Override
    public synchronized void stop() {
        playing = false;
    }

    @Override
    public synchronized int enableAudio(boolean enable) {
        if (!playing) {
            return -1;
        }
        return 0;
    }

    @Override
    public void setVoiceStatusCallback(PlayCallback.VoiceTalkCallback callback) {
        voiceTalkCallback = callback;
    }

    @Override
    public void setVoiceDataSource(String url, Map<String, String> headers) {
        voiceUrl = url;
    }

    @Override
    public synchronized void startVoiceTalk() {
        if (voiceTalkCallback != null) {
            if (isStreamUrl(voiceUrl)) {
                voiceTalkCallback.onTalkStatus(PlayCallback.Status.SUCCESS, "0");
            } else {
                voiceTalkCallback.onTalkStatus(PlayCallback.Status.FAILED, ERROR_BAD_URL);
            }
        }
    }

    @Override
    public synchronized void stopVoiceTalk() {
        voiceUrl = null;
    }

    private static boolean isStreamUrl(String url) {
        return url != null && url.matches("(?i)(rtsps?|rtmp|wss?|https?)://.+");
    }
}
