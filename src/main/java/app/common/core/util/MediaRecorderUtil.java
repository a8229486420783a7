/*
 * Measures microphone loudness during a recording by running its own MediaRecorder into a cache
 * file and polling it on the main looper. start creates the recorder and posts mVolumeTask, which
 * reports a decibel value and reposts itself every 200 ms. pause and resume remove and repost that
 * task. stop, cancel and a new start all go through release, which stops the recorder and deletes
 * the file.
 */
package app.common.core.util;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.prinetra.common_work.utils.LogUtilHt;

import java.io.File;
import java.io.IOException;

/**
 * 录音时测量麦克风音量，每 200 毫秒通过 {@link OnVolumeListener} 报告一次分贝值。
 * 测量用的录音只写到缓存目录，停止或取消时删除。真正的录音文件由 LayoutAudioRecordUtil 录制。
 */
public class MediaRecorderUtil {
    private static final long VOLUME_INTERVAL_MS = 200L;

    public interface OnVolumeListener {
        void onVolume(String volume);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mRecorder;
    private File mOutputFile;
    private OnVolumeListener mOnVolumeListener;

    private final Runnable mVolumeTask = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            // getMaxAmplitude gives the peak since the previous call, so each report covers the
            // last 200 ms. Values 0 and 1 map to 0 instead of a zero or infinite log. An amplitude
            // of 1000 gives 20*3 = 60, and 32767 gives about 90.
            int amplitude = mRecorder.getMaxAmplitude();
            int db = amplitude > 1 ? (int) Math.round(20 * Math.log10(amplitude)) : 0;
            if (mOnVolumeListener != null) {
                mOnVolumeListener.onVolume(String.valueOf(db));
            }
            mHandler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    public void setOnVolumeListener(OnVolumeListener listener) {
        mOnVolumeListener = listener;
    }

    public void start(Activity activity) {
        // Releasing first means a second start never leaves an older recorder or its polling
        // running.
        release();
        mOutputFile = new File(activity.getCacheDir(), "volume_meter.3gp");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mOutputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // 音量只是辅助信息：麦克风被占用（Android 10 以下不能同时录两路）时不报告音量，录音照常进行
            recorder.release();
            mOutputFile.delete();
            mOutputFile = null;
            LogUtilHt.d("MediaRecorderUtil", "音量监测无法开始:" + e);
            return;
        }
        mRecorder = recorder;
        mHandler.post(mVolumeTask);
    }

    public void pause(Activity activity) {
        if (mRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mVolumeTask);
        mRecorder.pause();
    }

    public void resume(Activity activity) {
        if (mRecorder == null) {
            return;
        }
        mRecorder.resume();
        // Removing before posting keeps a single polling chain even if resume is called while
        // polling already runs.
        mHandler.removeCallbacks(mVolumeTask);
        mHandler.post(mVolumeTask);
    }

    public void stop(Activity activity) {
        release();
    }

    public void cancel(Activity activity) {
        release();
    }

    private void release() {
        mHandler.removeCallbacks(mVolumeTask);
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // 录音时间过短时 stop 会抛出异常，此时没有有效数据
            }
            mRecorder.release();
            mRecorder = null;
        }
        if (mOutputFile != null) {
            mOutputFile.delete();
            mOutputFile = null;
        }
    }
}
