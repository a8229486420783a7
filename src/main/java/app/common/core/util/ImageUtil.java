/*
 * Turns image files into Base64 text without line breaks, either from the raw file bytes or after
 * JPEG compression to a size limit. compressToBase64 lowers the quality first and then shrinks the
 * bitmap, calling compress at each step.
 */
package app.common.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 文件内容转 base64（不换行，不带 data: 前缀）
     */
    public static String fileToBase64(String filePath) throws IOException {
        File file = new File(filePath);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            // read may return fewer bytes than asked for, so the loop keeps filling from offset
            // until the array is full or the stream ends. A shorter stream then throws.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            if (offset < bytes.length) {
                throw new IOException("读取文件不完整: " + filePath);
            }
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 把图片压缩成不超过 maxSizeKb 的 jpeg，再转 base64（不换行，不带 data: 前缀）。
     * 先逐步降低质量，仍然过大时再逐步缩小尺寸。
     */
    public static String compressToBase64(String imagePath, int maxSizeKb) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + imagePath);
        }
        // Multiplying by 1024L keeps the product in long arithmetic.
        long maxBytes = maxSizeKb * 1024L;
        int quality = 90;
        byte[] data = compress(bitmap, quality);
        // Tries qualities 90, 80 and so on down to 10. The check comes before the decrement, so 10
        // is the lowest quality used.
        while (data.length > maxBytes && quality > 10) {
            quality -= 10;
            data = compress(bitmap, quality);
        }
        // Each pass scales both sides to 80% at the last quality tried, for example 1000x800 to
        // 800x640 to 640x512, and recycles the replaced bitmap. The loop ends once either side is
        // 1 or less, even if the data is still over the limit.
        while (data.length > maxBytes && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, (int) (bitmap.getWidth() * 0.8f)), Math.max(1, (int) (bitmap.getHeight() * 0.8f)), true);
            bitmap.recycle();
            bitmap = scaled;
            data = compress(bitmap, quality);
        }
        bitmap.recycle();
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
