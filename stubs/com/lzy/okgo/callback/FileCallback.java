// Stand-in for OkGo's FileCallback (OkGo is not served by Maven Central): saves the response body to
// destFileDir/destFileName, reporting downloadProgress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    /** Least time between two progress reports. */
    private static final long REFRESH_TIME = 300;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // This stub uses a null or empty folder or file name as given, unlike OkGo, which then
        // falls back to a default download folder and takes the file name from the response.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastReport >= REFRESH_TIME || current == total) {
                    lastReport = now;
                    postProgress(new Progress(current, total));
                }
            }
        }
        if (total <= 0) {
            Progress done = new Progress(current, current);
            done.fraction = 1f;
            postProgress(done);
        }
        return file;
    }

    private void postProgress(Progress progress) {
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }
}
