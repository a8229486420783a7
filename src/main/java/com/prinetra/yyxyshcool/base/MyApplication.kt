package com.prinetra.yyxyshcool.base

import android.content.Context
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.prinetra.common_work.base_application.HtBaseApplication
import com.prinetra.yyxyshcool.utils.SettingUtils

/**
 * The app's Application: the base set-up, then push. Push collects nothing until the user has
 * agreed to the privacy policy.
 */
class MyApplication : HtBaseApplication() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        JCollectionAuth.setAuth(this, SettingUtils.isAgreePrivacy())
        JPushInterface.init(this)
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}
