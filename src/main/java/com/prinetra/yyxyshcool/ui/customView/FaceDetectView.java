/*
 * Runs timed face-detection rounds over camera preview frames and hands a chosen frame to a
 * FramePreviewListener. The inner FaceDetectTextureView feeds each frame to onFrame, which drops
 * frames until a round has run MinDetectTime. It then runs findFaces and hands out a frame with
 * faces, or one without faces once MaxDetectTime has passed. When the listener returns true, a new
 * round starts at that moment. detecting, roundStartTime, lastActiveTime, lastDetectTime and
 * idleSleeping are shared by startDetect, setIsDeviceStable and onFrame, and all use uptimeMillis.
 * Nothing is handed out until startDetect has run and a listener is set.
 */
package com.prinetra.yyxyshcool.ui.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Arrays;

/**
 * 人脸检测预览：摄像头画面铺满自身，检测开启后按 detectConfig 从预览帧中找人脸，
 * 把选中的帧交给 FramePreviewListener。
 */
public class FaceDetectView extends FrameLayout {
    /**
     * Sizes both the FaceDetector and the result array, so at most three faces come back per
     * frame.
     */
    private static final int MAX_FACES = 3;
    // 空闲休眠时两次检测之间的间隔
    private static final long IDLE_DETECT_INTERVAL_MS = 1000;

    /**
     * 检测配置，打开摄像头时读取 CameraType，其余在每一帧读取。
     */
    public static class DetectConfig {
        // 0 后置摄像头，1 前置摄像头
        public int CameraType = 0;
        // 是否在帧中检测人脸；关闭时每轮直接交出一帧
        public boolean EnableFaceDetect = true;
        // 每轮开始后至少经过这么久（毫秒）才交出帧
        public long MinDetectTime = 1000L;
        // 每轮开始后经过这么久（毫秒）仍未找到人脸，则交出当前帧，由接收方判断
        public long MaxDetectTime = 3000L;
        // 检测前对帧的缩放比例
        public float Simple = 1f;
        // 是否启用空闲休眠：长时间无人脸且设备状态无变化时降低检测频率
        public boolean EnableIdleSleepOption = false;
        // 进入空闲休眠的判定时长（毫秒）
        public long IdleSleepOptionJudgeTime = 10 * 1000L;
    }

    /**
     * The fields are public and mutable. CameraType matters only before openCamera, and the rest
     * take effect on the next frame.
     */
    public final DetectConfig detectConfig = new DetectConfig();

    private final FaceDetectTextureView textureView;
    private FaceDetectTextureView.FramePreviewListener framePreviewListener;
    /**
     * Cached together with detectWidth and detectHeight, and rebuilt in findFaces whenever the
     * scaled frame size changes.
     */
    private FaceDetector faceDetector;
    private int detectWidth;
    private int detectHeight;
    private boolean detecting;
    private boolean deviceStable;
    private boolean idleSleeping;
    private long roundStartTime;
    private long lastActiveTime;
    private long lastDetectTime;

    public FaceDetectView(Context context) {
        this(context, null);
    }

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new FaceDetectTextureView(context);
        textureView.setFrameCallback(this::onFrame);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isCameraOpened() {
        return textureView.isCameraOpened();
    }

    public void openCamera() {
        textureView.openCamera(detectConfig.CameraType);
    }

    public void closeCamera() {
        // Clearing detecting first means a later openCamera hands out nothing until startDetect
        // runs again.
        stopDetect();
        textureView.closeCamera();
    }

    /**
     * 丢弃旧的检测器，下一帧按其尺寸重新创建。
     */
    public void initDetector() {
        // A null detector and zero sizes force findFaces to build a new detector on the next
        // detected frame.
        faceDetector = null;
        detectWidth = 0;
        detectHeight = 0;
    }

    /**
     * 开始新一轮检测。
     */
    public void startDetect() {
        // lastDetectTime is left as it is, because idleSleeping is cleared here and the throttle
        // no longer applies.
        long now = SystemClock.uptimeMillis();
        detecting = true;
        idleSleeping = false;
        roundStartTime = now;
        lastActiveTime = now;
    }

