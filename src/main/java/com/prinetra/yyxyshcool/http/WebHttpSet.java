/*
 * Uploads a local file to a server as a multipart POST and reports the outcome to a listener. For
 * the automatic path, uploadFileAuto first fetches an upload URL and token from one of two GET
 * endpoints chosen by bizCode, then passes them through uploadImage to uploadFile, which posts the
 * file with the token as a form field. uploadFaceFile instead posts to a URL the caller gives,
 * with extra form fields parsed from a query string. Both uploads switch the application's shared
 * network timeouts to the upload values before sending and restore the defaults in each success
 * and error callback.
 */
package com.prinetra.yyxyshcool.http;

import android.content.Context;

import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.base_application.HtBaseApplication;
import com.prinetra.common_work.bean.NoticeFileTokenBean;
import com.prinetra.common_work.bean.NoticeFileTransTokenBean;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.constant.HttpConstants;
import com.prinetra.common_work.inter.UploadFaceImgListener;
import com.prinetra.common_work.inter.UploadImgListener;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.yyxyshcool.ui.present.WebBrowPresent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.util.Objects;

/**
 * Static helpers only; the class keeps no state of its own, and the one shared setting it touches
 * is the application-wide timeout.
 */
public class WebHttpSet {

    /**
     * Delegates to uploadFile, so the token travels as the multipart field named token, not as a
     * header.
     */
    public static void uploadImage(Context context, String filePath, String requestUrl, String token, UploadImgListener callback) {
        uploadFile(context, filePath, requestUrl, token, callback);
    }

