// Stand-in for the camera device behind FaceDetectView (a device): instead of a lens it supplies preview frames decoded
// from a picture: the file named by the system property camera.picture when it is set, else a bundled placeholder.
package com.prinetra.yyxyshcool.ui.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.prinetra.yyxyshcool.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PreviewCamera {
    private static final long FRAME_INTERVAL_MS = 100;

    public interface FrameCallback {
        /** The frame is a fresh copy; the receiver owns it. */
        void onFrame(Bitmap frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Bitmap picture;
    private FrameCallback frameCallback;
    private boolean previewing;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!previewing) {
                return;
            }
            if (frameCallback != null) {
                frameCallback.onFrame(picture.copy(Bitmap.Config.ARGB_8888, false));
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    private PreviewCamera(Bitmap picture) {
        this.picture = picture;
    }

    /** Every camera type shows the same picture. */
    public static PreviewCamera open(Context context, int cameraType) {
        String path = System.getProperty("camera.picture");
        if (path != null && !path.isEmpty()) {
            byte[] data;
            try {
                data = Files.readAllBytes(new File(path).toPath());
            } catch (IOException e) {
                throw new IllegalStateException("camera.picture cannot be read: " + path, e);
            }
            return new PreviewCamera(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
        return new PreviewCamera(BitmapFactory.decodeResource(context.getResources(), R.drawable.face_camera_frame));
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public void startPreview() {
        if (previewing) {
            return;
        }
        previewing = true;
        handler.post(frameTask);
    }

    public void stopPreview() {
        previewing = false;
        handler.removeCallbacks(frameTask);
    }

    public void release() {
        stopPreview();
        frameCallback = null;
        picture.recycle();
    }
}
