/*
 * Shows a camera preview on this TextureView and passes every frame on. A PreviewCamera delivers
 * each frame bitmap to onFrame, which stretches it over the view's surface and then hands the same
 * bitmap to the callback set through setFrameCallback. The camera field is the only state:
 * openCamera and closeCamera return early when it is already set or already null, and
 * isCameraOpened reads it. Whoever receives a frame owns it and must recycle it; with no callback
 * set, onFrame recycles it itself.
 */
package com.prinetra.yyxyshcool.ui.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 摄像头预览：打开摄像头后把每一帧画到自身，并交给帧回调。
 */
public class FaceDetectTextureView extends TextureView {

    /**
     * 预览帧回调。返回 true 表示该帧已被处理。
     */
    public interface FramePreviewListener {
        /**
         * Calls from FaceDetectView pass null faces when detection is off or no face turned up by
         * MaxDetectTime, and that view recycles the bitmap after this returns, so the listener
         * must not keep it.
         */
        boolean onPreviewFrame(Bitmap preFrame, FaceDetector.Face[] face);

        boolean onCaptureFrame(Bitmap bitmap);
    }

    private PreviewCamera camera;
    private PreviewCamera.FrameCallback frameCallback;
    private final Rect drawRect = new Rect();

    public FaceDetectTextureView(Context context) {
        super(context);
    }

    public FaceDetectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 帧在画到预览后交给回调，回调负责回收。
     */
    public void setFrameCallback(PreviewCamera.FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    /**
     * @param cameraType 0 后置摄像头，1 前置摄像头
     */
    public void openCamera(int cameraType) {
        if (camera != null) {
            return;
        }
        // cameraType is passed through unchanged; DetectConfig.CameraType is the usual source.
        camera = PreviewCamera.open(getContext(), cameraType);
        camera.setFrameCallback(this::onFrame);
        camera.startPreview();
    }

    public void closeCamera() {
        if (camera == null) {
            return;
        }
        camera.release();
        // Clearing the field is what lets a later openCamera open a new camera.
        camera = null;
    }

    private void onFrame(Bitmap frame) {
        // Before the surface exists, the frame is not drawn but is still handed on below.
        if (isAvailable()) {
            Canvas canvas = lockCanvas();
            if (canvas != null) {
                drawRect.set(0, 0, getWidth(), getHeight());
                // A null source rect draws the whole bitmap scaled to the view size, so it
                // stretches when the aspect ratios differ.
                canvas.drawBitmap(frame, null, drawRect, null);
                unlockCanvasAndPost(canvas);
            }
        }
        if (frameCallback != null) {
            frameCallback.onFrame(frame);
        } else {
            frame.recycle();
        }
    }
}