    /**
     * Copies each key=value pair of an ampersand-separated string into request as a form field,
     * with no URL-decoding. Each pair is split at its first equals sign only, so "a=1&b=x=y&c"
     * adds a→1 and b→x=y and drops c because it has no equals sign. A null or empty query adds
     * nothing.
     */
    public static void addParamsFromQuery(PostRequest<?> request, String query) {
        if (query != null && !query.isEmpty()) {
            String[] paramPairs = query.split("&");
            for (String pair : paramPairs) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    request.params(keyValue[0], keyValue[1]);
                }
            }
        }
    }

    //获取上传文件的token(注意：这个跟下面的接口不是同一个接口)
    public static void getHwkFileToken(Context mContext, Callback<JavaBaseBean<NoticeFileTokenBean>> callback) {
        // Tagging with the context lets OkGo cancel the request by that tag; the result bean
        // supplies the upload URL and token that uploadFileAuto uses.
        GetRequest<JavaBaseBean<NoticeFileTokenBean>> request = OkGo.<JavaBaseBean<NoticeFileTokenBean>>get(HttpConstants.GET_HWK_FILE_TOKEN_URL)
                .tag(mContext);
        request.execute(callback);
    }
    //获取上传文件的token(注意：这个跟上面的接口不是同一个接口)
    public static void getHwkFileTransferToken(Context mContext, Callback<JavaBaseBean<NoticeFileTransTokenBean>> callback) {
        // Same pattern as getHwkFileToken, but this bean nests the upload URL under its config
        // object.
        GetRequest<JavaBaseBean<NoticeFileTransTokenBean>> request = OkGo.<JavaBaseBean<NoticeFileTransTokenBean>>get(HttpConstants.GET_HWK_FILE_TRANSFER_TOKEN_URL)
                .tag(mContext);
        request.execute(callback);
    }

    //上传文件
    public static void uploadFaceFile(Context mContext, String filePath, String requestUrl, String params, UploadFaceImgListener uploadListener) {
        File file = new File(filePath);
        // Only the last path segment is sent as the part's filename, and its extension decides the
        // guessed MIME type.
        String filename = file.getName();
        // Raises the application-wide connect, read and write timeouts for the upload. Because
        // this setting is global, any request started before a callback below restores the
        // defaults also runs with the upload timeouts.
        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT_FOR_UPLOAD_FILE(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT_FOR_UPLOAD_FILE());
        // The raw PostRequest type lets addParamsFromQuery, which takes PostRequest<?>, add fields
        // after the file part, which is sent under the field name file.
        PostRequest request = OkGo.<JavaBaseBean<String>>post(requestUrl)
                .tag(mContext)
                .isMultipart(true)
                .params("file", file, filename, HttpUtils.guessMimeType(filename));
        addParamsFromQuery(request, params);
        request.execute(new JsonDialogCallback<JavaBaseBean<String>>(mContext) {
                    @Override
                    public void onSimpleSuccess(Response<JavaBaseBean<String>> response) {
                        super.onSimpleSuccess(response);
                        // The defaults are restored first, in both callbacks, so later requests do
                        // not keep the longer upload values.
                        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());

                        // Success is reported only when the body's message string is present;
                        // otherwise the listener gets the generic unknown-error text with the raw
                        // response. uploadListener must be non-null, because it is called without
                        // a check.
                        if (response != null && response.body() != null && response.body().getMessage() != null) {
                            String responseMsg = response.body().getMessage();
                            LogUtilHt.d("LogUtilHt", "uploadFaceFile-onSimpleSuccess:" + responseMsg);
                            uploadListener.onUploadSuccess(responseMsg);
                        } else {
                            uploadListener.onError(response, "接口出错:未知错误");
                        }
                    }

                    @Override
                    public void onSimpleError(Response<JavaBaseBean<String>> response) {
                        super.onSimpleError(response);
                        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                        LogUtilHt.d("LogUtilHt", "uploadFaceFile-onSimpleError:" + response.message());
                        // Chooses the error text in order: the response message if non-empty, else
                        // the exception's message if non-empty, else the unknown-error text. For
                        // example, an empty message with exception text "timeout" yields the error
                        // prefix followed by timeout.
                        uploadListener.onError(response, "接口出错:" + (response.message() != null && !response.message().isEmpty() ? response.message() : (response.getException() != null && response.getException().getMessage() != null && !response.getException().getMessage().isEmpty() ? response.getException().getMessage() : "未知错误")));
                    }

                    @Override
                    public boolean isCanCancelDialogClickOutSide() {
                        // Overrides the dialog callback's outside-click cancel setting with false
                        // while the upload runs.
                        return false;
                    }

                    @Override
                    public boolean showErrorFromServer() {
                        return true;
                    }
                }

        );
    }

    /**
     * Runs a two-step upload: fetch a token and upload URL, then post the file. A bizCode equal to
     * WebBrowPresent.GROUP_ID_TIME_CAT selects getHwkFileToken; any other value, including null
     * unless that constant is null, selects getHwkFileTransferToken. A null listener is tolerated
     * only for token failures; once a token arrives, the listener goes to uploadFile, which calls
     * it directly.
     */
    public static void uploadFileAuto(Context mContext, String filePath, String bizCode, UploadImgListener uploadListener) {
        if (Objects.equals(bizCode, WebBrowPresent.GROUP_ID_TIME_CAT)) {
            //先调起获取token的接口
            getHwkFileToken(mContext, new JsonDialogCallback<JavaBaseBean<NoticeFileTokenBean>>(mContext) {
                @Override
                public void onSimpleSuccess(Response<JavaBaseBean<NoticeFileTokenBean>> response) {
                    super.onSimpleSuccess(response);
                    // If the response or its body is null, neither inner branch runs and the
                    // listener receives no callback.
                    if (response != null && response.body() != null) {
                        LogUtilHt.d("LogUtilHt", "getHwkFileToken-onSimpleSuccess-response:" + response.body().getMessage());
                        if (response.body().getMessage() != null) {
                            // The upload URL and token come from this one bean; uploadImage then
                            // reports success or failure to the same listener.
                            NoticeFileTokenBean fileTokenModel = response.body().getMessage();
                            //调用上传接口上传文件
                            uploadImage(mContext, filePath, fileTokenModel.getUpUrl(), fileTokenModel.getToken(), uploadListener);
                        } else if (uploadListener != null) {
                            uploadListener.onError(null, "获取文件上传token失败");
                        }
                    }
                }

                @Override
                public void onSimpleError(Response<JavaBaseBean<NoticeFileTokenBean>> response) {
                    super.onSimpleError(response);
                    // Only the exception text is logged. The listener gets the fixed token-failure
                    // text with a null response, so it cannot see the underlying error.
                    if (response.getException() != null) {
                        LogUtilHt.d("LogUtilHt", "获取文件上传token失败-error:" + response.getException().getMessage());
                    }
                    if (uploadListener != null) {
                        uploadListener.onError(null, "获取文件上传token失败");
                    }
                }

                @Override
                public boolean showErrorFromServer() {
                    return true;
                }
            });
        } else {
            //先调起获取token的接口
            getHwkFileTransferToken(mContext, new JsonDialogCallback<JavaBaseBean<NoticeFileTransTokenBean>>(mContext) {
                @Override
                public void onSimpleSuccess(Response<JavaBaseBean<NoticeFileTransTokenBean>> response) {
                    super.onSimpleSuccess(response);
                    // Mirrors the branch above, including the silent case when the response or its
                    // body is null.
                    if (response != null && response.body() != null) {
                        LogUtilHt.d("LogUtilHt", "getHwkFileToken-onSimpleSuccess-response:" + response.body().getMessage());
                        if (response.body().getMessage() != null) {
                            // This endpoint's bean keeps the upload URL in its nested config
                            // object rather than at the top level.
                            NoticeFileTransTokenBean fileTokenModel = response.body().getMessage();
                            //调用上传接口上传文件
                            uploadImage(mContext, filePath, fileTokenModel.getConfig().getUpload(), fileTokenModel.getToken(), uploadListener);
                        } else if (uploadListener != null) {
                            uploadListener.onError(null, "获取文件上传token失败");
                        }
                    }
                }

                @Override
                public void onSimpleError(Response<JavaBaseBean<NoticeFileTransTokenBean>> response) {
                    super.onSimpleError(response);
                    if (response.getException() != null) {
                        LogUtilHt.d("LogUtilHt", "获取文件上传token失败-error:" + response.getException().getMessage());
                    }
                    if (uploadListener != null) {
                        uploadListener.onError(null, "获取文件上传token失败");
                    }
                }

                @Override
                public boolean showErrorFromServer() {
                    return true;
                }
            });
        }
    }

    //上传文件
    public static void uploadFile(Context mContext, String filePath, String requestUrl, String token, UploadImgListener uploadListener) {
        // Posts the file and the token as multipart fields to requestUrl. The success value passed
        // to the listener is the parsed UploadResultBean, not a string as in uploadFaceFile.
        File file = new File(filePath);
        String filename = file.getName();
        // Same global timeout switch as in uploadFaceFile, restored in both callbacks below.
        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT_FOR_UPLOAD_FILE(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT_FOR_UPLOAD_FILE());
        OkGo.<JavaBaseBean<UploadResultBean>>post(requestUrl)
                .tag(mContext)
                .isMultipart(true)
                .params("file", file, filename, HttpUtils.guessMimeType(filename))
                .params("token", token)
                .execute(new JsonDialogCallback<JavaBaseBean<UploadResultBean>>(mContext) {
                    @Override
                    public void onSimpleSuccess(Response<JavaBaseBean<UploadResultBean>> response) {
                        super.onSimpleSuccess(response);
                        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                        // Requires a non-null UploadResultBean in the body; otherwise the listener
                        // gets the generic unknown-error text.
                        if (response != null && response.body() != null && response.body().getMessage() != null) {

                            LogUtilHt.d("LogUtilHt", "uploadFile-onSimpleSuccess:" + response.body().getMessage());
                            uploadListener.onUploadSuccess(response.body().getMessage());
                        } else {
                            uploadListener.onError(response, "接口出错:未知错误");
                        }
                    }

                    @Override
                    public void onSimpleError(Response<JavaBaseBean<UploadResultBean>> response) {
                        super.onSimpleError(response);
                        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(), BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                        LogUtilHt.d("LogUtilHt", "uploadFile-onSimpleError:" + response.message());
                        // Uses the same three-level fallback for the error text as uploadFaceFile.
                        uploadListener.onError(response, "接口出错:" + (response.message() != null && !response.message().isEmpty() ? response.message() : (response.getException() != null && response.getException().getMessage() != null && !response.getException().getMessage().isEmpty() ? response.getException().getMessage() : "未知错误")));

                    }

                    @Override
                    public boolean isCanCancelDialogClickOutSide() {
                        return false;
                    }

                    @Override
                    public boolean showErrorFromServer() {
                        return true;
                    }
                });
    }
}
