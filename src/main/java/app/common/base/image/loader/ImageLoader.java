/*
 * Shows network images in views through Glide and downloads one image to a file through the
 * class's own OkHttpClient, reporting the download result to a DownloadCallback. getInstance
 * lazily creates one shared instance, so callers that go through it reuse the same client.
 */
package app.common.base.image.loader;

import android.content.Context;
import android.widget.ImageView;

import app.common.base.image.loader.callback.DownloadCallback;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载与下载
 */
public class ImageLoader {
    private static volatile ImageLoader sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加载网络图片，加载中和失败时显示默认图
     */
    public void loadImage(String url, int defaultResId, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(imageView);
    }

    /**
     * 下载图片到 dir/name，name 不带扩展名时保存为 name.jpg。在调用线程上同步执行，不要在主线程调用。
     */
    public void download(Context context, String url, String dir, String name, DownloadCallback callback) {
        // Any dot keeps the name as it is, so "avatar" becomes "avatar.jpg" while "avatar.png" and
        // "v1.2" stay unchanged.
        String fileName = name.contains(".") ? name : name + ".jpg";
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            callback.onFailure();
            return;
        }
        File target = new File(folder, fileName);
        Request request = new Request.Builder().url(url).build();
        // execute blocks the calling thread, and try-with-resources closes the response on every
        // path, including the early return for a failed status or a missing body.
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                callback.onFailure();
                return;
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // Request.Builder throws IllegalArgumentException for a malformed url. Deleting the
            // target removes a partly written file, so no truncated image stays on disk.
            target.delete();
            callback.onFailure();
            return;
        }
        callback.onSuccess();
    }
}
