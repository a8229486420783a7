package com.prinetra.common_work.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers.
 */
public class PicUtils {

    /**
     * Writes the bitmap as a JPEG file in the cache folder; null when it cannot be written.
     */
    public static File convertBitmapToFile(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtilHt.e("PicUtils", "convertBitmapToFile: " + e);
            return null;
        }
    }
}
