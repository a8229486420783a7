// Stand-in for OkGo's Progress (OkGo is not served by Maven Central): how far an upload or download is.
package com.lzy.okgo.model;

public class Progress {

    /** Done part, 0 to 1. */
    public float fraction;
    /** Bytes done so far. */
    public long currentSize;
    /** All bytes, -1 when the server does not tell. */
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
