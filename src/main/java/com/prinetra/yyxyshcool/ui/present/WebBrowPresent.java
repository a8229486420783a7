/*
 * Backs the web browser screen with network and device actions: version checks, page link refresh,
 * WeChat mini program launch, push device removal, WeChat login, and file and image uploads
 * through WebHttpSet. Results come back either as calls on the WebBrowActivity passed in or
 * through a ResultCallback. Each upload method toasts a non-empty error message and calls its
 * callback only on success, so the callback never fires on failure. uploadImage first decodes
 * base64 into a file inside the app's file directory, checked by isInsideDir, and then uploads
 * that file under GROUP_ID_TIME_CAT.
 */
package com.prinetra.yyxyshcool.ui.present;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import androidx.annotation.Keep;

import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.bean.UpdateBean;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.inter.UploadFaceImgListener;
import com.prinetra.common_work.inter.UploadImgListener;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.FileUtils;
import com.prinetra.yyxyshcool.bean.UserInfoBean;
import com.prinetra.yyxyshcool.http.HttpSet;
import com.prinetra.yyxyshcool.http.WebHttpSet;
import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.core.util.DialogUtil;
import com.blankj.utilcode.util.SPUtils;
import com.prinetra.common_work.utils.MyToastUtil;
import sdk.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Keep
public class WebBrowPresent {
    public static final String GROUP_ID_FILE_TRANSFER = "10099";
    public static final String GROUP_ID_TIME_CAT = "10083";

    public void checkVersion(WebBrowActivity activity) {
        // The fetched UpdateBean goes straight to activity.updateApp. Failures are left to
        // JsonCallback's own onError.
        HttpSet.INSTANCE
                .checkUpdate(WebBrowPresent.this, new JsonCallback<JavaBaseBean<UpdateBean>>() {
                    @Override
                    public void afterConvertSuccess(JavaBaseBean<UpdateBean> javaBaseBean) {
                        UpdateBean content = javaBaseBean.getMessage();
                        activity.updateApp(content);
                    }

                    @Override
                    public void onError(Response<JavaBaseBean<UpdateBean>> response) {
                        super.onError(response);
                    }
                });

    }

