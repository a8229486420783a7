/*
 * Builds WeChat share messages for a web page, a Base64 image or a mini program card, and sends
 * each to a chat through send, which registers the app and fills a SendMessageToWX request. Images
 * come from decodeBase64, or from loadImage for mini program covers, and thumbnails are shrunk by
 * toJpeg to a byte limit.
 */
package app.common.core.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.prinetra.common_work.constant.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 分享到微信好友（网页、图片、小程序）
 */
public final class WechatShareUtil {
    /**
     * Image thumbnails are scaled to exactly 150x150 px, regardless of the source's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    // 微信对缩略图的大小限制
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    /**
     * Mini program covers get a larger limit of 128 KB, against 32 KB for image thumbnails.
     */
    private static final int MINI_PROGRAM_THUMB_MAX_BYTES = 128 * 1024;

    private WechatShareUtil() {
    }

    public static void shareWebPage(Activity activity, String title, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        send(activity, "webpage", message);
    }

    /**
     * @param base64Str 图片的 base64，可以带 data:image/...;base64, 前缀
     */
    public static void shareImage(Activity activity, String base64Str) {
        Bitmap bitmap = decodeBase64(base64Str);
        // An empty or undecodable string ends the share silently, with no callback reporting it.
        if (bitmap == null) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        message.thumbData = toJpeg(thumb, THUMB_MAX_BYTES);
        send(activity, "img", message);
    }

    /**
     * 分享小程序卡片。image 为封面图的网络地址或 base64；thumb 不为 null 时直接用它作封面。
     * 封面图可能需要下载，所以在后台线程里组装并发送。
     *
     * @param miniProgramType 0 正式版，1 开发版，2 体验版
     * @param withShareTicket 为 null 时按 false 处理
     */
    public static void shareMiniProgram(Activity activity, String title, String description, String image,
                                        String userName, String path, String webpageUrl, String miniProgramType,
                                        Boolean withShareTicket, Bitmap thumb) {
        // Runs on a new thread because loadImage may open a network stream. send is then called
        // from that thread as well.
        new Thread(() -> {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = webpageUrl;
            miniProgram.userName = userName;
            miniProgram.path = path;
            // An empty type falls back to the release type. Otherwise the text is parsed as a
            // number, so "1" is passed as 1.
            miniProgram.miniprogramType = TextUtils.isEmpty(miniProgramType) ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                    : Integer.parseInt(miniProgramType);
            miniProgram.withShareTicket = Boolean.TRUE.equals(withShareTicket);
            WXMediaMessage message = new WXMediaMessage(miniProgram);
            message.title = title;
            message.description = description;
            // A given thumb is used first. If loading the image fails instead, thumbData stays
            // unset and the card is still sent.
            Bitmap cover = thumb != null ? thumb : loadImage(image);
            if (cover != null) {
                message.thumbData = toJpeg(cover, MINI_PROGRAM_THUMB_MAX_BYTES);
            }
            send(activity, "miniProgram", message);
        }).start();
    }

    private static void send(Activity activity, String type, WXMediaMessage message) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.WECHAT_APP_ID, true);
        api.registerApp(Constants.WECHAT_APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type plus the current milliseconds gives each request its own transaction, for
        // example "img" followed by the timestamp.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a single chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static Bitmap loadImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        // Only http and https addresses are downloaded, on the calling thread. Any other text is
        // treated as Base64.
        if (image.startsWith("http://") || image.startsWith("https://")) {
            try (InputStream in = new URL(image).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return decodeBase64(image);
    }

    private static Bitmap decodeBase64(String base64Str) {
        if (TextUtils.isEmpty(base64Str)) {
            return null;
        }
        // For a data URL everything up to the first comma is dropped, so a
        // "data:image/png;base64," prefix leaves only the payload.
        String data = base64Str.startsWith("data:") ? base64Str.substring(base64Str.indexOf(',') + 1) : base64Str;
        byte[] bytes;
        try {
            // Malformed Base64 throws IllegalArgumentException, which returns null, the same as an
            // empty string or bytes that BitmapFactory cannot decode.
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 压缩成不超过 maxBytes 的 jpeg
     */
    private static byte[] toJpeg(Bitmap bitmap, int maxBytes) {
        int quality = 90;
        byte[] data;
        // Tries qualities 90, 80 and so on down to 10, at most nine passes. If even quality 10 is
        // over maxBytes, that last result is returned anyway.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > maxBytes && quality > 0);
        return data;
    }
}
