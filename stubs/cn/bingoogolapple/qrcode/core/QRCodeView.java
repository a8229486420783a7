// Stand-in for BGAQRCode's QRCodeView (a device: camera scanner, not served by Maven Central): it has
// no camera, so it shows a dark preview area and, while spotting, the scan frame; it reports nothing
// to its Delegate by itself.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private final View scanBox;
    private boolean cameraStarted;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        scanBox = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.GREEN);
        scanBox.setBackground(frame);
        scanBox.setVisibility(GONE);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(scanBox, params);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        cameraStarted = true;
        setBackgroundColor(Color.BLACK);
    }

    public void stopCamera() {
        scanBox.setVisibility(GONE);
        cameraStarted = false;
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** Starts the camera if needed, then looks for a code inside the shown scan frame. */
    public void startSpotAndShowRect() {
        if (!cameraStarted) startCamera();
        scanBox.setVisibility(VISIBLE);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