    public void stopDetect() {
        detecting = false;
    }

    /**
     * 设备稳定状态变化时唤醒空闲休眠。
     */
    public void setIsDeviceStable(boolean stable) {
        if (deviceStable != stable) {
            deviceStable = stable;
            // A change counts as activity, so the IdleSleepOptionJudgeTime countdown restarts.
            // deviceStable starts false, so a first call with false changes nothing.
            lastActiveTime = SystemClock.uptimeMillis();
            idleSleeping = false;
        }
    }

    public void setFramePreViewListener(FaceDetectTextureView.FramePreviewListener listener) {
        this.framePreviewListener = listener;
    }

    /**
     * 本轮满 MinDetectTime 后，找到人脸的帧连同人脸交出；到 MaxDetectTime 仍未找到时交出当前帧（人脸为 null）。
     * 接收方返回 true 时开始下一轮。帧用完后回收。
     */
    private void onFrame(Bitmap frame) {
        long now = SystemClock.uptimeMillis();
        // With MinDetectTime 1000, a frame 600 ms after the round start is recycled here, before
        // any detection work.
        if (!detecting || framePreviewListener == null || now - roundStartTime < detectConfig.MinDetectTime) {
            frame.recycle();
            return;
        }
        FaceDetector.Face[] faces = null;
        if (detectConfig.EnableFaceDetect) {
            // While idle-sleeping, detection runs at most once per IDLE_DETECT_INTERVAL_MS, and
            // frames in between are dropped.
            if (idleSleeping && now - lastDetectTime < IDLE_DETECT_INTERVAL_MS) {
                frame.recycle();
                return;
            }
            lastDetectTime = now;
            faces = findFaces(frame);
            if (faces != null) {
                lastActiveTime = now;
                idleSleeping = false;
            } else if (detectConfig.EnableIdleSleepOption && now - lastActiveTime >= detectConfig.IdleSleepOptionJudgeTime) {
                // With the 10 s judge time, ten seconds without a face since the last activity
                // switches to the throttled rate until a face or a device-state change.
                idleSleeping = true;
            }
            // With MaxDetectTime 3000, a faceless frame at 2000 ms is dropped, while one at 3100
            // ms falls through with null faces.
            if (faces == null && now - roundStartTime < detectConfig.MaxDetectTime) {
                frame.recycle();
                return;
            }
        }
        // If the listener returns false, roundStartTime stays old, so each later frame is offered
        // again. With detection off, every frame past MinDetectTime is offered.
        if (framePreviewListener.onPreviewFrame(frame, faces)) {
            roundStartTime = now;
        }
        // The listener may already have recycled the frame.
        if (!frame.isRecycled()) {
            frame.recycle();
        }
    }

    /**
     * 按 Simple 缩放（宽取偶数，FaceDetector 的要求）后检测，找不到时返回 null。
     */
    private FaceDetector.Face[] findFaces(Bitmap frame) {
        // `& ~1` clears the low bit, which keeps the width even. With Simple 0.5, a 1281x720 frame
        // gives 640x360.
        int width = ((int) (frame.getWidth() * detectConfig.Simple)) & ~1;
        int height = (int) (frame.getHeight() * detectConfig.Simple);
        // A tiny Simple can scale a side down to zero, and there is nothing to detect then.
        if (width < 2 || height < 1) {
            return null;
        }
        // createScaledBitmap can return the frame itself when the size is unchanged, hence the
        // identity check before recycling.
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        // Android's FaceDetector only accepts RGB_565 bitmaps.
        Bitmap sample = scaled.copy(Bitmap.Config.RGB_565, false);
        if (scaled != frame) {
            scaled.recycle();
        }
        if (faceDetector == null || detectWidth != width || detectHeight != height) {
            faceDetector = new FaceDetector(width, height, MAX_FACES);
            detectWidth = width;
            detectHeight = height;
        }
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = faceDetector.findFaces(sample, found);
        sample.recycle();
        // findFaces fills only the first count slots, so the array is trimmed and callers never
        // see null entries.
        return count > 0 ? Arrays.copyOf(found, count) : null;
    }
}
