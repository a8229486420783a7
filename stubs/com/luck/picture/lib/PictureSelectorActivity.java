// Stand-in for PictureSelector 2.x's picker screen (a device: album and camera): it shows no screen
// and at once hands back one new placeholder file of the kind asked for (a picture, or a video file
// for ofVideo) under the app's cache, as the picked media.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        try {
            File file;
            if (config.chooseMode == PictureMimeType.ofVideo()) {
                file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[1024]);
                }
            } else {
                file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(config.camera ? Color.BLUE : Color.GREEN);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(new LocalMedia(file.getAbsolutePath()));
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
