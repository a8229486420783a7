/*
 * Wraps each server call the app makes in one method: it builds an OkGo request, tags it, adds
 * form parameters or a JSON body, and passes the caller's callback to execute, which delivers the
 * parsed JavaBaseBean result. Nothing is returned and no state is kept between calls. Some values
 * are read fresh on each call: the custom phone and token from UserInstance, and the
 * privacy-consent flag that decides whether the device ID is sent. Results therefore depend on
 * what those hold at call time. The two payment methods make no server call; they build payment
 * helpers and hand them to PayManager.
 */
package com.prinetra.yyxyshcool.http

import android.app.Activity
import android.content.Context
import android.provider.Settings

import androidx.annotation.Keep

import cn.fly.verify.datatype.VerifyResult

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.prinetra.common_work.bean.AddOrEndViewReqBean
import com.prinetra.common_work.bean.CamerasUrlReqBean
import com.prinetra.common_work.bean.CamerasUrlResBean
import com.prinetra.common_work.bean.FaceStuInfo
import com.prinetra.common_work.bean.FileUrlBean
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.bean.MonitoringDetailBean
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.bean.RefreshTokenBodyBean
import com.prinetra.common_work.bean.StarPoint
import com.prinetra.common_work.bean.StarPointRecharge
import com.prinetra.common_work.bean.UpdateBean
import com.prinetra.common_work.bean.WechatPayBean
import com.prinetra.common_work.constant.HttpConstants
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.Utils
import com.prinetra.yyxyshcool.R
import com.prinetra.yyxyshcool.base.MyApplication
import com.prinetra.yyxyshcool.bean.CaptchaImageRes
import com.prinetra.yyxyshcool.bean.PageInfoMonitorDeviceBean
import com.prinetra.yyxyshcool.bean.UserInfoBean
import com.prinetra.yyxyshcool.utils.SettingUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

import com.prinetra.campus.paylibrary.AliPayHelper
import com.prinetra.campus.paylibrary.PayManager
import com.prinetra.campus.paylibrary.WechatPayHelper
import app.common.core.util.CommonUtil

import java.io.File

@Keep
object HttpSet {

    //region 私有帮助方法
    // 仅在用户同意后才读取 ANDROID_ID，否则返回空串
    private fun getAndroidIdIfConsent(context: Context): String {
        // Consent is checked on every call and never cached, so once the user agrees the next
        // request carries the real ID. Until then the identity and sn fields go out as an empty
        // string.
        return if (SettingUtils.isAgreePrivacy()) {
            // Settings.Secure.getString can return null; the elvis turns that into "" so a String
            // is always returned.
            Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } else ""
    }
    //endregion

    /**
     * 描述：账号密码登陆
     */
    fun accountLogin(
        context: Context,
        account: String,
        password: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // Form-encoded POST. userType "1" is the same fixed value the other login and bind calls
        // send. Tagging with the context lets OkGo.cancelTag(context) cancel all pending requests
        // made with it.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_BY_PHONE_PASSWORD)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", account)
            .params("password", password)
            .params("userType", "1")
            .execute(callback)
    }

    /**
     * 描述：一键登录
     */
    fun oneKeyLogin(context: Context, data: VerifyResult, callback: JsonCallback<JavaBaseBean<UserInfoBean>>) {
        // Read before the request is built, so identity is "" whenever privacy consent has not
        // been given.
        val androidId = getAndroidIdIfConsent(context)
        // Whatever UserInstance holds right now; null and empty both become "" below, so the phone
        // field is always present.
        val customPhone = UserInstance.getInstance().customPhone
        // token, opToken and operator are copied unchanged from the VerifyResult passed in.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_ONE_KEY_LOGIN)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("token", data.token)
            .params("opToken", data.opToken)
            .params("operator", data.operator)
            .params("userType", "1")
            .params("identity", androidId)
            .params("phone", if (customPhone.isNullOrEmpty()) "" else customPhone)
            .execute(callback)
    }

