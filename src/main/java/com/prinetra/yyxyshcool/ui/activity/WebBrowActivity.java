/*
 * Hosts the app's H5 pages in an X5 WebView and connects them to native features. Pages call in
 * through the TsJavascriptInterface registered as "js_yy". Its JsCall handlers check permissions,
 * then start pickers, cameras, recorders, downloads or other activities, and store the request in
 * one of the mParamFor* fields. Results come back later through onActivityResult, activity-result
 * launchers, EventBus events or library callbacks, which read that stored request and reply by
 * evaluating triggerByNative(json) in the page. MyWebClient tracks page loads, shows a spinner and
 * arms an 8-second timeout that swaps it for a reload overlay. The static launch and start helpers
 * write the Intent extras that onCreate reads to choose the URL, native nav bar and inset
 * handling.
 */
package com.prinetra.yyxyshcool.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import app.common.base.image.loader.ImageLoader;
import app.common.base.image.loader.callback.DownloadCallback;
import app.common.core.anim.PreloadingAnimHelper;
import app.common.core.permission.PermissionRequired;
import app.permission.PermissionUtil;
import app.common.core.util.CommonUtil;
import app.common.core.util.DialogUtil;
import app.common.core.util.ImageUtil;
import app.common.core.util.MediaRecorderUtil;
import app.common.core.util.ThirdLoginUtil;
import app.common.core.util.WechatShareUtil;
import app.ui.callback.WebBrowInsetsListener;

import com.cjt2325.cameralibrary.activity.WXCameraActivity_header;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.hatomplayer.DefaultHatomPlayer;
import com.hikvision.hatomplayer.HatomPlayer;
import com.hikvision.hatomplayer.PlayConfig;
import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.bean.FaceStuInfo;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.bean.ParamToH5Bean;
import com.prinetra.common_work.bean.UpdateBean;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.constant.HttpConstants;
import com.prinetra.common_work.event.EventAfterScan;
import com.prinetra.common_work.event.EventCampusOnlineListNeedRefresh;
import com.prinetra.common_work.event.EventWechatBinding;
import com.prinetra.common_work.event.NetworkStateEvent;
import com.prinetra.common_work.inter.ActionCall;
import com.prinetra.common_work.mgr.UpdateManager;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.FileUtils;
import com.prinetra.common_work.utils.LayoutAudioRecordUtil;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.diagnostics.H5NetworkDiagnosticsCoordinator;
import com.prinetra.yyxyshcool.jpush.PushMessageService;
import com.prinetra.yyxyshcool.js.JsCall;
import com.prinetra.yyxyshcool.js.TsJavascriptInterface;
import com.prinetra.yyxyshcool.mgr.OneKeyLoginMobMgr;
import com.prinetra.yyxyshcool.net.NetworkMonitor;
import com.prinetra.yyxyshcool.permission.CommonKt;
import com.prinetra.yyxyshcool.permission.PermissionConstants;
import com.prinetra.yyxyshcool.permission.PermissionHelper;
import com.prinetra.yyxyshcool.ui.present.WebBrowPresent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lyb.besttimer.cameracore.CameraMode;
import com.lyb.besttimer.cameracore.activity.CameraMixActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;

import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance shows one H5 URL. openUrl starts a fresh instance per page, so several can be
 * stacked; MyActivityManager tracks them from onCreate until onDestroy, and logout or closeApp
 * finish them through it.
 */
@PermissionRequired
@Keep
public class WebBrowActivity extends FragmentActivity {
    private static final String TAG = "WebBrowActivity";
    /**
     * Presenter that takes the network work: fetching the web URL, file, image and face uploads,
     * the version check, unregistering the push device and WeChat login. It is created with the
     * field, so bridge handlers can reach it as soon as the object exists.
     */
    public WebBrowPresent mWebBrowPresent = new WebBrowPresent();
    /**
     * Pending single-Uri file callback from the X5 openFileChooser path. chooseFileByMimeString
     * sets it; onActivityResult answers it with the first result Uri, and clearUploadMessage
     * answers it with null. Both then set it to null, so each callback is answered once.
     */
    private ValueCallback<Uri> mUploadCallBack;
    public WebView mWebView;
    /**
     * Per-page spinner layer: shown in onPageStarted, and hidden in onPageFinished or by
     * handleLoadingTimeout.
     */
    public ConstraintLayout preLoading;
    /**
     * First-entry logo layer. onCreate makes it VISIBLE or INVISIBLE from KEY_NEED_LOADING, and
     * the page hides it by calling renderFinish or setBackgroundImage.
     */
    public ConstraintLayout preLoadingForInto;
    /**
     * Overlay with a refresh button. handleLoadingTimeout shows it when a load runs past
     * H5_LOADING_TIMEOUT_MS, and onPageStarted, onPageFinished, a restored network or the refresh
     * button hide it again.
     */
    public ConstraintLayout reloadOverlay;
    /**
     * Container for the first-load tree and cat images, which PreloadingAnimHelper animates until
     * renderFinish, setBackgroundImage or onDestroy stops them.
     */
    public ConstraintLayout mClFirstLoadContent;
    public ImageView mTreeImage, mCatImage;
    public com.tbruyelle.rxpermissions2.RxPermissions mRxPermissions;
    public Button mButtonTest;
    /**
     * Recording UI helper, created in onCreate. audioRecord checks it for null because the bridge
     * object exists before onCreate has run.
     */
    public LayoutAudioRecordUtil mLayoutAudioRecordUtil;
    /**
     * Does the actual audio recording. Its volume listener, set in onCreate, streams levels to the
     * page through mParamForMediaRecorder.
     */
    private MediaRecorderUtil mediaRecorderUtil = new MediaRecorderUtil();
    /**
     * OkGo tag on every video download from downloadVideo. cancelSaveVideoToPhotosAlbum cancels by
     * this tag, which stops all downloads that carry it.
     */
    public String DOWNLOAD_VIDEO_TAG = "download_video_tag";
    private LoadingPopupView mLoadingPopupView;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetworkMonitor mNetworkMonitor;
    /**
     * Boolean extra: true makes preLoadingForInto VISIBLE at start and false makes it INVISIBLE.
     * launch(context, url) passes true, while openUrl passes false through start.
     */
    private static final String KEY_NEED_LOADING = "KEY_NEED_LOADING";
    /**
     * Int extra written by start and read in onCreate. A value of 1 turns on the native nav bar,
     * the white status bar, title updates and nav-style back handling.
     */
    private static final String EXTRA_SHOW_NAV_BUTTON = "showNavButon";
    /**
     * Int extra. A value of 1 makes onCreate install WebBrowInsetsListener on contentContainer, so
     * content is padded for the bottom system bar.
     */
    private static final String EXTRA_SAFE_AREA_ADAPTATION = "safeAreaAdaptation";
    /**
     * Time after onPageStarted before a still-visible spinner is replaced by the reload overlay:
     * 8000 ms, which is 8 seconds.
     */
    private static final long H5_LOADING_TIMEOUT_MS = 8000L;
    private int showNavButon;
    private int safeAreaAdaptation;
    /**
     * Last non-empty URL reported by onPageStarted or onPageFinished, seeded from the Intent in
     * onCreate. getDiagnosticsPageUrl falls back to it when the WebView has no URL.
     */
    private String mCurrentPageUrl;

    /**
     * Handler on the main looper that owns the loading-timeout runnable, so cancelLoadingTimeout
     * can remove exactly the runnable that scheduleLoadingTimeout posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a loading timeout is pending.
     */
    private Runnable mLoadingTimeoutRunnable;

    /**
     * Set true in onStop and false in onResume. onReceivedError reads it to choose between ending
     * the process and falling back to the trans page.
     */
    private boolean isInBackGround = false;

    private View layoutNav;
    private TextView tvNavTitle;
    private FrameLayout contentContainer;

    /**
     * Created lazily by dealVoiceAction and kept, so a later "stop" reaches the same player that
     * handled "start".
     */
    private HatomPlayer mHatomPlayer;
    private PlayConfig mPlayConfig;

    /**
     * Bridge object exposed to pages as "js_yy". Each JsCall method gets a ParamFromH5Bean parsed
     * from the page's call. JavaScript-interface calls may arrive off the main thread, which is
     * why handlers that touch views wrap the work in runOnUiThread or hand it to
     * PermissionHelper's granted lambda.
     */
    private TsJavascriptInterface mTsJavascriptInterface = new TsJavascriptInterface(new JsCall() {
        // Opens SchOnlineActivity with the whole request serialized as JSON in the "hiKLive"
        // extra; the page gets no reply from here.
        @Override
        public void hiKLiveVideoPlay(ParamFromH5Bean serializableParam) {
            Intent intent = new Intent(WebBrowActivity.this, SchOnlineActivity.class);
            intent.putExtra("hiKLive", new Gson().toJson(serializableParam));
            startActivity(intent);
        }

        //开始人脸检测
        @Override
        @Keep
        public void faceDetect(ParamFromH5Bean serializableParam) {
            // PermissionHelper takes three Kotlin lambdas that return Unit: the first two show a
            // toast when permissions are refused, and the third runs once they are held. Here the
            // third opens FaceVerifyActivity, whose result returns under REQUEST_CODE_FACE_DETECT.
            PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getFaceDetectPermissions(), () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    }, deniedPermissions -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> {
                        startFaceDetect(serializableParam);
                        return Unit.INSTANCE;
                    });
        }

