// Stand-in for the PictureSelector fork's PictureFileUtils (not served by Maven Central): decodes a
// base64 image.
package com.luck.picture.lib.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class PictureFileUtils {

    /** Accepts plain base64 or a data URL ("data:image/png;base64,..."). */
    public static Bitmap decodeBase64ToBitmap(String base64Data) {
        String data = base64Data.contains(",") ? base64Data.substring(base64Data.indexOf(',') + 1) : base64Data;
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
