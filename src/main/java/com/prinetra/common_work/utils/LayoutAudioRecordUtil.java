package com.prinetra.common_work.utils;

import android.app.Activity;
import android.media.MediaRecorder;

import com.prinetra.common_work.inter.ActionCall;

import java.io.File;
import java.io.IOException;

/**
 * Records the page's audio into a file (AAC in MPEG-4, .m4a) with MediaRecorder: start, pause,
 * continue, done and cancel. Each step reports to the MediaRecordCallback; done hands the file's
 * path to the setMp3FileUrlClick callback (null when nothing usable was recorded). A step that
 * cannot run throws IllegalStateException.
 */
public class LayoutAudioRecordUtil {

    public interface MediaRecordCallback {
        void onStart();

        void onDone();

        void onPause();

        void onCancel();

        void onContinue();
    }

    private final Activity activity;
    private MediaRecorder recorder;
    private File recordFile;
    private ActionCall<String> mp3FileUrlClick;
    private MediaRecordCallback mediaRecordCallback;

    public LayoutAudioRecordUtil(Activity activity) {
        this.activity = activity;
    }

    public void setMp3FileUrlClick(ActionCall<String> mp3FileUrlClick) {
        this.mp3FileUrlClick = mp3FileUrlClick;
    }

    public void setMediaRecordCallback(MediaRecordCallback mediaRecordCallback) {
        this.mediaRecordCallback = mediaRecordCallback;
    }

    /**
     * Starts a new recording (an unfinished one is dropped), then runs call.
     */
    public void recordStart(ActionCall<Void> call) {
        release(true);
        recordFile = new File(activity.getCacheDir(), "audio_record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            recordFile.delete();
            recordFile = null;
            throw new IllegalStateException("无法开始录音", e);
        }
        recorder = mediaRecorder;
        LogUtilHt.d("LayoutAudioRecordUtil", "recordStart:" + recordFile.getAbsolutePath());
        call.invoke(null);
        if (mediaRecordCallback != null) {
            mediaRecordCallback.onStart();
        }
    }

    public void recordPause(ActionCall<Void> call) {
        requireRecording().pause();
        call.invoke(null);
        if (mediaRecordCallback != null) {
            mediaRecordCallback.onPause();
        }
    }

    public void recordContinue(ActionCall<Void> call) {
        requireRecording().resume();
        call.invoke(null);
        if (mediaRecordCallback != null) {
            mediaRecordCallback.onContinue();
        }
    }

    /**
     * Ends the recording and hands its file on.
     */
    public void recordDone() {
        requireRecording();
        File file = recordFile;
        boolean usable = release(false);
        if (mediaRecordCallback != null) {
            mediaRecordCallback.onDone();
        }
        if (mp3FileUrlClick != null) {
            mp3FileUrlClick.invoke(usable ? file.getAbsolutePath() : null);
        }
    }

    /**
     * Ends the recording and throws its file away.
     */
    public void recordCancel() {
        release(true);
        if (mediaRecordCallback != null) {
            mediaRecordCallback.onCancel();
        }
    }

    private MediaRecorder requireRecording() {
        if (recorder == null) {
            throw new IllegalStateException("没有进行中的录音");
        }
        return recorder;
    }

    /**
     * Stops and frees the recorder. Returns whether the file holds a recording; a recording too
     * short to stop cleanly, or one that is dropped, has its file deleted.
     */
    private boolean release(boolean dropFile) {
        boolean usable = false;
        if (recorder != null) {
            try {
                recorder.stop();
                usable = true;
            } catch (RuntimeException e) {
                LogUtilHt.e("LayoutAudioRecordUtil", "stop: " + e);
            }
            recorder.release();
            recorder = null;
        }
        if (recordFile != null && (dropFile || !usable)) {
            recordFile.delete();
        }
        // A kept file now belongs to whoever it was handed to.
        recordFile = null;
        return usable;
    }
}
