package app.verify.callback;

/**
 * Receives the outcome of a QR scan, from the camera or from an album picture.
 */
public interface ScanResultListener {
    void onScanSuccess(String result);

    void onScanFailed();
}