    /**
     * 描述：验证码登陆接口
     */
    fun verifyCodeLogin(
        context: Context,
        credential: String,
        code: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // type is fixed to "login" here, while sendVerifyCode lets the caller choose type.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_BY_VERIFY_CODE)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("credential", credential)
            .params("code", code)
            .params("type", "login")
            .params("userType", "1")
            .execute(callback)
    }

    /**
     * Pages through monitor devices for one school and class. pageNum and pageSize go into the
     * query unchecked, so any range handling happens on the server.
     */
    fun listTeaMonitorDevice(
        tag: Any,
        schoolId: String,
        classId: String,
        pageNum: Int,
        pageSize: Int,
        callback: JsonCallback<JavaBaseBean<PageInfoMonitorDeviceBean>>,
    ) {
        // Tagged with an arbitrary object rather than a Context, so any owner can cancel these
        // requests by its own tag.
        OkGo.get<JavaBaseBean<PageInfoMonitorDeviceBean>>(HttpConstants.LIST_TEACHER_MONITOR_DEVICE)
            .tag(tag)
            .headers("User-Agent", "Android")
            .params("pageNum", pageNum)
            .params("pageSize", pageSize)
            .params("schoolId", schoolId)
            .params("classId", classId)
            .execute(callback)
    }

    /**
     * Asks for enabled star-point packages only, by sending onlyEnable as 1.
     */
    fun getStarPointList(
        context: Context,
        callback: JsonCallback<JavaBaseBean<List<StarPoint>>>
    ) {
        OkGo.get<JavaBaseBean<List<StarPoint>>>(HttpConstants.STAR_POINTS_LIST)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("onlyEnable", 1)
            .execute(callback)
    }

    /**
     * Unlike the form-encoded calls, this one sends its two values as a JSON body.
     */
    fun aiRecharge(
        context: Context,
        payModel: String,
        starPointsId: String,
        callback: JsonCallback<JavaBaseBean<StarPointRecharge>>
    ) {
        // JsonObject escapes the values. For example, payModel "1" and starPointsId "9" become
        // {"payModel":"1","starPointsId":"9"}.
        val body = JsonObject()
        body.addProperty("payModel", payModel)
        body.addProperty("starPointsId", starPointsId)
        val json = body.toString()
        // upJson sends the string as an application/json body instead of form fields.
        OkGo.post<JavaBaseBean<StarPointRecharge>>(HttpConstants.STAR_POINTS_RECHARGE)
            .tag(context)
            .headers("User-Agent", "Android")
            .upJson(json)
            .execute(callback)

    }

