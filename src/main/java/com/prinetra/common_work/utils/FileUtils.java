package com.prinetra.common_work.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.prinetra.common_work.inter.ActionCall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the page bridge: the app's picture folder, base64 pictures saved to the album,
 * files read as base64, and picked content copied to a file.
 */
public class FileUtils {

    /**
     * The app's own picture folder.
     */
    public static String getFilePath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * Writes the base64 picture (a data URL prefix is allowed) into dir and adds it to the album,
     * then hands the written file's path to call. A picture that cannot be written is reported by a
     * toast and call is not run.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void saveImageByBase64(String base64Str, String dir, Context context, ActionCall call) {
        String data = base64Str;
        String suffix = ".jpg";
        if (data.startsWith("data:")) {
            if (data.startsWith("data:image/png")) {
                suffix = ".png";
            }
            data = data.substring(data.indexOf(',') + 1);
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = "yyxy_" + System.currentTimeMillis();
        File file = new File(folder, name + suffix);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            LogUtilHt.e("FileUtils", "saveImageByBase64: " + e);
            MyToastUtil.showShort("保存失败");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, suffix.equals(".png") ? "image/png" : "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = uri == null ? null : context.getContentResolver().openOutputStream(uri);
             InputStream in = new FileInputStream(file)) {
            if (out == null) throw new IOException("no album entry");
            in.transferTo(out);
        } catch (IOException e) {
            LogUtilHt.e("FileUtils", "insertImage: " + e);
            MyToastUtil.showShort("保存到相册失败");
            return;
        }
        if (call != null) {
            call.invoke(file.getAbsolutePath());
        }
    }

    /**
     * The file's bytes as base64 (no line breaks); null when it cannot be read.
     */
    public static String transFileToBase64(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            LogUtilHt.e("FileUtils", "transFileToBase64: " + e);
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Copies picked content into the cache folder under its display name and returns that file.
     */
    public static File getFileFromUri(Context context, Uri uri) throws IOException {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file_" + System.currentTimeMillis();
        }
        // Only the last name segment is kept, so a name with folders cannot leave the cache folder.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
