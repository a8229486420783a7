package com.prinetra.yyxyshcool.utils

import android.app.Application
import android.content.Context

import cn.fly.verify.FlyVerify
import cn.fly.verify.PreVerifyCallback
import cn.fly.verify.common.exception.VerifyException
import cn.jiguang.api.utils.JCollectionAuth

import com.blankj.utilcode.util.SPUtils
import com.mob.MobSDK

import app.verify.callback.SimpleListener
import app.verify.callback.VerifyListener

/**
 * 隐私协议同意状态与一键登录预取号
 */
object SettingUtils {

    private const val KEY_AGREE_PRIVACY = "KEY_AGREE_PRIVACY"

    /**
     * Set once a pre-verification has passed in this process; later starts reuse it.
     */
    private var preVerified = false

    /**
     * 是否已同意过用户协议与隐私政策
     */
    fun isAgreePrivacy(): Boolean {
        return SPUtils.getInstance().getBoolean(KEY_AGREE_PRIVACY, false)
    }

    /**
     * 是否还需要预取号
     */
    fun isVerifyRequired(): Boolean {
        return !preVerified
    }

    /**
     * Starts MobSDK and, when [agreed], records the user's consent. Then runs the carrier
     * pre-verification: [onStart] runs as it begins; on success [listener] gets onSuccess and then
     * [onDone] runs, on failure [listener] gets onFailure. Once it has passed, success is reported
     * at once.
     */
    fun startVerify(
        context: Context,
        app: Application,
        listener: VerifyListener,
        onStart: () -> Unit?,
        onDone: SimpleListener?,
        agreed: Boolean
    ) {
        MobSDK.init(app)
        if (agreed) {
            SPUtils.getInstance().put(KEY_AGREE_PRIVACY, true)
            MobSDK.submitPolicyGrantResult(true)
            //同意隐私协议后才允许极光采集
            JCollectionAuth.setAuth(context, true)
        }
        if (!isVerifyRequired()) {
            listener.onSuccess()
            onDone?.onDone()
            return
        }
        onStart()
        FlyVerify.preVerify(object : PreVerifyCallback() {
            override fun onComplete(data: Void?) {
                preVerified = true
                listener.onSuccess()
                onDone?.onDone()
            }

            override fun onFailure(e: VerifyException) {
                listener.onFailure(e)
            }
        })
    }
}
