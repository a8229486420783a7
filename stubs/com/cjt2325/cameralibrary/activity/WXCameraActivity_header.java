// Stand-in for the CJT2325 camera module's WXCameraActivity_header (a device: photo capture with a
// header of the person's details, not served by Maven Central): it shows no preview and at once hands
// back a new placeholder JPEG under the app's cache, as the "path_pic" extra of its result.
package com.cjt2325.cameralibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WXCameraActivity_header extends Activity {

    private static final String KEY_BUTTON_STATE = "buttonState";
    private static final String KEY_TEXT = "text";
    private static final String KEY_HEADER = "header";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_URL = "url";

    /**
     * Starts this screen for a result. buttonState is the camera button mode (257: capture only);
     * header holds the details shown above the preview (NAME, CLASS, TYPE, SIZE); text, flag and url
     * are passed on as given.
     */
    public static void startForResult(Activity activity, int requestCode, int buttonState, String text, Bundle header, boolean flag, String url) {
        Intent intent = new Intent(activity, WXCameraActivity_header.class);
        intent.putExtra(KEY_BUTTON_STATE, buttonState);
        intent.putExtra(KEY_TEXT, text);
        intent.putExtra(KEY_HEADER, header);
        intent.putExtra(KEY_FLAG, flag);
        intent.putExtra(KEY_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("path_pic", file.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
