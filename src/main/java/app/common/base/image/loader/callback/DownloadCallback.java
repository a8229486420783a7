package app.common.base.image.loader.callback;

/**
 * Result of {@link app.common.base.image.loader.ImageLoader#download}.
 */
public interface DownloadCallback {
    void onSuccess();

    void onFailure();
}