    public String getAppVersion(Context context) {
        // Starts empty, so a package lookup failure returns "" instead of throwing. The platform's
        // versionName itself may still be null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public void getWebUrl(WebBrowActivity activity) {
        HttpSet.INSTANCE.getLinks(activity, new JsonCallback<JavaBaseBean<PageUrlBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<PageUrlBean> javaBaseBean) {
                // Acts only when the server sends links that are non-null and that samePageUrlBean
                // says differ from the stored ones. Equal or absent links leave the screen as it
                // is.
                if (javaBaseBean.getMessage() != null &&
                        !UserInstance.getInstance().samePageUrlBean(javaBaseBean.getMessage())) {
                    activity.finish();
                    // The new bean is stored before the launch because the launch URL is read back
                    // through getPageUrlBean. The current activity finishes and a new
                    // WebBrowActivity opens at the trans page.
                    UserInstance.getInstance().setPageUrlBean(javaBaseBean.getMessage());
                    WebBrowActivity.launch(activity, UserInstance.getInstance().getPageUrlBean().getTransPage());
                }
            }

            @Override
            public void onError(Response<JavaBaseBean<PageUrlBean>> response) {
                super.onError(response);
            }
        });
    }

    public void goMinProgram(Context context, String userName, String path, int miniProgramType) {
        // Nothing is sent to WeChat until the user confirms the dialog. The request then carries
        // the given original id, page path and mini program type.
        DialogUtil.showConfirmDialog(context, "温馨提示", "是否打开微信app", () -> {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
            launchMiniProgramReq.userName = userName;  // 拉起的小程序的原始id
            launchMiniProgramReq.path = path;        // 拉起小程序页面的路径
            launchMiniProgramReq.miniprogramType = miniProgramType; // 拉起小程序的类型
            api.sendReq(launchMiniProgramReq);
            return true;
        }, () -> {
            return true;
        });
    }


    public void offJPushDevice(Context context) {
        // Both ids are read from SPUtils' default preferences under these keys; SPUtils returns ""
        // for a missing key. The server result is ignored.
        HttpSet.INSTANCE
                .offJPushDevice(context, SPUtils.getInstance().getString("JPUSH_LOGIN_ACCT_ID"),
                        SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"), new JsonCallback<JavaBaseBean<String>>() {
                            @Override
                            public void afterConvertSuccess(JavaBaseBean<String> stringJavaBaseBean) {
                            }
                        });
    }

    public void uploadFaceFile(Context context, String path, String uuid, String uuidGroup,
                               ResultCallback<String> callback) {
        // Unlike uploadImage, the file at path is uploaded as it is, with the caller's uuid and
        // group.
        WebHttpSet.uploadFaceFile(context, path, uuid, uuidGroup, new UploadFaceImgListener() {
            @Override
            public void onError(Response<JavaBaseBean<String>> response, String msg) {
                // On failure a toast appears only when msg is non-empty, and the callback is not
                // called.
                if (!msg.isEmpty()) {
                    MyToastUtil.showShort(msg);
                }
            }

            @Override
            public void onUploadSuccess(String bean) {
                if (callback != null) {
                    callback.onResult(bean);
                }
            }
        });
    }

    public void uploadFile(Context context, String path, String uuidGroup,
                           ResultCallback<UploadResultBean> callback) {
        // Same flow as uploadFaceFile, but it takes no uuid and returns an UploadResultBean.
        WebHttpSet.uploadFileAuto(context, path, uuidGroup, new UploadImgListener() {
            @Override
            public void onError(Response<JavaBaseBean<UploadResultBean>> response, String msg) {
                if (!msg.isEmpty()) {
                    MyToastUtil.showShort(msg);
                }
            }

            @Override
            public void onUploadSuccess(UploadResultBean bean) {
                if (callback != null) {
                    callback.onResult(bean);
                }
            }
        });
    }

    public void uploadImage(Context context, String base64Str, String fileName,
                            ResultCallback<UploadResultBean> callback) {
        byte[] bytes;
        // A data-URL prefix of any image type is stripped. For "data:image/jpeg;base64,/9j/..." the
        // part after the first comma is decoded. Any other input is decoded as raw base64, and
        // malformed input makes Base64.decode throw IllegalArgumentException.
        if (base64Str.startsWith("data:image/") && base64Str.contains(";base64,")) {
            bytes = Base64.decode(base64Str.split(",")[1], Base64.DEFAULT);
        } else {
            bytes = Base64.decode(base64Str, Base64.DEFAULT);
        }
        // FileUtils.getFilePath names the target directory. mkdir creates only its last level.
        File file = new File(FileUtils.getFilePath(context));
        if (!file.exists()) {
            file.mkdir();
        }
        File dir = file;
        // fileName comes from the caller, so the joined path is checked before writing. For
        // example, "../a.png" resolves outside dir and is refused with a toast.
        file = new File(dir, fileName);
        if (!isInsideDir(dir, file)) {
            MyToastUtil.showShort("写入失败");
            return;
        }

        // try-with-resources closes the stream on every path. A write failure toasts and returns
        // before any upload.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            MyToastUtil.showShort("写入失败");
            return;
        }

        // The fixed GROUP_ID_TIME_CAT group is used whatever the caller passes.
        WebHttpSet.uploadFileAuto(context, file.getAbsolutePath(), GROUP_ID_TIME_CAT,
                new UploadImgListener() {
                    @Override
                    public void onError(Response<JavaBaseBean<UploadResultBean>> response, String msg) {
                        if (!msg.isEmpty()) {
                            MyToastUtil.showShort(msg);
                        }
                    }

                    @Override
                    public void onUploadSuccess(UploadResultBean bean) {
                        if (callback != null) {
                            callback.onResult(bean);
                        }
                    }
                });
    }


    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve "." and ".." segments before the comparison.
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator keeps sibling directories out. With base "/data/files",
            // "/data/files/x.png" passes but "/data/files2/x" fails. An IOException also counts as
            // outside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void wechatLogin(WebBrowActivity activity, String code, String routerName) {
        HttpSet.INSTANCE
                .weChatLogin(activity, code, routerName, new JsonCallback<JavaBaseBean<UserInfoBean>>() {
                    @Override
                    public void afterConvertSuccess(JavaBaseBean<UserInfoBean> javaBaseBean) {

                    }

                    @Override
                    public void onError(Response<JavaBaseBean<UserInfoBean>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<JavaBaseBean<UserInfoBean>> response) {
                        super.onSuccess(response);
                        // The credential and phone number are stored whenever they are present,
                        // before any routing.
                        if (response.body().getMessage() != null) {
                            UserInstance.getInstance()
                                    .setLoginCredential(response.body().getMessage().getLoginCredential());
                        }
                        if (response.body().getMessage() != null && response.body().getMessage().getAccount() != null) {
                            UserInstance.getInstance().setPhoneNo(response.body().getMessage().getAccount().getPhoneNo());
                        }
                        // A null user list opens one-key bind with the credential. Every other
                        // case, including a null message or an empty or non-empty user list, ends
                        // in gotoBindFail with routerName.
                        if (response.body().getMessage() != null && response.body().getMessage().getUsers() == null) {
                            activity
                                    .gotoOneKeyBindPage(response.body().getMessage().getLoginCredential());
                        } else if (response.body().getMessage() != null && response.body().getMessage()
                                .getUsers().isEmpty()) {
                            activity.gotoBindFail(routerName);
                        } else {
                            activity.gotoBindFail(routerName);
                        }
                    }
                });
    }

}
