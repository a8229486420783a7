/*
 * Exposes native entry points to JavaScript in a WebView and relays each request to a JsCall
 * implementation. For almost every method the page passes a JSON string, which is logged, parsed
 * into a ParamFromH5Bean with GsonUtils and handed to the JsCall method of the same name. Two
 * entries depart from that path: loginSuccess forwards only the bean's pageUrl to h5NeedUserInfo,
 * and takePhone takes a raw number and dials through the context without touching call. The class
 * keeps no state beyond the call and context it holds.
 */
package com.prinetra.yyxyshcool.js

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.prinetra.common_work.bean.ParamFromH5Bean
import com.prinetra.common_work.kExt.takePhone
import com.prinetra.common_work.utils.LogUtilHt
import com.blankj.utilcode.util.GsonUtils

/**
 * Both properties are var, so assigning a new call redirects every later request from the page to
 * the new implementation.
 */
@Keep
class TsJavascriptInterface(
    var call: JsCall,
    var context: Context
) {
    /***********************************以下是H5方法声明 */

    @JavascriptInterface
    @Keep
    fun closeApp(param: String) {
        // WebView runs JavascriptInterface methods on its own background thread rather than the
        // main thread, so control reaches every JsCall method here off the UI thread.
        LogUtilHt.d("closeApp_param:$param")
        // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it, so the
        // JsCall method is then never reached.
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // The bean is forwarded exactly as parsed; checking its fields is left to the JsCall
        // implementation.
        call.closeApp(item)
    }

    @JavascriptInterface
    @Keep
    fun logout(param: String) {
        // Each log tag is the method name plus _param, except in loginSuccess, which logs as
        // loginSuccess1.
        LogUtilHt.d("logout_param:$param")

        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.logout(item)
    }

    @JavascriptInterface
    @Keep
    fun switchUser(param: String) {
        LogUtilHt.d("switchUser_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.switchUser(item)
    }

    @JavascriptInterface
    @Keep
    fun getSystemInfo(param: String) {
        LogUtilHt.d("getSystemInfo_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // None of these methods returns a value to JavaScript, so any reply such as system info
        // must be sent back to the page by the JsCall side.
        call.getSystemInfo(item)
    }

    @JavascriptInterface
    @Keep
    fun renderFinish(param: String) {
        LogUtilHt.d("renderFinish_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.renderFinish(item)
    }

    @JavascriptInterface
    @Keep
    fun startVoiceIntercom(param: String) {
        LogUtilHt.d("startVoiceIntercom_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // The raw JSON is logged before parsing, so the text still appears in the log when parsing
        // then throws.
        call.startVoiceIntercom(item)
    }

    @JavascriptInterface
    @Keep
    fun getPushParam(param: String) {
        LogUtilHt.d("getPushParam_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.getPushParam(item)
    }

    @JavascriptInterface
    @Keep
    fun changeStatusBarStyle(param: String) {
        LogUtilHt.d("changeStatusBarStyle_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.changeStatusBarStyle(item)
    }

    @JavascriptInterface
    @Keep
    fun changeStatusBarBgColor(param: String) {
        LogUtilHt.d("changeStatusBarBgColor_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.changeStatusBarBgColor(item)
    }

    @JavascriptInterface
    @Keep
    fun openUrl(param: String) {
        LogUtilHt.d("openUrl_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.openUrl(item)
    }

    @JavascriptInterface
    @Keep
    fun recharge(param: String) {
        LogUtilHt.d("recharge_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.recharge(item)
    }

    @JavascriptInterface
    @Keep
    fun accountBinding(param: String) {
        LogUtilHt.d("accountBinding_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.accountBinding(item)
    }

    @JavascriptInterface
    @Keep
    fun takePortraitAndCutout(param: String) {
        LogUtilHt.d("takePortraitAndCutout_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.takePortraitAndCutout(item)
    }

    @JavascriptInterface
    @Keep
    fun uploadImage(param: String) {
        LogUtilHt.d("uploadImage_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.uploadImage(item)
    }

    @JavascriptInterface
    @Keep
    fun cachesAction(param: String) {
        LogUtilHt.d("cachesAction_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.cachesAction(item)
    }

    @JavascriptInterface
    @Keep
    fun urlImageToBase64(param: String) {
        LogUtilHt.d("urlImageToBase64_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.urlImageToBase64(item)
    }


    @JavascriptInterface
    @Keep
    fun hiKLiveVideoPlay(param: String) {
        LogUtilHt.d("hiKLiveVideoPlay_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.hiKLiveVideoPlay(item)
    }

    @JavascriptInterface
    @Keep
    fun wxH5Pay(param: String) {
        LogUtilHt.d("wxH5Pay_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.wxH5Pay(item)
    }
    @JavascriptInterface
    @Keep
    fun shareWechatH5(param: String) {
        LogUtilHt.d("shareWechatH5_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.shareWechatH5(item)
    }
    /**
     * The three share methods are declared here in a different order than in JsCall. Order has no
     * effect, because the WebView binds each method by name.
     */
    @JavascriptInterface
    @Keep
    fun shareWechatMiniProgram(param: String) {
        LogUtilHt.d("shareWechatMiniProgram_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.shareWechatMiniProgram(item)
    }
    @JavascriptInterface
    @Keep
    fun shareWechatImage(param: String) {
        LogUtilHt.d("shareWechatImage_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.shareWechatImage(item)
    }
    @JavascriptInterface
    @Keep
    fun requestMicroPhonePermission(param: String) {
        LogUtilHt.d("requestMicroPhonePermission_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.requestMicroPhonePermission(item)
    }

    @JavascriptInterface
    @Keep
    fun setBackgroundImage(param: String) {
        LogUtilHt.d("setBackgroundImage_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.setBackgroundImage(item)
    }

    @JavascriptInterface
    @Keep
    fun loginSuccess(param: String) {
        LogUtilHt.d("loginSuccess1_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // JsCall has no loginSuccess method. The whole bean is parsed only to read pageUrl, which
        // becomes the argument to h5NeedUserInfo, and every other field is dropped.
        call.h5NeedUserInfo(item.pageUrl)
    }

    @JavascriptInterface
    @Keep
    fun faceDetect(param: String) {
        LogUtilHt.d("faceDetect_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.faceDetect(item)
    }

    @JavascriptInterface
    @Keep
    fun audioRecord(param: String) {
        LogUtilHt.d("audioRecord_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.audioRecord(item)
    }

    @JavascriptInterface
    @Keep
    fun saveVideoToPhotosAlbum(param: String) {
        LogUtilHt.d("saveVideoToPhotosAlbum_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // Saving and cancelling arrive as separate bridge calls, and this class keeps no reference
        // to a save in progress, so any state linking the two must live in the JsCall
        // implementation.
        call.saveVideoToPhotosAlbum(item)
    }

    @JavascriptInterface
    @Keep
    fun saveImageToPhotosAlbum(param: String) {
        LogUtilHt.d("saveImageToPhotosAlbum_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.saveImageToPhotosAlbum(item)
    }

    @JavascriptInterface
    @Keep
    fun cancelSaveVideoToPhotosAlbum(param: String) {
        LogUtilHt.d("cancelSaveVideoToPhotosAlbum_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // Cancellation is just another forwarded call; the cancel request carries only the bean
        // from this call, not anything returned by the earlier save.
        call.cancelSaveVideoToPhotosAlbum(item)
    }

    @JavascriptInterface
    @Keep
    fun popViewController(param: String) {
        LogUtilHt.d("popViewController_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.popViewController(item)
    }

    @JavascriptInterface
    @Keep
    fun imagePicker(param: String) {
        LogUtilHt.d("imagePicker_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // The image, video and file picker methods each forward their own bean. Which kind of
        // picker opens is decided by the JsCall method chosen, not by a field read here.
        call.imagePicker(item)
    }

    @JavascriptInterface
    @Keep
    fun videoPicker(param: String) {
        LogUtilHt.d("videoPicker_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.videoPicker(item)
    }

    @JavascriptInterface
    @Keep
    fun filePicker(param: String) {
        LogUtilHt.d("filePicker_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.filePicker(item)
    }

    @JavascriptInterface
    @Keep
    fun previewDocument(param: String) {
        LogUtilHt.d("previewDocument_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.previewDocument(item)
    }

    @JavascriptInterface
    @Keep
    fun downloadDocument(param: String) {
        LogUtilHt.d("downloadDocument_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.downloadDocument(item)
    }

    @JavascriptInterface
    @Keep
    fun scanQRCode(param: String) {
        LogUtilHt.d("scanQRCode_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // A scan result can only go back to the page through the JsCall implementation, since this
        // method returns nothing.
        call.scanQRCode(item)
    }

    @JavascriptInterface
    @Keep
    fun goMinProgram(param: String) {
        LogUtilHt.d("goMinProgram_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.goMinProgram(item)
    }

    @JavascriptInterface
    @Keep
    fun sendMessage(param: String) {
        LogUtilHt.d("sendMessage_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // The bean passes through unchanged; recipients and message body are read from it on the
        // JsCall side.
        call.sendMessage(item)
    }

    @JavascriptInterface
    @Keep
    fun takePhone(phoneNum: String) {
        // Unlike the other methods, this one takes a bare phone number rather than JSON. It skips
        // logging and call, and dials directly through the takePhone extension using the stored
        // context.
        takePhone(context, phoneNum)

    }

    @JavascriptInterface
    @Keep
    fun phoneCall(param: String) {
        // phoneCall is the JSON-based counterpart of takePhone. It parses a bean and leaves
        // dialling to the JsCall implementation, whereas takePhone dials here itself.
        LogUtilHt.d("phoneCall_param:$param")
        val item = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        call.phoneCall(item)
    }
}