        // Drives recording through the action string: begin, pause, continue, done or cancel. Step
        // replies come from the MediaRecordCallback set in onCreate, the finished file from the
        // mp3 callback, and volume levels from the volume listener.
        @Override
        @Keep
        public void audioRecord(ParamFromH5Bean serializableParam) {
            // Both fields get the same request. mParam feeds the step and file callbacks, and
            // mParamForMediaRecorder feeds the volume listener.
            mParam = serializableParam;
            mParamForMediaRecorder = serializableParam;

            // An empty action is ignored without any reply to the page.
            if (serializableParam.getAction().isEmpty()) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without audio permissions the step is answered at once with status "fail".
                    // Only "begin" then triggers a permission request, and its granted lambda does
                    // nothing, so after granting the page has to send "begin" again.
                    if (!PermissionUtil
                            .areAllGranted(WebBrowActivity.this, PermissionConstants.INSTANCE.getAudioRecordPermissions())) {
                        serializableParam.setStatus("fail");
                        backToH5ForRecordStep(serializableParam);
                        if (serializableParam.getAction().equals("begin")) {
                            PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getAudioRecordPermissions(), () -> {
                                ToastUtils.showShort("未授予权限");
                                return Unit.INSTANCE;
                            }, deniedPermissions -> {
                                ToastUtils.showShort("权限打开失败");
                                return Unit.INSTANCE;
                            }, () -> {
                                return Unit.INSTANCE;
                            });

                        }
                        return;
                    }
                    try {
                        // For begin, pause and continue, the recorder call runs inside the
                        // helper's callback, so it follows the helper's own step. An action not
                        // listed here falls through with no work and no reply.
                        switch (serializableParam.getAction()) {
                            case "begin":
                                if (null != mLayoutAudioRecordUtil) {
                                    mLayoutAudioRecordUtil.recordStart(ignored -> {
                                        mediaRecorderUtil.start(WebBrowActivity.this);
                                    });
                                }
                                break;
                            case "pause":
                                if (null != mLayoutAudioRecordUtil) {
                                    mLayoutAudioRecordUtil.recordPause(ignored -> {
                                        mediaRecorderUtil.pause(WebBrowActivity.this);
                                    });
                                }
                                break;
                            case "continue":
                                if (null != mLayoutAudioRecordUtil) {
                                    mLayoutAudioRecordUtil.recordContinue(ignored -> {
                                        mediaRecorderUtil.resume(WebBrowActivity.this);
                                    });
                                }
                                break;
                            // Done and cancel update the helper first and then stop or discard the
                            // recorder directly, without waiting for a callback.
                            case "done":
                                if (null != mLayoutAudioRecordUtil) {
                                    mLayoutAudioRecordUtil.recordDone();
                                }
                                mediaRecorderUtil.stop(WebBrowActivity.this);
                                break;
                            case "cancel":
                                if (null != mLayoutAudioRecordUtil) {
                                    mLayoutAudioRecordUtil.recordCancel();
                                }
                                mediaRecorderUtil.cancel(WebBrowActivity.this);
                                break;
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                        serializableParam.setStatus("fail");
                        backToH5ForRecordStep(serializableParam);
                    }
                }

            });
        }

        // Needs the video-capture permission set. startTakePortrait opens the portrait camera, and
        // the captured picture returns under request code 222, where it is uploaded and the page
        // gets its fileId.
        @Override
        public void takePortraitAndCutout(ParamFromH5Bean serializableParam) {
            PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getVideoCapturePermissions(), () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    }, deniedPermissions -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> {
                        startTakePortrait(serializableParam);
                        return Unit.INSTANCE;
                    });

        }

        // After storage permission, downloadImgByUrl fetches the image into the external cache and
        // replies with it as base64 under method "urlImageToBase64".
        @Override
        @Keep
        public void urlImageToBase64(ParamFromH5Bean serializableParam) {
            PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getStoragePermissions(), () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    }, deniedPermissions -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> {
                        downloadImgByUrl(serializableParam);
                        return Unit.INSTANCE;
                    });
        }

        // The DCIM directory and a file name from the current time in milliseconds are fixed
        // before the permission request. An empty URL ends with a toast before any permission is
        // asked for.
        @Override
        @Keep
        public void saveVideoToPhotosAlbum(ParamFromH5Bean serializableParam) {
            String downloadUrl = serializableParam.getDownloadUrl();
            String fileName = "/" + System.currentTimeMillis() + ".mp4";
            String saveFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            if (TextUtils.isEmpty(downloadUrl)) {
                ToastUtils.showShort("视频链接为空");
                return;
            }
            PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getStoragePermissions(), () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    }, deniedPermissions -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> {
                        downloadVideo(downloadUrl, saveFilePath, fileName, serializableParam);
                        return Unit.INSTANCE;
                    });

        }

        // Cancels the download and acknowledges the page with the plain backToH5 reply.
        @Override
        @Keep
        public void cancelSaveVideoToPhotosAlbum(ParamFromH5Bean serializableParam) {
            OkGo.getInstance().cancelTag(DOWNLOAD_VIDEO_TAG);
            backToH5(serializableParam);
        }

        // Color.parseColor reads forms such as "#RRGGBB" or "#AARRGGBB". The reply goes out right
        // away, before the posted colour change has run on the UI thread.
        @Override
        @Keep
        public void changeStatusBarBgColor(ParamFromH5Bean serializableParam) {
            if (!serializableParam.getColor().isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    runOnUiThread(() -> {
                        int color = Color.parseColor(serializableParam.getColor());
                        getWindow().setStatusBarColor(color);
                    });
                }
            }
            backToH5(serializableParam);
        }

        @Override
        public void changeStatusBarStyle(ParamFromH5Bean serializableParam) {
            //如果status为light，则状态栏文字变为浅色
            if (serializableParam.getStatus().equals("light")) {
                // setSystemBarsAppearance(value, mask) only changes the bits in mask. Passing 0
                // clears APPEARANCE_LIGHT_STATUS_BARS, which gives light status-bar icons. This
                // handler never replies to the page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11
                    WindowInsetsController controller = getWindow().getInsetsController();
                    if (controller != null) {
                        controller.setSystemBarsAppearance(
                                0, // 清除标志，不使用亮色状态栏
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        );
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0 - Android 10
                    // On API 23 to 29 the light-bar bit sits in the decor view's system UI
                    // visibility. Posting runs this read-modify-write on the UI thread without
                    // touching the other flags.
                    getWindow().getDecorView().post(() -> {
                        int flags = getWindow().getDecorView().getSystemUiVisibility();
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        getWindow().getDecorView().setSystemUiVisibility(flags);
                    });
                } else { // Android < 6.0
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, so older devices
                    // keep their light icons readable with a black bar instead.
                    getWindow().setStatusBarColor(Color.BLACK);
                }
            }
            //否则状态栏文字变为深色
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11
                    WindowInsetsController controller = getWindow().getInsetsController();
                    if (controller != null) {
                        // Value equal to mask sets APPEARANCE_LIGHT_STATUS_BARS, which gives dark
                        // icons on a light bar.
                        controller.setSystemBarsAppearance(
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        );
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0 - Android 10
                    getWindow().getDecorView().post(() -> {
                        int flags = getWindow().getDecorView().getSystemUiVisibility();
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        getWindow().getDecorView().setSystemUiVisibility(flags);
                    });
                } else { // Android < 6.0
                    // Before API 23 dark icons are not available, so the bar turns white instead.
                    getWindow().setStatusBarColor(Color.WHITE);
                }
            }
        }

        @Override
        @Keep
        public void shareWechatH5(ParamFromH5Bean serializableParam) {
            // The share runs on the UI thread, and the acknowledgement is sent straight after
            // posting it. The page therefore learns that sharing was started, not how it ended.
            runOnUiThread(() -> {
                WechatShareUtil.shareWebPage(WebBrowActivity.this, serializableParam.getTitle(), serializableParam.getText(), serializableParam.getShareUrl());
            });
            backToH5(serializableParam);
        }

        @Override
        @Keep
        public void shareWechatImage(ParamFromH5Bean serializableParam) {
            runOnUiThread(() -> {
                // The image is handed over as the page's base64 string.
                WechatShareUtil.shareImage(WebBrowActivity.this, serializableParam.getBase64Str());
            });
            backToH5(serializableParam);
        }

        @Override
        @Keep
        public void shareWechatMiniProgram(ParamFromH5Bean serializableParam) {
            runOnUiThread(() -> {
                // Mini-program share built from the page's fields; the last two arguments are
                // passed as null.
                WechatShareUtil.shareMiniProgram(WebBrowActivity.this, serializableParam.getTitle(), serializableParam.getText(), serializableParam.getImage(),
                        serializableParam.getAppId(), serializableParam.getPath(), serializableParam.getWebpageUrl(), serializableParam.getMiniProgramType(), null, null);
            });
            backToH5(serializableParam);
        }

        @Override
        public void openUrl(ParamFromH5Bean serializableParam) {
            // An empty path shows a toast and opens nothing.
            String path = serializableParam.getPath();
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShort("当前无可用链接");
                return;
            }

            // Both flags default to 0. One try block covers both parses, so a non-numeric
            // showNavButon skips the second parse too: for example "x" and "1" give 0 and 0.
            int showNavButon = 0;
            int safeAreaAdaption = 0;
            try {
                if (!TextUtils.isEmpty(serializableParam.getShowNavButon())) {
                    showNavButon = Integer.parseInt(serializableParam.getShowNavButon());
                }
                if (!TextUtils.isEmpty(serializableParam.getSafeAreaAdaptation())) {
                    safeAreaAdaption = Integer.parseInt(serializableParam.getSafeAreaAdaptation());
                }
            } catch (NumberFormatException e) {
            }

            final int finalShowNavButon = showNavButon;
            final int finalSafeAreaAdaption = safeAreaAdaption;
            runOnUiThread(() -> {
                // Opens a new instance with needLoading false, so the logo layer starts INVISIBLE.
                // start may replace path with a stored KEY_CUSTOM_URL.
                WebBrowActivity.start(WebBrowActivity.this, path, finalShowNavButon, finalSafeAreaAdaption, false);
            });
        }

        @Override
        @Keep
        public void logout(ParamFromH5Bean serializableParam) {
            // Unregisters the push device and acknowledges the page first. The local session is
            // only cleared inside the one-key login listener below.
            mWebBrowPresent.offJPushDevice(WebBrowActivity.this);
            backToH5(serializableParam);
            OneKeyLoginMobMgr.INSTANCE.startOneKeyLogin(new OneKeyLoginMobMgr.OneKeyLoginListener() {
                @Override
                public void onPageShown() {
                    LogUtilHt.d(TAG, "logout-onPageOpen");
                    UserInstance.getInstance().logout();
                    MyActivityManager.getInstance().finishAllInstancesOf(WebBrowActivity.class);
                    //解决退出登录后消息推送中点击进入上一个页面的问题！！
                    PushMessageService.webBrowActivity = null;
                }

                @Override
                public void onLoginFailed() {
                    LogUtilHt.d(TAG, "logout-onFailure");
                    UserInstance.getInstance().logout();
                    //解决退出登录后消息推送中点击进入上一个页面的问题！！
                    PushMessageService.webBrowActivity = null;
                    gotoPhoneLoginPage();
                }
            });
        }

        // Handed straight to UserInstance; the page gets no reply.
        @Override
        public void switchUser(ParamFromH5Bean serializableParam) {
            UserInstance.getInstance().switchUser(serializableParam);
        }

        // The stored request supplies size and pageUrl to onActivityResult. "camera" returns under
        // REQUEST_CODE_TAKE_PHOTO, while "album" and "cameraAndAlbum" return under
        // REQUEST_CODE_FILE_CHOOSER. Any other action does nothing.
        @Override
        @Keep
        public void imagePicker(ParamFromH5Bean serializableParam) {
            mParamForImagePicker = serializableParam;
            switch (serializableParam.getAction()) {
                case "camera":
                    PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getCameraPermissions(), () -> {
                                ToastUtils.showShort("未授予权限");
                                return Unit.INSTANCE;
                            }, deniedPermissions -> {
                                ToastUtils.showShort("权限打开失败");
                                return Unit.INSTANCE;
                            },
                            () -> openCameraForImage());
                    break;
                case "album":
                    PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getStoragePermissions(), () -> {
                                ToastUtils.showShort("未授予权限");
                                return Unit.INSTANCE;
                            }, deniedPermissions -> {
                                ToastUtils.showShort("权限打开失败");
                                return Unit.INSTANCE;
                            },
                            () -> openGalleryImagePicker(serializableParam));
                    break;
                // Asks for camera permissions, then opens the gallery with a camera tile added.
                case "cameraAndAlbum":
                    PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getCameraPermissions(), () -> {
                                ToastUtils.showShort("未授予权限");
                                return Unit.INSTANCE;
                            }, deniedPermissions -> {
                                ToastUtils.showShort("权限打开失败");
                                return Unit.INSTANCE;
                            },
                            () -> openCameraAlbumPicker(serializableParam));
                    break;
            }
        }

        // Opens the recharge screen through launcherForStartPoint, which replies "recharge" only
        // when the screen ends with RESULT_OK.
        @Override
        @Keep
        public void recharge(ParamFromH5Bean serializableParam) {
            mParamForStarPoint = serializableParam;
            Intent intent = new Intent(WebBrowActivity.this, RechargePlanetPointActivity.class);
            launcherForStartPoint.launch(intent);
        }

        // On refusal the page hears "false" for "startVoiceIntercom" right away. On success
        // dealVoiceAction replies once the player reports a status.
        @Override
        public void startVoiceIntercom(ParamFromH5Bean serializableParam) {
            PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getMicrophonePermissions(), () -> {
                        // 未授予权限回调
                        ToastUtils.showShort("未授予权限");
                        backToH5ForVoiceIntercom(serializableParam, "startVoiceIntercom", "false");
                        return Unit.INSTANCE;
                    }, deniedPermissions -> {
                        // 权限打开失败回调
                        ToastUtils.showShort("权限打开失败");
                        backToH5ForVoiceIntercom(serializableParam, "startVoiceIntercom", "false");
                        return Unit.INSTANCE;
                    },
                    () -> {
                        // 权限已获取或获取成功后的回调
                        dealVoiceAction(serializableParam);
                        return Unit.INSTANCE;
                    });
        }

        // With a base64 string the image is written by FileUtils and the reply comes from its
        // callback. Otherwise doSaveImgUrl downloads from the URL. It returns Unit so it can serve
        // as PermissionHelper's Kotlin lambda.
        private Unit saveImageToAlbum(ParamFromH5Bean serializableParam) {
            if (!TextUtils.isEmpty(serializableParam.getBase64Str())) {
                String filePath = FileUtils.getFilePath(WebBrowActivity.this);
                FileUtils.saveImageByBase64(serializableParam.getBase64Str(), filePath, WebBrowActivity.this, new ActionCall() {

                    @Override
                    public void invoke(Object ignored) {
                        // Reads the field rather than the argument. saveImageToPhotosAlbum sets
                        // that field to this same request before asking for permission, so both
                        // refer to the same object.
                        backToH5ForSaveImageToPhotosAlbum(mParamForSaveImageToPhotosAlbum);
                    }
                });
            } else {
                doSaveImgUrl(serializableParam.getDownloadUrl());
            }
            return Unit.INSTANCE;
        }

        // The request is stored before the permission prompt so the save callbacks, which run
        // later and on other threads, can still address the right page.
        @Override
        @Keep
        public void saveImageToPhotosAlbum(ParamFromH5Bean serializableParam) {
            mParamForSaveImageToPhotosAlbum = serializableParam;
            PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getStoragePermissions(), () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    }, deniedPermissions -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> saveImageToAlbum(serializableParam));
        }

        // Closes this screen with no reply; the previous WebBrowActivity, if any, comes back into
        // view.
        @Override
        @Keep
        public void popViewController(ParamFromH5Bean serializableParam) {
            finish();
        }

        // Loads the document into this same WebView, replacing the current page, and then
        // acknowledges the page.
        @Override
        @Keep
        public void previewDocument(ParamFromH5Bean serializableParam) {
            if (!serializableParam.getFileUrl().isEmpty()) {
                mWebView.loadUrl(serializableParam.getFileUrl());
            }
            backToH5(serializableParam);
        }

        // ACTION_CALL dials straight away and needs the call permission requested here. The
        // acknowledgement is only sent after the call activity has been started.
        @Override
        @Keep
        public void phoneCall(ParamFromH5Bean serializableParam) {
            runOnUiThread(() -> {
                PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getCallPhonePermissions(), () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        }, deniedPermissions -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serializableParam.getPhone()));
                            startActivity(intent);
                            backToH5(serializableParam);
                            return Unit.INSTANCE;
                        });

            });
        }

        @Override
        public void downloadDocument(ParamFromH5Bean serializableParam) {
            String url = serializableParam.getFileUrl();

            if (!TextUtils.isEmpty(url)) {
                Uri uri;
                if (!url.contains("https://") && !url.contains("http://")) {
                    uri = Uri.parse("https://" + url);
                } else {
                    uri = Uri.parse(url);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }

        // The stored request is also sent to ScanActivity as JSON. The scan result comes back as
        // an EventAfterScan, handled near the end of this class.
        @Override
        public void scanQRCode(ParamFromH5Bean serializableParam) {
            mParamForScan = serializableParam;
            Intent intent = new Intent(WebBrowActivity.this, ScanActivity.class);
            intent.putExtra("param", new Gson().toJson(mParamForScan));
            startActivity(intent);
        }

        // The page signals its first render, so the entry logo layer is hidden and its animations
        // stopped.
        @Override
        public void renderFinish(ParamFromH5Bean serializableParam) {
            PreloadingAnimHelper.INSTANCE.hideLoadingView(preLoadingForInto);
            PreloadingAnimHelper.INSTANCE.stopAnimations(mClFirstLoadContent, mTreeImage, mCatImage);
        }

        @Override
        public void getSystemInfo(ParamFromH5Bean serializableParam) {
            backToH5ForSystemInfo(serializableParam);
        }

        // Finishes every tracked activity and then ends this process.
        @Override
        public void closeApp(ParamFromH5Bean serializableParam) {
            MyActivityManager.getInstance().exit();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // appId, path and miniProgramType are all required; the type is passed to the presenter as
        // an int.
        @Override
        public void goMinProgram(ParamFromH5Bean serializableParam) {
            if (TextUtils.isEmpty(serializableParam.getAppId())
                    || TextUtils.isEmpty(serializableParam.getPath())
                    || TextUtils.isEmpty(serializableParam.getMiniProgramType())) {
                ToastUtils.showShort("参数错误");
                return;
            }
            if (null != mWebBrowPresent) {
                mWebBrowPresent.goMinProgram(WebBrowActivity.this, serializableParam.getAppId(), serializableParam.getPath(),
                        Integer.parseInt(serializableParam.getMiniProgramType()));

            }
        }

        // Opens an SMS app with the body filled in. The page is acknowledged only when an app can
        // handle ACTION_SENDTO.
        @Override
        public void sendMessage(ParamFromH5Bean serializableParam) {
            String phoneNumber = serializableParam.getPhone();
            String message = serializableParam.getText();

            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(message)) {
                ToastUtils.showShort("参数错误");
                return;
            }

            Uri uri = Uri.parse("smsto:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", message);

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                backToH5(serializableParam);
            } else {
                ToastUtils.showShort("没有可用的短信应用");
            }
        }

        // 已有录音权限则直接通知H5，否则通知H5后申请权限
        @Override
        public void requestMicroPhonePermission(ParamFromH5Bean serializableParam) {
            // The "false" reply is sent before the prompt opens, and the granted lambda sends
            // nothing, so the page only learns of a grant by asking again.
            if (havePermission(WebBrowActivity.this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                backToH5ForMicro(serializableParam, "requestMicroPhonePermission", "true");
            } else {
                backToH5ForMicro(serializableParam, "requestMicroPhonePermission", "false");
                PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getMicrophonePermissions(), () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        }, deniedPermissions -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> {
                            return Unit.INSTANCE;
                        });
            }

        }

        // Hides the logo layer and sets the window background from one of three sources: a base64
        // image (which also makes the status bar transparent), an image URL loaded by Glide, or
        // nothing, which resets to a white status bar and no background.
        @Override
        public void setBackgroundImage(ParamFromH5Bean serializableParam) {
            runOnUiThread(() -> {

                PreloadingAnimHelper.INSTANCE.hideLoadingView(preLoadingForInto);
                // 第一次加载处理
                PreloadingAnimHelper.INSTANCE.stopAnimations(mClFirstLoadContent, mTreeImage, mCatImage);

                if (!TextUtils.isEmpty(serializableParam.getBase64Str())) {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                    // The base64 image is decoded on the UI thread inside this runnable.
                    getWindow().getDecorView().setBackground(new BitmapDrawable(getResources(), PictureFileUtils.decodeBase64ToBitmap(serializableParam.getBase64Str())));
                } else if (!TextUtils.isEmpty(serializableParam.getDownloadUrl())) {

                    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                    // Glide loads with the application context, and the target size is the decor
                    // view's size at this moment. The bitmap becomes the window background when it
                    // arrives.
                    com.bumptech.glide.Glide.with(WebBrowActivity.this.getApplicationContext()).asBitmap()
                            .load(serializableParam.getDownloadUrl())
                            .apply(requestOptions)
                            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight()) {

                                @Override
                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    getWindow().getDecorView().setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            });

                } else {
                    getWindow().setStatusBarColor(Color.WHITE);
                    getWindow().getDecorView().setBackground(null);
                }
            });
        }

        // Push parameters saved by PushMessageService wait in a static field until the page asks.
        // They are handed over once and then reset to an empty string, so a second call sends
        // nothing.
        @Override
        public void getPushParam(ParamFromH5Bean serializableParam) {
            if (!TextUtils.isEmpty(PushMessageService.pendingParams)) {
                backToH5ForPush(PushMessageService.pendingParams);
                PushMessageService.pendingParams = "";
            }
        }

        // After storage permission the base64 image is uploaded under the page's file name.
        // onImageUploaded replies on the UI thread with method "uploadImage" and the file id,
        // name, size and suffix.
        @Override
        @Keep
        public void uploadImage(ParamFromH5Bean serializableParam) {
            runOnUiThread(() -> {
                PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getStoragePermissions(), () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        }, deniedPermissions -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> {
                            mWebBrowPresent.uploadImage(WebBrowActivity.this, serializableParam.getBase64Str(), serializableParam.getFileName(), result -> {
                                onImageUploaded(serializableParam, result);
                            });
                            return Unit.INSTANCE;
                        });

            });
        }

        // Only URLs containing "wx.tenpay.com" are handled; anything else is just logged. The page
        // gets no reply from this handler.
        @Override
        public void wxH5Pay(ParamFromH5Bean serializableParam) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String payUrl = serializableParam.getPayUrl();

                    // 仅处理微信支付链接
                    if (payUrl.contains("wx.tenpay.com")) {
                        // 解析原始的redirect_url参数
                        Uri originalUri = Uri.parse(payUrl);
                        // getQueryParameter returns the redirect target already decoded. onResume
                        // loads it later, after the user comes back from payment.
                        String redirectUrl = originalUri.getQueryParameter("redirect_url");

                        // 截去redirect_url及其后的参数
                        String newPayUrl = payUrl;
                        if (payUrl.contains("redirect_url=")) {
                            int paramIndex = payUrl.indexOf("redirect_url=");
                            // Cuts from the separator before "redirect_url=" to the end. For
                            // example, "a?b=1&redirect_url=r" has the index 6, and substring(0, 5)
                            // leaves "a?b=1". The check for index > 0 keeps the index - 1 from
                            // going negative.
                            if (paramIndex > 0) {
                                // 连同前面的分隔符一起去掉
                                newPayUrl = payUrl.substring(0, paramIndex - 1);
                            }
                        }

                        // 保存原始的redirect_url供支付完成后跳转
                        wxPayJumpUrlAfterPay = redirectUrl;

                        // The payment page is loaded with a Referer header, the same one
                        // MyWebClient adds to later payment navigations.
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        // 设置referer
                        extraHeaders.put("Referer", "https://app.example");

                        // 加载修改后的URL
                        mWebView.loadUrl(newPayUrl, extraHeaders);
                    } else {
                        LogUtilHt.d("调用失败");
                    }
                }
            });
        }


        // "calculate" just reports the cache size. "clean" empties the internal and external
        // caches, then after 400 ms loads the trans page and reports the new size, and after 600
        // ms clears the WebView history.
        @Override
        @Keep
        public void cachesAction(ParamFromH5Bean serializableParam) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (serializableParam.getAction().equals("calculate")) {
                        backToH5ForCache(serializableParam);
                    } else if (serializableParam.getAction().equals("clean")) {
                        // 清理缓存
                        com.blankj.utilcode.util.CleanUtils.cleanInternalCache();
                        com.blankj.utilcode.util.CleanUtils.cleanExternalCache();
                        // 延迟执行后续操作，确保清理完成
                        android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(() -> {
                            reloadTransPage(serializableParam);
                        }, 400);  // 延迟时间根据实际情况调整

                        handler.postDelayed(() -> {
                            clearWebHistory();
                        }, 600);  // 延迟时间根据实际情况调整

                    }
                }
            });

        }

        private void reloadTransPage(ParamFromH5Bean serializableParam) {
            // Uses the trans-page URL from the stored PageUrlBean and then replies with method
            // "cachesAction".
            mWebView.loadUrl(UserInstance.getInstance().getPageUrlBean().getTransPage());
            backToH5ForCache(serializableParam);
        }

        private void clearWebHistory() {
            // Runs after the trans-page load has begun, so Back has nothing older to return to.
            mWebView.clearHistory();
        }

        // Only the "wechat" action is handled. A confirm dialog leads to authorizeWechat, and the
        // outcome reaches platformActionListener. The stored request is read later by the
        // EventWechatBinding handler and by gotoOneKeyBindPage.
        @Override
        @Keep
        public void accountBinding(ParamFromH5Bean serializableParam) {
            mParamForWechatBinding = serializableParam;
            if (mParamForWechatBinding.getAction().equals("wechat")) {
                DialogUtil.showConfirmDialog(WebBrowActivity.this, "温馨提示", "是否打开微信app", () -> authorizeWechat(), () -> true);
            }
        }

        // Returns true as the confirm-dialog callback requires; the authorization itself finishes
        // asynchronously in platformActionListener.
        private boolean authorizeWechat() {
            ThirdLoginUtil.authorize(Wechat.NAME, platformActionListener);
            return true;
        }

        // After storage permission the system picker opens under REQUEST_PICK_FILE. The size and
        // type limits are checked only after a file is chosen, in updateFileAndBack.
        @Override
        @Keep
        public void filePicker(ParamFromH5Bean serializableParam) {
            PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getStoragePermissions(), () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    }, deniedPermissions -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> {
                        startFilePicker(serializableParam);
                        return Unit.INSTANCE;
                    });
        }

        @Override
        @Keep
        public void h5NeedUserInfo(String url) {
            LogUtilHt.d("h5NeedUserInfo_pageUrl:" + url);
            PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
            LoginBean loginBean = UserInstance.getInstance().getLoginBean();
            // 给H5传值
            ParamToH5Bean mParamToH5 = new ParamToH5Bean();
            mParamToH5.setPageUrl(url);

            mParamToH5.setMethod("loginSuccess");

            mParamToH5.setToken(loginBean.getToken());
            mParamToH5.setOrgId(UserInstance.getInstance().getUserInfo().getOrgId());
            mParamToH5.setUserId(UserInstance.getInstance().getUserInfo().getUserId());
            mParamToH5.setLoginCredential(UserInstance.getInstance().getLoginCredential());
            mParamToH5.setPhone(UserInstance.getInstance().getPhoneNo());
            String landingUrl = pageUrlBean.getQrCode();
            if (UserInstance.getInstance().hasFollowWechatAccount() || UserInstance.getInstance().isAutoLogin()) {
                landingUrl = pageUrlBean.getIndex(); // 已关注公众号或自动登录时，跳转到默认的index
            }
            mParamToH5.setUrl(landingUrl);
            String jsonStr = new Gson().toJson(mParamToH5);
            String transStr = "triggerByNative('" + jsonStr + "')";
            safeEvaluateJavaScriptString(transStr);

        }

        // An empty action is ignored. "camera" records with CameraMixActivity and "album" opens
        // the video gallery; both paths end in updateVideoAndBack.
        @Override
        @Keep
        public void videoPicker(ParamFromH5Bean serializableParam) {
            if (serializableParam.getAction().isEmpty()) {
                return;
            }
            mParamForVideoPicker = serializableParam;
            if (serializableParam.getAction().equals("camera")) {
                PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getVideoCapturePermissions(), () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        }, deniedPermissions -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> recordVideoWithCamera(serializableParam));
            } else if (serializableParam.getAction().equals("album")) {
                PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getStoragePermissions(), () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        }, deniedPermissions -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> openVideoPicker());
            }
        }


    }, this);

    /**
     * Image gallery without a camera tile. count sets the selection limit, for example "3" allows
     * three images, and a null or empty count allows one. The result returns under
     * REQUEST_CODE_FILE_CHOOSER.
     */
    private Unit openGalleryImagePicker(ParamFromH5Bean serializableParam) {
        PictureSelector.create(WebBrowActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(false)
                .enableCrop(false)
                .cropWH(180, 180)
                .withAspectRatio(1, 1)
                .maxSelectNum(
                        serializableParam.getCount() != null && !serializableParam.getCount().isEmpty() ? Integer.parseInt(serializableParam.getCount()) : 1)
                .glideOverride(160, 160)
                .forResult(REQUEST_CODE_FILE_CHOOSER);
        return Unit.INSTANCE;
    }

    /**
     * Same gallery setup as openGalleryImagePicker, but with a camera tile inside the gallery.
     */
    private Unit openCameraAlbumPicker(ParamFromH5Bean serializableParam) {
        PictureSelector.create(WebBrowActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .enableCrop(false)
                .cropWH(180, 180)
                .withAspectRatio(1, 1)
                .maxSelectNum(
                        serializableParam.getCount() != null && !serializableParam.getCount().isEmpty() ? Integer.parseInt(serializableParam.getCount()) : 1)
                .glideOverride(160, 160)
                .forResult(REQUEST_CODE_FILE_CHOOSER);
        return Unit.INSTANCE;
    }

    public ParamFromH5Bean mParamForMediaRecorder;
    private static final String VIDEO_SUFFIX = ".mp4";

    /**
     * Receives the single combined result from askForPermissions.
     */
    public interface PermissionResultCallback {
        void onPermissionResult(boolean isGranted);
    }

    /**
     * Pending multi-Uri callback from onShowFileChooser. It is set by chooseFileByAcceptTypes and
     * answered once in onActivityResult, or with null by clearUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    /**
     * Path the capture intent writes to in showFileChooser. onActivityResult uses it when the
     * chooser returns no Uri.
     */
    private String mCameraFilePath;
    /**
     * Request codes must stay distinct: 1001 is the PictureSelector image choice, 1002 the file
     * picker, 1003 the X5 file input chooser, 1004 face detection, 1005 the photo capture, and 222
     * the portrait camera.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 1001;
    private static final int REQUEST_CODE_FILE_CHOOSER_ORIGINAL = 1003;

    /**
     * A new RxPermissions requests all the given permissions together, and its single emission is
     * true only if every one was granted. Errors and completion are ignored.
     */
    private void askForPermissions(PermissionResultCallback callback, String... permissions) {
        runOnUiThread(() -> {
            new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(permissions)
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (callback != null) {
                            callback.onPermissionResult(granted);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        });
    }

    /**
     * Answers whichever WebView file callbacks are pending with null and drops them. The WebView
     * expects every file request answered, otherwise later file inputs stay blocked.
     */
    private void clearUploadMessage() {
        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
    }

    /**
     * Creates an empty "JPEG_…jpg" temp file in the app's external Pictures directory, or returns
     * null when creation fails.
     */
    private File createImageFile() {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image;
        try {
            image = File.createTempFile("JPEG_", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            image = null;
        }
        return image;
    }

    private static final int REQUEST_PICK_FILE = 1002;
    public ParamFromH5Bean mParamForFilePicker;

    private void startFilePicker(ParamFromH5Bean serializableParam) {
        mParamForFilePicker = serializableParam;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); // 允许任何文件类型
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    //人脸检测
    public static final int REQUEST_CODE_FACE_DETECT = 1004;
    public ParamFromH5Bean mParamForFaceDetect;

    /**
     * schoolId and type go to FaceVerifyActivity. Its "userArr" JSON result is forwarded in
     * onActivityResult after a one-second delay.
     */
    private void startFaceDetect(ParamFromH5Bean serializableParam) {
        mParamForFaceDetect = serializableParam;
        Intent intent = new Intent(WebBrowActivity.this, FaceVerifyActivity.class);
        intent.putExtra("schoolId", serializableParam.getSchoolId());
        intent.putExtra("type", serializableParam.getType());
        startActivityForResult(intent, REQUEST_CODE_FACE_DETECT);

    }

    /**
     * Synchronized on the activity so start and stop calls do not interleave while the player and
     * config are created. Actions other than "start" and "stop" create them and do nothing else.
     */
    private synchronized void dealVoiceAction(ParamFromH5Bean serializableParam) {
        String url = serializableParam.getPath();
        if (mHatomPlayer == null) {
            mHatomPlayer = new DefaultHatomPlayer();
        }
        if (mPlayConfig == null) {
            mPlayConfig = new PlayConfig();
        }
        if (serializableParam.getAction().equals("start")) {
            // Talk audio is routed to the speakerphone before the talk starts.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            //设置为扬声器播放
            if (audioManager != null && (!audioManager.isSpeakerphoneOn())) {
                audioManager.setSpeakerphoneOn(true);
            }

            // The status callback re-enters the main thread through an Observable subscribed on
            // AndroidSchedulers.mainThread. SUCCESS replies "success" and every other status
            // replies "false".
            mHatomPlayer.setVoiceStatusCallback((status, message) -> Observable.create(emitter -> {
                        switch (status) {
                            case SUCCESS:
                                backToH5ForVoiceIntercom(serializableParam, "startVoiceIntercom", "success");
                                break;
                            default:
                                backToH5ForVoiceIntercom(serializableParam, "startVoiceIntercom", "false");
                        }
                        emitter.onComplete();
                    }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe());

            // Config, data source and startVoiceTalk run on the io scheduler, keeping the player's
            // blocking work off the UI thread.
            Observable.create(emitter -> {
                        mHatomPlayer.setPlayConfig(mPlayConfig);
                        mHatomPlayer.setVoiceDataSource(url, null);
                        mHatomPlayer.startVoiceTalk();
                        emitter.onComplete();
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe();
        } else if (serializableParam.getAction().equals("stop")) {

            // Stop also runs on io, and the page is told "success" once stopVoiceTalk returns.
            Observable.create(emitter -> {
                        mHatomPlayer.stopVoiceTalk();
                        backToH5ForVoiceIntercom(serializableParam, "startVoiceIntercom", "success");
                        emitter.onComplete();
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe();

        }
    }

    /**
     * All replies pass through here. evaluateJavascript has to run on the WebView's UI thread, so
     * the call is posted with runOnUiThread. The JavaScript result is only logged.
     */
    @Keep
    private void safeEvaluateJavaScriptString(String content) {
        runOnUiThread(() -> {
            mWebView.evaluateJavascript("javascript:" + content, s -> LogUtilHt.d("info", "传给H5的信息回调：" + s));
        });
    }

    /**
     * Keeps every navigation inside the app's handling and drives the spinner, timeout and overlay
     * around each page load.
     */
    @Keep
    public class MyWebClient extends WebViewClient {

        /**
         * Every branch returns true, so the WebView never navigates by itself. Payment pages are
         * reloaded with a Referer header, the WeChat pay scheme goes to the WeChat app, the Alipay
         * scheme goes to its launch intent, and all other URLs are loaded here explicitly.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // 检查是否为微信支付链接
            if (url.contains("wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "https://app.example");
                view.loadUrl(url, extraHeaders);
                return true;
            } else if (url.contains("weixin://wap/pay?")) {
                // If WeChat is missing, the WebView steps back from the page that asked for it.
                CommonUtil.checkWechatInstalled((Activity) view.getContext(), new ShareSDKCallback<Boolean>() {
                    @Override
                    public void callback(Boolean isInstalled) {
                        if (isInstalled) {
                            Intent weChatIntent = new Intent();
                            weChatIntent.setAction(Intent.ACTION_VIEW);
                            weChatIntent.setData(Uri.parse(url));
                            view.getContext().startActivity(weChatIntent);
                        } else {
                            ToastUtils.showShort("请先安装微信");
                            view.goBack();
                        }
                    }
                });
                return true;
            } else if (url.contains("alipays://platformapi/startApp?")) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed.
                    // The URL is still consumed, so nothing opens.
                    Intent intent = view.getContext().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    if (intent != null) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        view.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        /**
         * In the background the app finishes its task and ends the process. In the foreground it
         * falls back to the trans page, and gotoUrl clears the history one second later.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (isInBackGround) {
                // APP在后台，杀死进程
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                gotoUrl(UserInstance.getInstance().getPageUrlBean().getTransPage());

            }
        }

        /**
         * Each new load records the URL, hides the overlay, shows the spinner and restarts the
         * 8-second timeout.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            LogUtilHt.d("加载url-开始:" + url);
            if (!TextUtils.isEmpty(url)) {
                mCurrentPageUrl = url;
            }
            if (reloadOverlay != null) {
                reloadOverlay.setVisibility(View.GONE);
            }
            preLoading.setVisibility(View.VISIBLE);
            scheduleLoadingTimeout();
        }

        @Override
        public void onPageCommitVisible(WebView webView, String url) {
            super.onPageCommitVisible(webView, url);
        }

        /**
         * The timeout is cancelled before the spinner is hidden, so a finished load never brings
         * up the overlay.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtilHt.d("加载url-完毕:" + url);
            if (!TextUtils.isEmpty(url)) {
                mCurrentPageUrl = url;
            }
            cancelLoadingTimeout();
            preLoading.setVisibility(View.GONE);
            if (reloadOverlay != null) {
                reloadOverlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks the chosen video against the page's duration limit in seconds, then uploads it to
     * GROUP_ID_TIME_CAT and replies "videoPicker" with the file info.
     */
    private void updateVideoAndBack(String videoFilePath) {
        // A request without a duration ends here with a toast.
        if (mParamForVideoPicker != null && (mParamForVideoPicker.getDuration() == null || mParamForVideoPicker.getDuration().isEmpty())) {
            ToastUtils.showShort("duration参数缺失");
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFilePath);

        long durationInMillis;
        try {
            // extractMetadata can return null, and Long.parseLong(null) throws
            // NumberFormatException. That lands in this catch, which releases the retriever before
            // returning.
            durationInMillis = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (NumberFormatException e) {
            ToastUtils.showShort("无法读取视频时长");
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
            return;
        }
        LogUtilHt.d("durationInMillis", "" + durationInMillis);

        try {
            retriever.release();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }

        // The milliseconds are floored to seconds. With a limit of "60", a 75400 ms video counts
        // as 75 seconds and is rejected with "…1分钟…", while 60999 ms counts as 60 and passes. The
        // minutes in the message use integer division, so "90" also shows 1.
        if (Long.parseLong(mParamForVideoPicker.getDuration()) < (durationInMillis / 1000)) {
            ToastUtils.showShort("请选择时长小于" + Long.parseLong(mParamForVideoPicker.getDuration()) / 60 + "分钟的视频");
            return;
        }
        if (!TextUtils.isEmpty(videoFilePath)) {
            mWebBrowPresent.uploadFile(this, videoFilePath, WebBrowPresent.GROUP_ID_TIME_CAT, (UploadResultBean bean) -> {
                LogUtilHt.d("bean:" + bean.toString());
                backToH5ForFile(mParamForVideoPicker, bean, "videoPicker");
                return;
            });
        }
    }

    /**
     * A null file does nothing. The size limit is in bytes, and the toast shows it in MB; for
     * example, 10485760 becomes "10M". The extension after the last dot is checked against
     * allowFileTypes when that list is not empty, and a file with no dot skips that check.
     */
    private void updateFileAndBack(File file) {
        if (file == null) {
            return;
        }

        String path = file.getAbsolutePath();
        long fileSize = file.length();
        LogUtilHt.d("FileSize", "File Size: " + fileSize);

        // 文件大小校验
        if (mParamForFilePicker != null && fileSize > Long.parseLong(mParamForFilePicker.getSize())) {
            ToastUtils.showShort("单个文件最大支持" + Long.parseLong(mParamForFilePicker.getSize()) / 1024 / 1024 + "M");
            return;
        }

        // 提取文件类型
        String fileType = "";
        int dotIndex = (path == null) ? -1 : path.lastIndexOf(".");
        if (dotIndex > 0) {
            fileType = path.substring(dotIndex + 1);

            // 校验文件类型
            if (mParamForFilePicker != null && mParamForFilePicker.getAllowFileTypes() != null &&
                !mParamForFilePicker.getAllowFileTypes().isEmpty() &&
                !mParamForFilePicker.getAllowFileTypes().contains(fileType)) {
                Toast.makeText(this, "文件类型格式仅支持" + mParamForFilePicker.getAllowFileTypes(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            // Uploads to the group id sent by the page and replies "filePicker" with the id, name,
            // size and suffix.
            mWebBrowPresent.uploadFile(this, path, mParamForFilePicker.getId(), bean -> {
                LogUtilHt.d("bean:" + bean.toString());
                backToH5ForFile(mParamForFilePicker, bean, "filePicker");
            });
        }
    }

    public ParamFromH5Bean mParamForVideoPicker;

    /**
     * The page's duration is in seconds and CameraMixActivity takes milliseconds, so "30" becomes
     * 30000. A missing duration shows a toast and opens nothing.
     */
    private Unit recordVideoWithCamera(ParamFromH5Bean serializableParam) {
        if (serializableParam.getDuration() != null && !serializableParam.getDuration().isEmpty()) {
            Intent intent = new Intent(WebBrowActivity.this, CameraMixActivity.class);
            intent.putExtras(CameraMixActivity.getBundle(Long.parseLong(serializableParam.getDuration()) * 1000, CameraMode.VIDEO, "", false));
            launcherForVideoPickerSelf.launch(intent);

        } else {
            ToastUtils.showShort("duration参数缺失");
        }
        return Unit.INSTANCE;
    }

    /**
     * Registered as a field initializer, which runs during construction; registerForActivityResult
     * must be called before the activity is STARTED. The recorder returns the file path in the
     * "fileUrl" extra.
     */
    private final ActivityResultLauncher<Intent> launcherForVideoPickerSelf =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                            String fileUrl = result.getData().getStringExtra("fileUrl");

                            updateVideoAndBack(fileUrl);
                        }
                    });

    /**
     * For each selection it takes the cut path for cut-only media, the compressed path for
     * anything compressed, and otherwise the original path. The selection is limited to one, and
     * an empty list passes "" to updateVideoAndBack.
     */
    private final ActivityResultLauncher<Intent> launcherForVideoPickerChoose =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                            Intent data = result.getData();
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                            String videoPath = "";
                            if (!selectList.isEmpty()) {
                                for (LocalMedia media : selectList) {
                                    if (media.isCut() && !media.isCompressed()) {
                                        // 裁剪过
                                        videoPath = media.getCutPath();
                                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                        // 压缩过,或者裁剪同时压缩过,以最终压缩过的文件为准
                                        videoPath = media.getCompressPath();
                                    } else {
                                        // 原文件
                                        videoPath = media.getPath();
                                    }
                                }
                            }

                            updateVideoAndBack(videoPath);
                        }
                    });

    /**
     * The builder fills in the selection config without calling forResult. PictureSelectorActivity
     * is then launched through launcherForVideoPickerChoose, so the result arrives there instead
     * of in onActivityResult.
     */
    private Unit openVideoPicker() {
        PictureSelector.create(WebBrowActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(false)
                .minimumCompressSize(200)
                .glideOverride(160, 160)
                .withAspectRatio(0, 0)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true);
        PictureSelectionConfig.getInstance().limitVideoChooseNum = false;
        Intent intent = new Intent(WebBrowActivity.this, PictureSelectorActivity.class);
        launcherForVideoPickerChoose.launch(intent);

        return Unit.INSTANCE;
    }

    public ParamFromH5Bean mParamForSaveImageToPhotosAlbum;

    public ParamFromH5Bean mParamForWechatBinding;
    /**
     * On success the WeChat user id and name go to the presenter's wechatLogin. On error or cancel
     * the stored account is removed, so the next attempt authorizes again.
     */
    private final PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            mWebBrowPresent.wechatLogin(WebBrowActivity.this, platform.getDb().getUserId(), platform.getDb().getUserName());
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            platform.removeAccount(true);
            ToastUtils.showShort("授权失败，请重试");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            platform.removeAccount(true);
            ToastUtils.showShort("取消授权");
        }
    };

    /**
     * Opens PictureSelector's camera for one photo; onActivityResult turns it into base64 under
     * REQUEST_CODE_TAKE_PHOTO.
     */
    private Unit openCameraForImage() {
        PictureSelector.create(WebBrowActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .forResult(REQUEST_CODE_TAKE_PHOTO);
        return Unit.INSTANCE;
    }

    public static final int REQUEST_CODE_TAKE_PHOTO = 1005;


    public ParamFromH5Bean mParamForImagePicker;

    private void backToH5AfterUpload(ParamFromH5Bean serializableParam, UploadResultBean bean) {
        backToH5ForFile(serializableParam, bean, "uploadImage");
    }

    /**
     * The upload callback may run off the UI thread, so the reply is posted with runOnUiThread.
     */
    private void onImageUploaded(ParamFromH5Bean serializableParam, UploadResultBean bean) {
        LogUtilHt.d("bean:" + bean.toString());
        runOnUiThread(
                () -> {
                    backToH5AfterUpload(serializableParam, bean);
                    return;
                });
    }

    public ParamFromH5Bean mParamForTakeFaceImg;

    private void startTakePortrait(ParamFromH5Bean serializableParam) {
        /**
         * 拍摄界面参数配置
         */
        mParamForTakeFaceImg = serializableParam;
        // The name, grade, type and size from the page go to the camera screen under these bundle
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString("NAME", serializableParam.getName());
        bundle.putString("CLASS", serializableParam.getGrade());
        bundle.putString("TYPE", serializableParam.getType());
        bundle.putString("SIZE", serializableParam.getSize());

        // Request code 222 matches the branch in onActivityResult that reads "path_pic" and
        // uploads it to the page's upload URL.
        WXCameraActivity_header.startForResult(this, 222, 257, null, bundle, true,
                HttpConstants.COLLECT_HEAD);
    }

    public ParamFromH5Bean mParam;

    /**
     * 回传录音步骤结果给H5
     */
    @Keep
    private void backToH5ForRecordStep(ParamFromH5Bean serializableParam) {
        // Reports one recording step as pageUrl, method "audioRecord", action and status. Like
        // most backToH5* helpers, it sends nothing when pageUrl is empty.
        if ( (serializableParam.getPageUrl().isEmpty())) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod("audioRecord");
        mParamToH5.setAction(serializableParam.getAction());
        mParamToH5.setStatus(serializableParam.getStatus());
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    @Keep
    private void backToH5ForRecordStepUnlessDone(ParamFromH5Bean serializableParam) {
        // Same reply as backToH5ForRecordStep, but it also stays silent for the "done" action.
        if (
                serializableParam.getPageUrl().isEmpty() ||
                serializableParam.getAction().equals("done")) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod("audioRecord");
        mParamToH5.setAction(serializableParam.getAction());
        mParamToH5.setStatus(serializableParam.getStatus());
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    @Keep
    private void backToH5ForAudio(ParamFromH5Bean serializableParam, String method, String base64Str) {
        // Sends a finished recording as base64 under the given method, with the request's action.
        if (serializableParam.getPageUrl().isEmpty()) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod(method);
        mParamToH5.setAction(serializableParam.getAction());
        mParamToH5.setBase64Str(base64Str);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * Sends a volume level with action "volume". It has no pageUrl check, so it replies even when
     * pageUrl is empty.
     */
    private void backToH5ForMediaRecorder(ParamFromH5Bean serializableParam, String method, String volume) {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod(method);
        mParamToH5.setAction("volume");
        mParamToH5.setVolume(volume);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * Reports a voice-intercom status without checking pageUrl. This reply also reaches the page
     * when a permission is refused.
     */
    private void backToH5ForVoiceIntercom(ParamFromH5Bean serializableParam, String method, String status) {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod(method);
        mParamToH5.setAction(serializableParam.getAction());
        mParamToH5.setStatus(status);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * Two-argument form with a fixed method name; the shown handlers use the three-argument form,
     * which also puts its status in the granted field.
     */
    private void backToH5ForMicro(ParamFromH5Bean serializableParam, String granted) {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod("requestMicroPhonePermission");
        mParamToH5.setGranted(granted);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    private void backToH5ForMicro(ParamFromH5Bean serializableParam, String method, String status) {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod(method);
        mParamToH5.setGranted(status);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * Heights go to the page in dp, isRelease is "0" on debug builds and "1" otherwise,
     * isVerifyPass is always "1", and the version comes from the presenter.
     */
    private void backToH5ForSystemInfo(ParamFromH5Bean serializableParam) {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod("getSystemInfo");
        mParamToH5.setStatusBarHeight(px2dp(getStatusBarHeight(this)));
        mParamToH5.setWebviewHeight(px2dp(mWebView.getHeight()));
        mParamToH5.setIsRelease(UrlStateUtils.INSTANCE.isDebug() ? "0" : "1");
        mParamToH5.setIsVerifyPass("1");
        mParamToH5.setVersion(mWebBrowPresent.getAppVersion(WebBrowActivity.this));
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * Reads the framework's "status_bar_height" dimension and returns 0 when the resource id is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Divides by the system display density and rounds to the nearest integer: 63 px at density
     * 2.625 gives 24.0 + 0.5, which becomes 24.
     */
    public static int px2dp(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    /**
     * All listed permissions must be granted; an empty list yields true.
     */
    private boolean havePermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 回传消息给H5
     */
    @Keep
    private void backToH5(ParamFromH5Bean serializableParam) {
        // Plain acknowledgement that carries only pageUrl and action.
        if (serializableParam.getPageUrl().isEmpty()) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setAction(serializableParam.getAction());
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");

    }

    @Keep
    private void backToH5ForCache(ParamFromH5Bean serializableParam) {
        if (serializableParam.getPageUrl().isEmpty()) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod("cachesAction");
        String cachesSize = com.blankj.utilcode.util.FileUtils.getSize(Utils.getApp().getCacheDir());
        mParamToH5.setCacheSize(CommonUtil.formatSize(cachesSize));
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");

    }

    @Keep
    private void backToH5ForVideoDownloadProgress(ParamFromH5Bean serializableParam, String progress) {
        if (serializableParam.getPageUrl().isEmpty()) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());

        mParamToH5.setProgress(progress);
        mParamToH5.setMethod("saveVideoToPhotosAlbum");

        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    @Keep
    private void backToH5ForFile(ParamFromH5Bean serializableParam, UploadResultBean bean, String method) {
        if (serializableParam.getPageUrl().isEmpty() || bean == null) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());

        mParamToH5.setMethod(method);
        mParamToH5.setFileId(bean.getFileId());
        mParamToH5.setName(bean.getName());
        mParamToH5.setSize(bean.getSize());
        mParamToH5.setSuffix(bean.getSuffix());
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * Returns the uploaded portrait's fileId without a pageUrl check.
     */
    private void backToH5ForTakeFaceImg(ParamFromH5Bean serializableParam, String fileId) {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());

        mParamToH5.setMethod("takePortraitAndCutout");
        mParamToH5.setFileId(fileId);

        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    @Keep
    private void backToH5ForUrlImageToBase64(ParamFromH5Bean serializableParam, String base64Str) {
        if (serializableParam.getPageUrl().isEmpty()
        ) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod("urlImageToBase64");
        mParamToH5.setBase64Str(base64Str);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * Returns the scanned text with the original action, without a pageUrl check.
     */
    private void backToH5ForScan(ParamFromH5Bean serializableParam, String method, String text) {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod(method);
        mParamToH5.setAction(serializableParam.getAction());
        mParamToH5.setText(text);

        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    @Keep
    private void backToH5ForImagePicker(ParamFromH5Bean serializableParam, String fileIds) {
        if (serializableParam.getPageUrl().isEmpty()
        ) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod("imagePicker");
        mParamToH5.setImages(fileIds);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    // 人脸检测回传的消息

    @Keep
    private void backToFaceDetect(ParamFromH5Bean serializableParam, String arrStr) {
        // userArr JSON is parsed into a FaceStuInfo list and serialized again inside the reply. A
        // null string makes Gson return null, so userArr is then sent as null.
        if (serializableParam.getPageUrl().isEmpty()
        ) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod("faceDetect");
        Type listType = new TypeToken<List<FaceStuInfo>>() {
        }.getType();
        List<FaceStuInfo> userArr = new Gson().fromJson(arrStr, listType);
        mParamToH5.setUserArr(userArr);

        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * 带方法名回传消息给H5
     */
    @Keep
    private void backToH5WithMethod(ParamFromH5Bean serializableParam, String method) {
        // Reply with only pageUrl and method, as used by the recharge launcher.
        if (serializableParam.getPageUrl().isEmpty()) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());
        mParamToH5.setMethod(method);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }


    @Keep
    private void backToH5ForSaveImageToPhotosAlbum(ParamFromH5Bean serializableParam) {
        if (serializableParam.getPageUrl().isEmpty()
        ) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());

        mParamToH5.setMethod("saveImageToPhotosAlbum");
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    private Unit chooseFileByAcceptTypes(WebChromeClient.FileChooserParams fileChooserParams, com.tencent.smtt.sdk.ValueCallback filePathCallback) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String mimeType = "";
        // Store new ValueCallback
        mUploadCallBackAboveL = filePathCallback;
        if ((acceptTypes != null) && (acceptTypes.length > 0)) {
            int size = acceptTypes.length;
            for (int i = 0; i < size; i++) {
                if (TextUtils.isEmpty(acceptTypes[i])) {
                    continue;
                }
                String acceptType = acceptTypes[i].trim();
                if (TextUtils.isEmpty(acceptType)) {
                    // Continue
                } else if (acceptType.contains("/")) {
                    // MIME
                    mimeType = acceptType;
                    break;
                } else if (acceptType.startsWith(".")) {
                    // Resolve file extension
                    String fileExtension = acceptType.substring(1);
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                    if (TextUtils.isEmpty(mimeType)) {
                        // Continue
                    } else {
                        break;
                    }
                }
                // Continue
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "*/*";
        }
        boolean isVideo = !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/");
        showFileChooser(isVideo, mimeType);
        return Unit.INSTANCE;
    }

    private Unit chooseFileByMimeString(com.tencent.smtt.sdk.ValueCallback uploadMsg, String acceptType) {
        String mimeType = "";
        mUploadCallBack = uploadMsg;
        if (!TextUtils.isEmpty(acceptType)) {
            String[] rawTypes = acceptType.split("[,\\s]+");
            for (String rawType : rawTypes) {
                if (TextUtils.isEmpty(rawType)) {
                    continue;
                }
                rawType = rawType.trim();
                if (TextUtils.isEmpty(rawType)) {
                    // Continue
                } else if (rawType.contains("/")) {
                    // MIME
                    mimeType = rawType;
                    break;
                } else if (rawType.startsWith(".")) {
                    // Resolve file extension
                    String fileExtension = rawType.substring(1);
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                    if (TextUtils.isEmpty(mimeType)) {
                        // Continue
                    } else {
                        break;
                    }
                }
                // Continue
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "*/*";
        }

        boolean isVideo = !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/");
        showFileChooser(isVideo, mimeType);
        return Unit.INSTANCE;
    }

    /**
     * Non-media types get a plain chooser over ACTION_GET_CONTENT. Image or video types get a
     * chooser that also offers the matching capture intent, writing to a new file under the app's
     * external files directory. Both return under REQUEST_CODE_FILE_CHOOSER_ORIGINAL.
     */
    private void showFileChooser(boolean isVideo, String mimeType) {
        Intent mediaChooser;
        Intent fileChooser = new Intent(Intent.ACTION_GET_CONTENT);
        fileChooser.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "*/*";
        }
        fileChooser.setType(mimeType);
        // Check whether is media
        boolean isMedia = mimeType.startsWith("image/") || mimeType.startsWith("video/");
        // Launch
        if (!isMedia) {
            mediaChooser = Intent.createChooser(fileChooser, "文件选择");
            ActivityCompat.startActivityForResult(WebBrowActivity.this, mediaChooser, REQUEST_CODE_FILE_CHOOSER_ORIGINAL, null);
        } else {
            mediaChooser = isVideo
                    ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Named from the current time in milliseconds with ".mp4" or ".jpg". onActivityResult
            // reads this path when the chooser returns no Uri.
            mCameraFilePath = getExternalFilesDir(null) + File.separator + System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(WebBrowActivity.this, WebBrowActivity.this.getPackageName() + ".X5FileProvider", new File(mCameraFilePath));
                mediaChooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mediaChooser.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                mediaChooser.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
            }
            Intent intent = new Intent(Intent.ACTION_CHOOSER);
            intent.putExtra(Intent.EXTRA_TITLE, "文件选择");
            intent.putExtra(Intent.EXTRA_INTENT, fileChooser);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{mediaChooser});

            ActivityCompat.startActivityForResult(WebBrowActivity.this, intent, REQUEST_CODE_FILE_CHOOSER_ORIGINAL, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().addActivity(this);
        LogUtilHt.d(TAG, "onCreate");
        PushMessageService.webBrowActivity = this;
        LogUtils.d("进入WebBrowActivity"
        );
        // 初始化页面————————————————————————————
        setContentView(R.layout.activity_web);

        // 读取 Intent extras
        showNavButon = getIntent().getIntExtra(EXTRA_SHOW_NAV_BUTTON, 0);
        safeAreaAdaptation = getIntent().getIntExtra(EXTRA_SAFE_AREA_ADAPTATION, 0);

        // showNavButon == 1 时显示原生导航栏，状态栏改为白色 + 深色文字
        if (showNavButon == 1) {
            // The status bar is styled before the views are bound; it depends only on the extra.
            applyWhiteStatusBarForNav();
        }

        mNetworkMonitor = new NetworkMonitor(this);
        mNetworkMonitor.register();
        // The @Subscribe handlers run on the main thread. This registration is balanced by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mLayoutAudioRecordUtil = new LayoutAudioRecordUtil(this);
        mRxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions((FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getActivityByContext(this));

        mWebView = findViewById(R.id.web_view);
        layoutNav = findViewById(R.id.layoutNav);
        tvNavTitle = findViewById(R.id.tvNavTitle);
        contentContainer = findViewById(R.id.contentContainer);
        preLoadingForInto = findViewById(R.id.preLoadingForFirstInto);
        preLoading = findViewById(R.id.pre_loading);
        reloadOverlay = findViewById(R.id.reload_overlay);
        mButtonTest = findViewById(R.id.btnClick);

        mClFirstLoadContent = findViewById(R.id.web_load_bg_content);
        mTreeImage = findViewById(R.id.web_load_bg_tree);
        mCatImage = findViewById(R.id.web_load_bg_cat);

        if (showNavButon == 1) {
            layoutNav.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnNavBack).setOnClickListener(v -> handleNavBack());
        findViewById(R.id.btnNavClose).setOnClickListener(v -> finish());
        findViewById(R.id.reload_overlay_refresh_btn).setOnClickListener(v -> reloadPageAndUploadDiagnostics());
        // Only runs when the extra asks for it and the container exists.
        if (safeAreaAdaptation == 1 && contentContainer != null) {
            // 为底部系统栏留出内边距
            ViewCompat.setOnApplyWindowInsetsListener(contentContainer, WebBrowInsetsListener.INSTANCE);
            ViewCompat.requestApplyInsets(contentContainer);
        }

        initAnim();
        mWebBrowPresent.getWebUrl(this);

        // Clearing KEY_CUSTOM_URL in the "device" preferences stops launch and start from
        // replacing the requested URL.
        mButtonTest.setOnClickListener(v -> com.blankj.utilcode.util.SPUtils.getInstance("device").put("KEY_CUSTOM_URL", ""));
        // 录音文件回调
        mLayoutAudioRecordUtil.setMp3FileUrlClick(url -> {
            if (null == url) {
                LogUtilHt.d("LogUtilHt", "路径为空");
                return;
            }
            LogUtilHt.d("LogUtilHt", "路径为" + url);
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(mParam.getCallBackType()) && mParam.getCallBackType().equals("base64")) {
                    String base64Str = FileUtils.transFileToBase64(url);
                    if (!TextUtils.isEmpty(base64Str)) {
                        backToH5ForAudio(mParam, "audioRecord", base64Str);
                    } else {
                        ToastUtils.showShort("录音文件转化失败");
                        LogUtilHt.d("录音文件转化失败");
                    }
                } else {
                    mWebBrowPresent.uploadFile(WebBrowActivity.this, url, WebBrowPresent.GROUP_ID_TIME_CAT, (UploadResultBean bean) -> {
                        backToH5ForFile(mParam, bean, "audioRecord");
                        LogUtilHt.d("bean:" + bean.toString());
                        return;
                    });
                }
            }
        });

        // Volume is forwarded only after an audioRecord request has set mParamForMediaRecorder.
        mediaRecorderUtil.setOnVolumeListener(new MediaRecorderUtil.OnVolumeListener() {
            @Override
            public void onVolume(String volume) {
                if (mParamForMediaRecorder != null) {
                    backToH5ForMediaRecorder(mParamForMediaRecorder, "audioRecord", volume);
                }
            }
        });

        // Every completed step marks mParam "success" and reports it through
        // backToH5ForRecordStep.
        mLayoutAudioRecordUtil.setMediaRecordCallback(new LayoutAudioRecordUtil.MediaRecordCallback() {
            @Override
            public void onStart() {
                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

            @Override
            public void onDone() {
                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

            @Override
            public void onPause() {
                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

            @Override
            public void onCancel() {

                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

            @Override
            public void onContinue() {

                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

        });

        // 给图片添加长按保存事件
        setWebImageLongClickListener();

        mWebView.setWebViewClient(new MyWebClient());

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setBlockNetworkLoads(false);
        // Media playback needs a user gesture, so pages cannot start audio or video on their own.
        mWebSettings.setMediaPlaybackRequiresUserGesture(true);
        mWebSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebSettings.setSafeBrowsingEnabled(true);  // 是否开启安全浏览,默认false
        }
        mWebSettings.setSaveFormData(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(true);//支持多窗口
        mWebSettings.setDomStorageEnabled(true);//DomStorage
        mWebSettings.setJavaScriptEnabled(true);//支持js
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches page resources from the network instead of the HTTP cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容
        mWebSettings.setAppCacheEnabled(true);//开启缓存机制
        mWebSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        mWebSettings.setLoadsImagesAutomatically(true);  //自动加载图片
        mWebSettings.setAllowFileAccessFromFileURLs(false); //敏感权限
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        mWebSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());  //开启 Database storage 缓存机制
        mWebSettings.setGeolocationEnabled(true);//启用地理定位
        mWebSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());  //设置定位的数据库路径
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);  //设置插件
        // The X5 extension settings apply only when getSettingsExtension returns an object.
        if (mWebView.getSettingsExtension() != null) {
            mWebView.getSettingsExtension().setAcceptCookie(true);//支持保存cookie
            mWebView.getSettingsExtension().setARModeEnable(true);//开启AR增强
            mWebView.getSettingsExtension().setAutoDetectToOpenFitScreenEnabled(true);
            mWebView.getSettingsExtension().setAutoRecoredAndRestoreScaleEnabled(true);//恢复页面缩放状态
            mWebView.getSettingsExtension().setBlockLocalAddressEnable(false);//屏蔽加载本地地址
            mWebView.getSettingsExtension().setContentCacheEnable(true);//html5秒开
            mWebView.getSettingsExtension().setDayOrNight(true);//是否使用夜间模式
            mWebView.getSettingsExtension().setDisplayCutoutEnable(true);//开启刘海屏
            mWebView.getSettingsExtension().setEnableUnderLine(true);//开启选取文字增加下划线
            mWebView.getSettingsExtension().setFirstScreenDetect(true);//开启首屏检测
            mWebView.getSettingsExtension().setFirstScreenSoftwareTextureDraw(true);
            mWebView.getSettingsExtension().setFitScreen(true);//开启网页自适应
            mWebView.getSettingsExtension().setForcePinchScaleEnabled(true);//开启强制放大缩小页面
            mWebView.getSettingsExtension().setImageScanEnable(true);
            mWebView.getSettingsExtension().setImgAsDownloadFile(true);
            mWebView.getSettingsExtension().setIsViewSourceMode(true);//开启查看源码模式
            mWebView.getSettingsExtension().setJavaScriptOpenWindowsBlockedNotifyEnabled(false);
            mWebView.getSettingsExtension().setJSPerformanceRecordEnable(true);//开启js同步性能指标
            mWebView.getSettingsExtension().setOnContextMenuEnable(true);//开启显示长按菜单
            mWebView.getSettingsExtension().setOnlyDomTreeBuild(false);
            mWebView.getSettingsExtension().setPageSolarEnableFlag(true);//页面色温调整
            mWebView.getSettingsExtension().setPreFectch(true);//开启预加载机制
            mWebView.getSettingsExtension().setPreFectchEnableWhenHasMedia(true);//提前加载机制
            mWebView.getSettingsExtension().setReadModeWebView(true);//开启阅读模式webview
            mWebView.getSettingsExtension().setRecordRequestEnabled(true);//是否记录view的请求
            mWebView.getSettingsExtension().setRememberScaleValue(true);//恢复页面缩放状态
            mWebView.getSettingsExtension().setSelectionColorEnabled(true);//网页选择文字颜色
            mWebView.getSettingsExtension().setShouldRequestFavicon(true);//开启favicon接口
            mWebView.getSettingsExtension().setShouldTrackVisitedLinks(true);//是否开启跟踪已访问的链接
            mWebView.getSettingsExtension().setSmartFullScreenEnabled(true);
            mWebView.getSettingsExtension().setTextDecorationUnlineEnabled(true);//是否开启文字下划线
            mWebView.getSettingsExtension().setUseQProxy(true);//开启Q代理功能
            mWebView.getSettingsExtension().setWapSitePreferred(true);
            mWebView.getSettingsExtension().setWebViewInBackground(false);
        }

        // Called after the earlier NORMAL setting, so NARROW_COLUMNS is the layout algorithm that
        // takes effect.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Pages reach the bridge as window.js_yy. onDestroy removes it under the same name before
        // destroying the WebView.
        mWebView.addJavascriptInterface(mTsJavascriptInterface, "js_yy");
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Returning true keeps the callback here; a refusal answers it with null so the page's
            // file input works again. The permission set asked for is the camera one, even for
            // plain files.
            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                              WebChromeClient.FileChooserParams fileChooserParams){
                PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getCameraPermissions(), () -> {
                            ToastUtils.showShort("未授予权限");
                            filePathCallback.onReceiveValue(null);
                            return Unit.INSTANCE;
                        }, deniedPermissions -> {
                            ToastUtils.showShort("权限打开失败");
                            filePathCallback.onReceiveValue(null);
                            return Unit.INSTANCE;
                        },
                        () -> {
                            return chooseFileByAcceptTypes(fileChooserParams, filePathCallback);
                        });
                return true;
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                PermissionHelper.requestPermissions(WebBrowActivity.this, PermissionConstants.INSTANCE.getCameraPermissions(), () -> {
                            ToastUtils.showShort("未授予权限");
                            uploadMsg.onReceiveValue(null);
                            return Unit.INSTANCE;
                        }, deniedPermissions -> {
                            ToastUtils.showShort("权限打开失败");
                            uploadMsg.onReceiveValue(null);
                            return Unit.INSTANCE;
                        },
                        () -> {
                            return chooseFileByMimeString(uploadMsg, acceptType);
                        });
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            // The page title is shown in the native nav bar only in nav mode.
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (showNavButon == 1 && tvNavTitle != null && title != null) {
                    tvNavTitle.setText(title);
                }
            }

            // Left empty, so requests to show a custom view such as fullscreen video have no
            // effect.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onHideCustomView() {
            }
        });
        try {
            // new URL rejects a missing or malformed extra with MalformedURLException; then
            // nothing is loaded and only the stack trace is printed.
            URL url = new URL(getIntent().getStringExtra(BaseConstants.INSTANCE.getURL()));
            LogUtilHt.d("url：" + url);
            mCurrentPageUrl = url.toString();
            mWebView.loadUrl(url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String coreAgent = mWebView.getSettings().getUserAgentString();
        LogUtilHt.d("web内核型号：" + coreAgent);

        CommonKt.checkPermissions(this);
        setupPreloadingAnimations();
        // 控制H5页面加载完成前的LOGO显示
        boolean needLoading = getIntent().getBooleanExtra(KEY_NEED_LOADING, false);
        preLoadingForInto.setVisibility(needLoading ? View.VISIBLE : View.INVISIBLE);
        mWebBrowPresent.checkVersion(this);
    }

    /**
     * Replaces only the bottom padding with the navigation-bar inset, keeping the left, top and
     * right padding.
     */
    public static void applyBottomBarPadding(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), barInsets.bottom);
    }

    /**
     * Image hits are consumed and, when the URL is not empty, lead to a save prompt. Other hits
     * return false, so the WebView's own long-press handling continues.
     */
    private void setWebImageLongClickListener() {
        mWebView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = mWebView.getHitTestResult();
            if (null == result)
                return false;
            int type = result.getType();
            // 如果是图片类型或者是带有图片链接的类型
            if (type == WebView.HitTestResult.IMAGE_TYPE ||
                    type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 获取图片的路径
                String saveImgUrl = result.getExtra();
                if (!TextUtils.isEmpty(saveImgUrl)) {
                    doSaveImgLongClick(saveImgUrl);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * The "是" button runs SaveImagePermissionTask with the image URL; "否" has no action.
     */
    private void doSaveImgLongClick(String savePicUrl) {
        DialogUtil.showDialog(this, "提示", "是否保存图片到本地?", "否", "是",
                new SaveImagePermissionTask(this, savePicUrl), null);
    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings the existing instance back to the front. The push
     * parameters then go to the page of the instance this is called on.
     */
    public void push(Context context, String param) {
        Intent intent = new Intent(context, WebBrowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        backToH5ForPush(param);
    }

    private void backToH5ForPush(String param) {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setMethod("push");
        mParamToH5.setParam(param);
        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * 从url下载图片并保存到相册
     *
     * @param imageUrl 图片的url
     */
    final void doSaveImgUrl(final String imageUrl) {
        // The name has second precision, for example "yyxy_" plus 14 digits, so two saves in the
        // same second share a file name. The download runs on a new thread.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        final String baseName = "yyxy_" + simpleDateFormat.format(new Date());
        String fileEnd = ".jpg";
        final String fileName = baseName + fileEnd;
        final String saveFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        new Thread(() -> ImageLoader.getInstance().download(WebBrowActivity.this, imageUrl, saveFilePath, fileName, new DownloadCallback() {
            @Override
            public void onSuccess() {
                // The scan broadcast makes the gallery list the new file. The page gets a reply
                // only when an H5 save request is stored.
                final File saveImgFile = new File(saveFilePath, fileName);
                // 1.发送广播，将文件插入系统图库
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveImgFile)));
                // 2.通知H5保存完成（长按保存时H5没有发起请求，不通知）
                if (mParamForSaveImageToPhotosAlbum != null) {
                    backToH5ForSaveImageToPhotosAlbum(mParamForSaveImageToPhotosAlbum);
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort("保存图片失败");
            }
        })).start();

    }

    /**
     * Progress replies are sent while the file downloads. Success triggers only a media scan, with
     * no final reply, and failure shows a toast.
     */
    private void downloadVideo(String downloadUrl, String saveFilePath, String fileName, ParamFromH5Bean serializableParam) {

        OkGo.<File>get(downloadUrl)
                .tag(DOWNLOAD_VIDEO_TAG) // 设置tag标签，用于取消请求
                .execute(new FileCallback(saveFilePath, fileName) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        // 文件下载成功
                        File videoFile = response.body();
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{videoFile.getAbsolutePath()}, null, null);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction runs from 0 to 1 and is truncated to whole percent: 0.456
                        // becomes 45.
                        int percent = (int) (progress.fraction * 100);
                        String percentStr = "" + percent;
                        backToH5ForVideoDownloadProgress(serializableParam, percentStr);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // 文件下载失败
                        ToastUtils.showShort("视频下载失败");
                    }
                });
    }

    private void downloadImgByUrl(ParamFromH5Bean serializableParam) {
        // Downloads under the fixed name "yyxy" in the external cache, and on success reads back
        // "yyxy.jpg" from there to encode it.
        final String saveFilePath = this.getExternalCacheDir().getAbsolutePath();
        new Thread(() -> ImageLoader.getInstance().download(WebBrowActivity.this, serializableParam.getDownloadUrl(), saveFilePath, "yyxy", new DownloadCallback() {
            @Override
            public void onSuccess() {
                // 读取图片并转为base64
                try {
                    final String filePath = saveFilePath + File.separator + "yyxy" + ".jpg";
                    String base64Str = ImageUtil.fileToBase64(filePath);
                    backToH5ForUrlImageToBase64(serializableParam, base64Str);

                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("转换图片失败");
                }
            }

            @Override
            public void onFailure() {
                // 下载图片失败
                ToastUtils.showShort("转换图片失败");
            }
        })).start();
    }

    /**
     * Spins the loading icon around its centre once every 2 seconds at constant speed, without
     * end.
     */
    private void initAnim() {
        ImageView rotateIcon = findViewById(R.id.icon_loading_h5);
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotateIcon.startAnimation(rotate);

    }

    @Override
    public void onDestroy() {
        cancelLoadingTimeout();
        super.onDestroy();
        PreloadingAnimHelper.INSTANCE.release();
        PreloadingAnimHelper.INSTANCE.stopAnimations(mClFirstLoadContent, mTreeImage, mCatImage);
        MyActivityManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        mNetworkMonitor.unregister();
        if (PushMessageService.webBrowActivity == this) {
            PushMessageService.webBrowActivity = null;
        }
        if (mWebView != null) {
            // The bridge is removed before destroy so the page can no longer call into this
            // finished activity.
            mWebView.removeJavascriptInterface("js_yy");
            mWebView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventWechatBinding event) {
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity.class);
        backToH5ForWechatBinding(mParamForWechatBinding);
    }

    @Keep
    private void backToH5ForWechatBinding(ParamFromH5Bean serializableParam) {
        // Null when this instance never received an accountBinding request.
        if (serializableParam == null || (serializableParam.getPageUrl().isEmpty())) {
            return;
        }
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setPageUrl(serializableParam.getPageUrl());

        mParamToH5.setMethod("accountBinding");

        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
    }

    /**
     * 跳转到绑定失败界面
     *
     * @param wechatName 微信名
     */
    public void gotoBindFail(String wechatName) {
        Intent intent = new Intent(this, BindingFailActivity.class);
        intent.putExtra("wechatName", wechatName);
        startActivity(intent);
    }

    /**
     * 跳转到手机号登录界面
     */
    public void gotoPhoneLoginPage() {
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        PushMessageService.webBrowActivity = this;
        if (!TextUtils.isEmpty(wxPayJumpUrlAfterPay) && mWebView != null) {
            new Handler(Looper.myLooper()).postDelayed(() -> {
                mWebView.loadUrl(wxPayJumpUrlAfterPay);
                wxPayJumpUrlAfterPay = null;
            }, 200);
        }
        isInBackGround = false;
    }

    public ParamFromH5Bean mParamForStarPoint;
    private final ActivityResultLauncher<Intent> launcherForStartPoint =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                            // Only RESULT_OK triggers the "recharge" reply.
                            backToH5WithMethod(mParamForStarPoint, "recharge");
                        }
                    });

    /**
     * Static, so the redirect is shared by all instances and is consumed by whichever one resumes
     * first.
     */
    private static String wxPayJumpUrlAfterPay;

    /**
     * 跳转到一键绑定页面
     *
     * @param token 第三方账号凭证
     */
    public void gotoOneKeyBindPage(String token) {
        // The third-party credential and the binding page's URL go to OneKeyBindActivity; this
        // needs a stored accountBinding request.
        Bundle bundle = new Bundle();
        bundle.putString("THIRD_ID_CREDENTIAL", token);
        bundle.putString("BIND_BY_H5_URL", mParamForWechatBinding.getPageUrl());
        Intent intent = new Intent(this, OneKeyBindActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtilHt.d("onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);
        List<LocalMedia> selectList;
        if (resultCode == Activity.RESULT_OK) {
            //filePicker
            if (requestCode == REQUEST_PICK_FILE) {
                try {
                    // The file picker's content Uri is resolved to a File, which is then
                    // size-checked, type-checked and uploaded.
                    File file = FileUtils.getFileFromUri(this, data.getData());
                    updateFileAndBack(file);
                } catch (IOException e) {
                    ToastUtils.showShort("读取文件失败");
                }
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // Each photo is compressed to base64 under the size from the imagePicker request,
                // and failures are skipped. The parts are comma-joined with the last comma
                // removed: "A,B," becomes "A,B".
                if (data != null) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    String pathFiles = "";
                    if (ObjectUtils.isNotEmpty(selectList)) {
                        for (int index = 0; index < selectList.size(); index++) {
                            String path = selectList.get(index).getPath();
                            try {
                                pathFiles += ImageUtil.compressToBase64(path, Integer.parseInt(mParamForImagePicker.getSize())) + ",";
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (pathFiles.length() > 0) {
                            pathFiles = pathFiles.substring(0, pathFiles.length() - 1);
                        }
                        backToH5ForImagePicker(mParamForImagePicker, pathFiles);
                    }
                }

                // Answers any pending WebView file callback with null; this branch was not started
                // by the WebView.
                clearUploadMessage();

            } else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                // Same base64 joining as the photo branch. A null Intent only shows a toast.
                if (data != null) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (ObjectUtils.isNotEmpty(selectList)) {
                        String pathFiles = "";
                        for (int index = 0; index < selectList.size(); index++) {
                            String path = selectList.get(index).getPath();
                            try {
                                pathFiles += ImageUtil.compressToBase64(path, Integer.parseInt(mParamForImagePicker.getSize())) + ",";
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (pathFiles.length() > 0) {
                            pathFiles = pathFiles.substring(0, pathFiles.length() - 1);
                        }
                        backToH5ForImagePicker(mParamForImagePicker, pathFiles);


                    }
                } else {
                    ToastUtils.showShort("更改图片失败");
                }

                clearUploadMessage();
            } else if (requestCode == REQUEST_CODE_FILE_CHOOSER_ORIGINAL) {
                // Gathers the single data Uri plus any ClipData items from a multi-select, in that
                // order.
                ArrayList<Uri> result = new ArrayList<>();
                Uri dataUri = data == null ? null : data.getData();
                if (dataUri != null) {
                    result.add(dataUri);
                }

                if (data != null && data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        if (uri != null) {
                            result.add(uri);
                        }
                    }
                }

                // Camera apps given EXTRA_OUTPUT write to that path and may return no Uri, so the
                // file at mCameraFilePath is used if it exists.
                if (result.isEmpty() && dataUri == null && !TextUtils.isEmpty(mCameraFilePath)) {
                    File file = new File(mCameraFilePath);
                    if (file.exists()) {
                        dataUri = Uri.fromFile(file);
                        // Broadcast file scanner to scan new generated file, otherwise it will not show in ValueCallback.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dataUri));
                        result.add(dataUri);
                    }
                }
                if (result.isEmpty()) {
                    clearUploadMessage();
                    return;
                }

                // Release UploadMessage
                if (mUploadCallBack != null) {
                    // x5
                    mUploadCallBack.onReceiveValue(result.get(0));
                    mUploadCallBack = null;
                }
                if (mUploadCallBackAboveL != null) {
                    // on Android 5.0+
                    Uri[] uris = result.toArray(new Uri[0]);
                    mUploadCallBackAboveL.onReceiveValue(uris);
                    mUploadCallBackAboveL = null;
                }
            } else if (requestCode == REQUEST_CODE_FACE_DETECT) {
                // The face result is passed on after a one-second delay; data is captured by the
                // runnable.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String userArrStr = data.getStringExtra("userArr");
                        backToFaceDetect(mParamForFaceDetect, userArrStr);
                    }
                }, 1000);
            } else if (requestCode == 222) {
                // The portrait is uploaded to the page's own upload URL with its extra parameters,
                // and the page receives the returned fileId.
                if (null == data)
                    return;
                String picPath = data.getStringExtra("path_pic");
                mWebBrowPresent.uploadFaceFile(this, picPath, mParamForTakeFaceImg.getUploadUrl(),
                        mParamForTakeFaceImg.getExtraParam(), fileId -> {
                            backToH5ForTakeFaceImg(mParamForTakeFaceImg, fileId);
                        });
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (mUploadCallBack != null) {
                clearUploadMessage();
            }
            if (mUploadCallBackAboveL != null) {
                clearUploadMessage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (showNavButon == 1) {
            handleNavBack();
            return;
        }
        backToH5ForGoBack();
    }

    private void backToH5ForGoBack() {
        ParamToH5Bean mParamToH5 = new ParamToH5Bean();
        mParamToH5.setMethod("goBack");

        String jsonStr = new Gson().toJson(mParamToH5);

        safeEvaluateJavaScriptString("triggerGoBackByNative('" + jsonStr + "')");
    }

    @Override
    public void onStart() {
        super.onStart();
        MyActivityManager.getInstance().addStartActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MyActivityManager.getInstance().removeStartActivity(this);
        isInBackGround = true;
    }

    public void addUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    /**
     * The error screen gets the best known page URL, and CLEAR_TOP with SINGLE_TOP reuses an open
     * error screen.
     */
    public void gotoNetworkError() {
        Intent intent = new Intent(WebBrowActivity.this, NetworkErrorActivity.class);
        intent.putExtra("extra_page_url", getDiagnosticsPageUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * History is cleared one second after the load starts, so Back does not return to the page
     * that failed.
     */
    public void gotoUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);

            new Handler(getMainLooper()).postDelayed(() -> {
                mWebView.clearHistory();

            }, 1000);
        }
    }

    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 导航栏模式下使用白色状态栏和深色状态栏文字
     */
    private void applyWhiteStatusBarForNav() {
        // setDecorFitsSystemWindows(true) keeps content below the status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS without the translucent flag is needed for
        // setStatusBarColor to take effect.
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, true);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Steps back in WebView history when possible, otherwise finishes.
     */
    private void handleNavBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 隐藏刷新弹层，重新加载页面并上传网络诊断信息
     */
    private void reloadPageAndUploadDiagnostics() {
        // Hides the overlay and cancels any pending timeout; the reload's onPageStarted arms a new
        // one. Then diagnostics for the current page are uploaded.
        if (reloadOverlay != null) {
            reloadOverlay.setVisibility(View.GONE);
        }
        cancelLoadingTimeout();
        if (mWebView != null) {
            mWebView.reload();
        }
        H5NetworkDiagnosticsCoordinator.INSTANCE.uploadDiagnostics(this, getDiagnosticsPageUrl());
    }

    /**
     * Prefers the WebView's live URL, then the last recorded one, then the URL extra from the
     * Intent.
     */
    private String getDiagnosticsPageUrl() {
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            return mWebView.getUrl();
        }
        if (!TextUtils.isEmpty(mCurrentPageUrl)) {
            return mCurrentPageUrl;
        }
        return getIntent().getStringExtra(BaseConstants.INSTANCE.getURL());
    }

    /**
     * Cancelling first keeps at most one pending timeout, so every onPageStarted in a redirect
     * chain restarts the 8-second window.
     */
    private void scheduleLoadingTimeout() {
        cancelLoadingTimeout();
        mLoadingTimeoutRunnable = this::handleLoadingTimeout;
        mMainHandler.postDelayed(mLoadingTimeoutRunnable, H5_LOADING_TIMEOUT_MS);
    }

    private void cancelLoadingTimeout() {
        if (mLoadingTimeoutRunnable != null) {
            mMainHandler.removeCallbacks(mLoadingTimeoutRunnable);
            mLoadingTimeoutRunnable = null;
        }
    }

    /**
     * Acts only while the spinner is still visible, so a load that has already finished or been
     * hidden leaves the overlay off.
     */
    private void handleLoadingTimeout() {
        if (preLoading == null || preLoading.getVisibility() != View.VISIBLE) {
            return;
        }
        preLoading.setVisibility(View.GONE);
        if (reloadOverlay != null) {
            reloadOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty KEY_CUSTOM_URL in the "device" preferences replaces the requested URL.
     */
    public static void launch(Context context, String url, boolean needLoading) {
        Intent intent = new Intent(context, WebBrowActivity.class);
        // 存在自定义URL时优先使用
        String customUrl = com.blankj.utilcode.util.SPUtils.getInstance("device").getString("KEY_CUSTOM_URL");
        if (!TextUtils.isEmpty(customUrl)) {
            url = customUrl;
        }
        intent.putExtra(KEY_NEED_LOADING, needLoading);
        intent.putExtra(BaseConstants.INSTANCE.getURL(), url);
        context.startActivity(intent);
    }

    /**
     * Shows the entry logo layer by default.
     */
    public static void launch(Context context, String url) {
        launch(context, url, true);
    }

    /**
     * The third argument is ignored; only url and needLoading are passed on.
     */
    @Deprecated
    @Keep
    public static void launch(Context context, String url, boolean unused, boolean needLoading) {
        launch(context, url, needLoading);
    }

    /**
     * Same URL override as launch, plus the nav-bar and safe-area flags that onCreate reads.
     */
    public static void start(Context context, String url, int showNavButon,
                            int safeAreaAdaptation, boolean needLoading) {
        // 检查是否存在自定义URL
        String customUrl = com.blankj.utilcode.util.SPUtils.getInstance("device").getString("KEY_CUSTOM_URL");
        if (!TextUtils.isEmpty(customUrl)) {
            url = customUrl;
        }

        // 创建Intent，用于启动WebBrowActivity
        Intent intent = new Intent(context, WebBrowActivity.class);
        // 将url添加到intent的extra中
        intent.putExtra(BaseConstants.INSTANCE.getURL(), url);
        // 将showNavButon添加到intent的extra中
        intent.putExtra(EXTRA_SHOW_NAV_BUTTON, showNavButon);
        intent.putExtra(EXTRA_SAFE_AREA_ADAPTATION, safeAreaAdaptation);
        // 将needLoading添加到intent的extra中
        intent.putExtra(KEY_NEED_LOADING, needLoading);
        // 启动WebBrowActivity
        context.startActivity(intent);

    }

    /**
     * Update checking touches UI, so it is posted to the UI thread.
     */
    public void updateApp(UpdateBean bean) {
        runOnUiThread(() -> UpdateManager.checkUpdate(this, bean));
    }

    public void setupPreloadingAnimations() {
        PreloadingAnimHelper.INSTANCE.startAnimations(this, mClFirstLoadContent, mTreeImage, mCatImage);
    }

    //扫描

    public ParamFromH5Bean mParamForScan;

    /**
     * Handles the result of a scan started by scanQRCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventAfterScan event) {
        // Only the screen that started the scan answers it; a scanned address of another host opens
        // in the system browser, outside the js_yy bridge.
        if (mParamForScan != null && !TextUtils.isEmpty(event.result)) {
            // The "banpai" and "common" actions send the text back to the page. Other results are
            // opened as URLs, in a new instance when the host matches the current page.
            if (("banpai".equals(mParamForScan.getAction()))
                    || ("common".equals(mParamForScan.getAction()))) {
                backToH5ForScan(mParamForScan, "scanQRCode", event.result);
            } else if (TextUtils.equals(Uri.parse(event.result).getHost(), Uri.parse(getDiagnosticsPageUrl()).getHost())) {
                launch(WebBrowActivity.this, event.result, false);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.result)));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort("无法打开该链接");
                }
            }
            // Cleared once handled, so later scan events are ignored until the page asks again.
            mParamForScan = null;
        }
    }

    /**
     * 通知H5刷新校园在线列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventCampusOnlineListNeedRefresh event) {
        // Sent with an empty pageUrl to whatever page this instance has loaded.
        if (mWebView != null) {
            ParamToH5Bean mParamToH5 = new ParamToH5Bean();
            mParamToH5.setPageUrl("");
            mParamToH5.setMethod("refreshCampusOnlineList");
            String jsonStr = new Gson().toJson(mParamToH5);

            safeEvaluateJavaScriptString("triggerByNative('" + jsonStr + "')");
        }
    }

    // 监听网络状态变化事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkStateEvent event) {
        // A restored connection reloads the page and hides the overlay if it was showing. A lost
        // connection opens the network error screen.
        if (event.isConnected()) {
            // 网络已恢复，关闭重新加载弹层并尝试重新加载H5
            if (reloadOverlay != null && reloadOverlay.getVisibility() == View.VISIBLE) {
                if (mWebView != null) {
                    mWebView.reload();
                }
                reloadOverlay.setVisibility(View.GONE);
            } else {
                // 如果页面不在断网状态，也尝试刷新一次
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        } else {
            // 网络已断开，展示断网提示页面
            gotoNetworkError();
        }

    }

}