    /**
     * 描述：GOTO登录
     */
    fun gotoLogin(
        context: Context,
        userId: String,
        loginCredential: String,
        callback: JsonCallback<JavaBaseBean<LoginBean>>
    ) {
        // namespace "zhxybasic" and key "login" are fixed constants, the same pair
        // loginRefreshToken puts in its body.
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.GOTO_LOGIN)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("userId", userId)
            .params("loginCredential", loginCredential)
            .params("namespace", "zhxybasic")
            .params("key", "login")
            .execute(callback)
    }

    /**
     * 描述：发送验证码
     */
    fun sendVerifyCode(
        context: Context,
        phone: String,
        type: String,
        codeLength: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        // A GET, so phone, type and codeLength travel in the query string. codeLength is a String
        // and is sent exactly as given.
        OkGo.get<JavaBaseBean<String>>(HttpConstants.GET_VERIFY_CODE)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", phone)
            .params("type", type)
            .params("codeLength", codeLength)
            .execute(callback)
    }

    /**
     * 描述：登录验证发送验证码
     */
    fun sendCodePlus(
        context: Context,
        phone: String,
        type: String,
        codeLength: String,
        credential: String,
        code: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        // The same query as sendVerifyCode, plus a credential and code pair sent with the request.
        OkGo.get<JavaBaseBean<String>>(HttpConstants.SEND_CODE_PLUS)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", phone)
            .params("type", type)
            .params("codeLength", codeLength)
            .params("credential", credential)
            .params("code", code)
            .execute(callback)
    }

    /**
     * 描述：获取找回密码的验证凭证
     */
    fun getResetCredential(
        context: Context,
        credential: String,
        code: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        // resetPassword takes a resetCredential rather than a code, so a reset needs the
        // credential string this call returns in its String data.
        OkGo.post<JavaBaseBean<String>>(HttpConstants.GET_RESET_CREDENTIAL)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("credential", credential)
            .params("code", code)
            .execute(callback)
    }

    /**
     * 描述：重置密码
     */
    fun resetPassword(
        context: Context,
        resetCredential: String,
        password: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        OkGo.post<JavaBaseBean<String>>(HttpConstants.RESET_PASSWORD)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("resetCredential", resetCredential)
            .params("password", password)
            .execute(callback)
    }

    /**
     * 描述：获取页面链接
     */
    fun getLinks(context: Context, callback: JsonCallback<JavaBaseBean<PageUrlBean>>) {
        // The query is fixed to userType "1", as in the login calls.
        OkGo.get<JavaBaseBean<PageUrlBean>>(HttpConstants.GET_LINKS)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("userType", "1")
            .execute(callback)
    }

    /**
     * 描述：获取云存储鉴权签名
     */
    fun getFileUrl(context: Context, callback: JsonCallback<JavaBaseBean<FileUrlBean>>) {
        // The only request here with neither a User-Agent header nor parameters, just the tag.
        OkGo.get<JavaBaseBean<FileUrlBean>>(HttpConstants.GET_FILE_URL)
            .tag(context)
            .execute(callback)
    }

    /**
     * 描述：Jpush绑定
     */
    fun saveJPushId(
        context: Context,
        loginAcctId: String,
        registrationId: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        // saveJPushId and offJPushDevice build identical bodies and differ only in URL. openType
        // is always "701".
        val body = JsonObject()
        body.addProperty("loginAcctId", loginAcctId)
        body.addProperty("openType", "701")
        body.addProperty("registrationId", registrationId)
        val json = body.toString()
        // A JSON body; the response data is a bare String.
        OkGo.post<JavaBaseBean<String>>(HttpConstants.PUSH_PARAM)
            .tag(context)
            .headers("User-Agent", "Android")
            .upJson(json)
            .execute(callback)
    }

    /**
     * 描述：Jpush解绑
     */
    fun offJPushDevice(
        context: Context,
        loginAcctId: String,
        registrationId: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        // The same body as saveJPushId; only the target URL below differs.
        val body = JsonObject()
        body.addProperty("loginAcctId", loginAcctId)
        body.addProperty("openType", "701")
        body.addProperty("registrationId", registrationId)
        val json = body.toString()
        OkGo.post<JavaBaseBean<String>>(HttpConstants.PUSH_PARAM_OFF)
            .tag(context)
            .headers("User-Agent", "Android")
            .upJson(json)
            .execute(callback)
    }


    /**
     * 描述：微信登录返回
     */
    fun weChatLogin(
        context: Context,
        openId: String,
        username: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // Form POST with the userType "1" shared by the login calls; openId and username are sent
        // as given.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_WECHAT)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("openId", openId)
            .params("username", username)
            .params("userType", "1")
            .execute(callback)
    }

    /**
     * 描述：查询手机号是否已绑定
     */
    fun hasBindOrNot(
        context: Context,
        phone: String,
        thirdIdCredential: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        // A GET check whose answer comes back as a String inside JavaBaseBean.
        OkGo.get<JavaBaseBean<String>>(HttpConstants.LOGIN_HAS_BIND_OR_NOT)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", phone)
            .params("thirdIdCredential", thirdIdCredential)
            .execute(callback)
    }

    /**
     * 描述：验证码绑定接口
     */
    fun verifyCodeBind(
        context: Context,
        credential: String,
        code: String,
        thirdIdCredential: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // The dotted names group the verification fields under codeToken in the form. userType is
        // sent both at top level and as codeToken.userType, both "1", and codeToken.type is fixed
        // to "bindUser".
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_VERIFY_CODE_BIND)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("codeToken.credential", credential)
            .params("codeToken.code", code)
            .params("codeToken.type", "bindUser")
            .params("thirdIdCredential", thirdIdCredential)
            .params("userType", "1")
            .params("codeToken.userType", "1")
            .execute(callback)
    }

    /**
     * 描述：一键登录绑定接口
     */
    fun oneKeyBind(
        context: Context,
        data: VerifyResult,
        thirdIdCredential: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // The same consent-gated ID as oneKeyLogin, but sent as mobToken.identity.
        val androidId = getAndroidIdIfConsent(context)
        // Mirrors oneKeyLogin, with the verification fields nested under mobToken. The phone uses
        // only a null check; an empty customPhone still yields "", the same as the isNullOrEmpty
        // branch in oneKeyLogin.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_ONE_KEY_BIND)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("mobToken.token", data.token)
            .params("mobToken.opToken", data.opToken)
            .params("mobToken.operator", data.operator)
            .params("mobToken.identity", androidId)
            .params("phone", UserInstance.getInstance().customPhone ?: "")
            .params("userType", "1")
            .params("mobToken.userType", "1")
            .params("thirdIdCredential", thirdIdCredential)
            .execute(callback)
    }

    /**
     * 描述：检测手机号
     */
    fun checkPhone(
        context: Context,
        phone: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        // A single query parameter, phone.
        OkGo.get<JavaBaseBean<String>>(HttpConstants.CHECK_BY_PHONE)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", phone)
            .execute(callback)
    }

    /**
     * 描述：刷新token
     */
    fun loginRefreshToken(
        context: Context?,
        refreshToken: String?,
        callback: JsonCallback<JavaBaseBean<LoginBean>>?
    ) {
        // Every argument is nullable. A null refreshToken is copied into the bean, and Gson leaves
        // out null fields by default, so the body would then carry only key and namespace.
        val bean = RefreshTokenBodyBean()
        bean.key = "login"
        bean.namespace = "zhxybasic"
        bean.refresh_token = refreshToken
        // The token header is set to an empty value; the refresh token travels only in the JSON
        // body.
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.REFRESH_TOKEN)
            .tag(context)
            .headers("User-Agent", "Android")
            .headers("token", "")
            .upJson(Gson().toJson(bean))
            .execute(callback)
    }

    /**
     * 描述：学生人脸识别
     */
    fun uploadStuFace(
        context: Context,
        token: String,
        schoolId: String,
        face: File,
        callback: JsonCallback<JavaBaseBean<FaceStuInfo>>
    ) {
        // Adding a File parameter makes OkGo send multipart/form-data with the image as a file
        // part. token goes both in the header and as a form field.
        OkGo.post<JavaBaseBean<FaceStuInfo>>(HttpConstants.FACE_MATCH_STU_BY_FACE)
            .tag(context)
            .headers("User-Agent", "Android")
            .headers("token", token)
            .params("token", token)
            .params("schoolId", schoolId)
            .params("file", face)
            .execute(callback)
    }


    /**
     * Returns the online user count as a String. userType comes from the caller here instead of
     * being fixed to "1".
     */
    fun getOnlineUserNum(
        tag: Any,
        schoolId: String,
        deviceId: String,
        userType: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        OkGo.get<JavaBaseBean<String>>(HttpConstants.GET_STAT_SCHOOL_LINE_ONLINE_USER)
            .tag(tag)
            .headers("User-Agent", "Android")
            .params("schoolId", schoolId)
            .params("deviceId", deviceId)
            .params("userType", userType)
            .execute(callback)
    }

    fun getDeviceInfo(
        tag: Any,
        deviceId: String,
        callback: JsonCallback<JavaBaseBean<MonitoringDetailBean>>,
    ) {
        // A GET keyed only by deviceId; the detail comes back as MonitoringDetailBean.
        OkGo.get<JavaBaseBean<MonitoringDetailBean>>(HttpConstants.GET_MONITORING_DETAIL)
            .tag(tag)
            .headers("User-Agent", "Android")
            .params("deviceId", deviceId)
            .execute(callback)
    }

    fun getCamerasPreviewURLs(
        tag: Any,
        deviceId: String,
        cameraIndexCode:String,
        protocol:String,
        callback: JsonCallback<JavaBaseBean<CamerasUrlResBean>>,
    ) {
        // The preview request fixes stream settings the caller cannot change: streamType 0,
        // transmode 1, expand "transcode=0" and streamform "ps". Only device, camera and protocol
        // vary.
        val requestBean = CamerasUrlReqBean()
        requestBean.deviceId = deviceId
        requestBean.cameraIndexCode = cameraIndexCode
        requestBean.protocol = protocol
        requestBean.streamType = 0
        requestBean.transmode = 1
        requestBean.expand = "transcode=0"
        requestBean.streamform = "ps"
        OkGo.post<JavaBaseBean<CamerasUrlResBean>>(HttpConstants.GET_CAMERAS_PREVIEW_URLS)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(requestBean))
            .execute(callback)
    }

    fun getCamerasTalkURLs(
        tag: Any,
        deviceId: String,
        cameraIndexCode:String,
        protocol:String,
        callback: JsonCallback<JavaBaseBean<CamerasUrlResBean>>,
    ) {
        // The talk request fills only device, camera and protocol. The stream fields keep whatever
        // defaults CamerasUrlReqBean gives them when Gson serializes it.
        val requestBean = CamerasUrlReqBean()
        requestBean.deviceId = deviceId
        requestBean.cameraIndexCode = cameraIndexCode
        requestBean.protocol = protocol
        OkGo.post<JavaBaseBean<CamerasUrlResBean>>(HttpConstants.GET_CAMERAS_TALK_URLS)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(requestBean))
            .execute(callback)
    }

    /**
     * A GET with no parameters; the response is parsed into CaptchaImageRes.
     */
    fun authCaptchaImage(
        context: Context,
        callback: JsonCallback<JavaBaseBean<CaptchaImageRes>>,
    ) {
        OkGo.get<JavaBaseBean<CaptchaImageRes>>(HttpConstants.CAPTCHA_IMAGE)
            .tag(context)
            .headers("User-Agent", "Android")
            .execute(callback)
    }


    /**
     * Starts a view record. The add, heartbeat and end calls share AddOrEndViewReqBean, filled
     * from the arguments plus fixed client fields.
     */
    fun addSchoolLineViewRecord(
        tag: Any,
        schoolId: String,
        deviceId: String,
        viewType: String,
        callback: JsonCallback<JavaBaseBean<String>>,
    ) {
        val requestBean = AddOrEndViewReqBean()
        requestBean.schoolId = schoolId
        requestBean.deviceId = deviceId
        requestBean.viewType = viewType
        // clientSide 3 and the installed version name are set the same way in all three
        // view-record calls, so a change to one should be made to all three.
        requestBean.clientSide = 3
        requestBean.clientVersion = AppUtils.getAppVersionName()
        OkGo.post<JavaBaseBean<String>>(HttpConstants.ADD_SCHOOL_LINE_VIEW_RECORD)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(requestBean))
            .execute(callback)
    }

    /**
     * Closes a record by viewId; deviceId and viewType stay unset in this body.
     */
    fun endSchoolLineViewRecord(
        tag: Any,
        schoolId: String,
        viewId: String,
        callback: JsonCallback<JavaBaseBean<String>>,
    ) {
        val requestBean = AddOrEndViewReqBean()
        requestBean.schoolId = schoolId
        requestBean.viewId = viewId
        requestBean.clientSide = 3
        requestBean.clientVersion = AppUtils.getAppVersionName()
        OkGo.post<JavaBaseBean<String>>(HttpConstants.END_SCHOOL_LINE_VIEW_RECORD)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(requestBean))
            .execute(callback)
    }

    /**
     * The heartbeat sends every field of the add call plus viewId. The add call sends no viewId,
     * so a caller needs one before sending heartbeats or ending the record.
     */
    fun heartbeatSchoolLineViewRecord(
        tag: Any,
        schoolId: String,
        deviceId: String,
        viewType: String,
        viewId: String,
        callback: JsonCallback<JavaBaseBean<String>>,
    ) {
        val requestBean = AddOrEndViewReqBean()
        requestBean.schoolId = schoolId
        requestBean.deviceId = deviceId
        requestBean.viewType = viewType
        requestBean.viewId = viewId
        requestBean.clientSide = 3
        requestBean.clientVersion = AppUtils.getAppVersionName()
        // Builder order does not matter here; the User-Agent header is added after the body,
        // unlike the other calls.
        OkGo.post<JavaBaseBean<String>>(HttpConstants.HEARTBEAT_SCHOOL_LINE_VIEW_RECORD)
            .tag(tag)
            .upJson(Gson().toJson(requestBean))
            .headers("User-Agent", "Android")
            .execute(callback)
    }


    /**
     * 描述：检查apk版本更新
     * @sn：设备的android_id（未同意时为空）
     * @apkCode：应用编码
     */
    fun checkUpdate(tag: Any?, callback: Callback<JavaBaseBean<UpdateBean>>?) {
        // tag may be null or not a Context; the application context is then used, but only for the
        // ANDROID_ID lookup, while the original tag still labels the request.
        val bindContext = if (tag is Context) tag else MyApplication.getAppContext()
        // Debug log of the update URL and the installed version code and name.
        LogUtils.d("检查更新 apkCode:108958482  url:" + HttpConstants.GET_APK_DETAIL + "  AppUtils.getAppVersionCode():" + AppUtils.getAppVersionCode() + " AppUtils.getAppVersionName():" + AppUtils.getAppVersionName())
        // No User-Agent header here. The token comes from UserInstance, apkCode is a fixed string,
        // and androidCode and androidVersion come from the installed package.
        OkGo.get<JavaBaseBean<UpdateBean>>(HttpConstants.GET_APK_DETAIL)
            .params("sn", getAndroidIdIfConsent(bindContext))
            .params("apkCode", "108958482")
            .params("androidCode", AppUtils.getAppVersionCode())
            .params("androidVersion", AppUtils.getAppVersionName())
            .headers("token", UserInstance.getInstance().getToken())
            .tag(tag)
            .execute(callback)
    }
    /**********************************支付宝支付相关 */
    /**
     * 描述：进行支付宝支付
     */
    fun doAliPay(activity: Activity?, orderInfo: String?, listener: AliPayHelper.OnAliPayListener?) {
        // Builds the helper from the activity and order string, attaches the listener to the built
        // helper, and passes it to PayManager. Null arguments are passed through unchecked.
        PayManager.getInstance().aliPay(
            AliPayHelper.Builder()
                .setActivity(activity)
                .setOrderInfo(orderInfo)
                .build()
                .setOnAliPayListener(listener))
    }

    /**********************************微信支付相关 */
    /**
     * 描述：执行微信支付，未安装微信时提示前往应用市场
     */
    fun doWechatPay(activity: Activity?, res: WechatPayBean, listener: WechatPayHelper.OnWechatPayListener?) {
        // The payment or the prompt runs inside this callback, chosen by its isInstalled flag.
        CommonUtil.checkWechatInstalled(activity) { isInstalled ->
            if (isInstalled) {
                // Each WechatPayBean field feeds the builder setter for the same value. Nothing is
                // checked before PayManager takes over.
                PayManager.getInstance().wechatPay(
                    WechatPayHelper.builder()
                        .setActivity(activity)
                        .setAppId(res.appid)
                        .setPartnerId(res.partnerid)
                        .setPrepayId(res.prepayid)
                        .setNonceStr(res.nonce_str)
                        .setPackageValue(res.packageX)
                        .setNonceStr(res.nonce_str)
                        .setTimeStamp(res.timestamp)
                        .setSign(res.sign)
                        .build()
                        .setOnWechatPayListener(listener))
            } else {
                // When the app is missing, a confirm dialog offers the market page for package
                // "com.tencent.mm"; both dialog handlers return true.
                app.common.core.util.DialogUtil.showConfirmDialog(activity,
                    activity?.getString(R.string.app_name) + "温馨提示",
                    "请先安装微信", { Utils.goToMarket(activity, "com.tencent.mm");true }, { true })
            }
        }
    }
}
