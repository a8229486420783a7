// Stand-in for the besttimer camera module's CameraMixActivity (a device: camera recording, not served
// by Maven Central): it shows no preview and at once hands back a new placeholder video file under
// the app's cache, as the "fileUrl" extra of its result.
package com.lyb.besttimer.cameracore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lyb.besttimer.cameracore.CameraMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraMixActivity extends Activity {

    private static final String KEY_MILLIS_IN_FUTURE = "millisInFuture";
    private static final String KEY_CAMERA_MODE = "cameraMode";
    private static final String KEY_TEXT = "text";
    private static final String KEY_FLAG = "flag";

    /**
     * The extras for starting this screen: the longest recording in milliseconds and the mode; the
     * text and the flag (the callers pass "" and false) are kept in the bundle as given.
     */
    public static Bundle getBundle(long millisInFuture, CameraMode cameraMode, String text, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_MILLIS_IN_FUTURE, millisInFuture);
        bundle.putSerializable(KEY_CAMERA_MODE, cameraMode);
        bundle.putString(KEY_TEXT, text);
        bundle.putBoolean(KEY_FLAG, flag);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
            setResult(RESULT_OK, new Intent().putExtra("fileUrl", file.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
