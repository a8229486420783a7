/*
 * Declares the native actions a web page can request. TsJavascriptInterface parses each page call
 * into a ParamFromH5Bean and invokes the method of the same name here. The interface holds no
 * state and returns nothing, so any result reaches the page only through what the implementation
 * does.
 */
package com.prinetra.yyxyshcool.js

import androidx.annotation.Keep
import com.prinetra.common_work.bean.ParamFromH5Bean

@Keep
interface JsCall {

    // app关闭
    fun closeApp(param: ParamFromH5Bean)

    // 退出登录
    fun logout(param: ParamFromH5Bean)

    /**
     * The bridge calls these methods on the WebView's background bridge thread, not the main
     * thread, so an implementation that touches views must post to the UI thread first.
     */
    fun switchUser(param: ParamFromH5Bean)

    // 获取系统信息
    fun getSystemInfo(param: ParamFromH5Bean)

    // 检测app内是否渲染成功
    fun renderFinish(param: ParamFromH5Bean)

    fun startVoiceIntercom(param: ParamFromH5Bean)

    // 获取推送传参
    fun getPushParam(param: ParamFromH5Bean)

    // 改变状态栏字体颜色
    fun changeStatusBarStyle(param: ParamFromH5Bean)

    // 改变状态栏背景颜色
    fun changeStatusBarBgColor(param: ParamFromH5Bean)

    fun openUrl(param: ParamFromH5Bean)

    // 充值
    fun recharge(param: ParamFromH5Bean)

    // 账号绑定
    fun accountBinding(param: ParamFromH5Bean)

    // 拍照并截取头像
    fun takePortraitAndCutout(param: ParamFromH5Bean)

    // 上传图片
    fun uploadImage(param: ParamFromH5Bean)

    // 清理app缓存
    fun cachesAction(param: ParamFromH5Bean)

    // urlImage转成base64
    fun urlImageToBase64(param: ParamFromH5Bean)

    // 视频直播播放
    fun hiKLiveVideoPlay(param: ParamFromH5Bean)

    // 微信h5支付
    fun wxH5Pay(param: ParamFromH5Bean)

    // 微信分享
    fun shareWechatH5(param: ParamFromH5Bean)

    // 微信分享
    fun shareWechatImage(param: ParamFromH5Bean)

    // 微信分享
    fun shareWechatMiniProgram(param: ParamFromH5Bean)

    // 申请麦克风权限
    fun requestMicroPhonePermission(param: ParamFromH5Bean)

    // 设置背景图片
    fun setBackgroundImage(param: ParamFromH5Bean)

    fun faceDetect(param: ParamFromH5Bean)

    fun audioRecord(param: ParamFromH5Bean)

    fun saveVideoToPhotosAlbum(param: ParamFromH5Bean)

    fun saveImageToPhotosAlbum(param: ParamFromH5Bean)

    fun cancelSaveVideoToPhotosAlbum(param: ParamFromH5Bean)

    fun popViewController(param: ParamFromH5Bean)

    fun imagePicker(param: ParamFromH5Bean)

    fun videoPicker(param: ParamFromH5Bean)

    fun filePicker(param: ParamFromH5Bean)

    fun previewDocument(param: ParamFromH5Bean)

    fun downloadDocument(param: ParamFromH5Bean)

    fun scanQRCode(param: ParamFromH5Bean)

    fun goMinProgram(param: ParamFromH5Bean)

    fun sendMessage(param: ParamFromH5Bean)

    fun phoneCall(param: ParamFromH5Bean)

    /**
     * Unlike the other methods, this one takes a bare page URL. Its only shown caller is the
     * bridge's loginSuccess, which passes the pageUrl of the parsed bean.
     */
    fun h5NeedUserInfo(pageUrl: String)
}
