package com.prinetra.common_work.base_application

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.lzy.okgo.OkGo
import com.prinetra.common_work.BaseConstants
import java.util.concurrent.TimeUnit

/**
 * Base application: sets up the util library and OkGo with the ordinary timeouts.
 */
open class HtBaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        OkGo.getInstance().init(this)
        setTime(BaseConstants.OKGO_CONNECTTIMEOUT, BaseConstants.OKGO_READTIMEOUT, BaseConstants.OKGO_WRITETIMEOUT)
    }

    /**
     * Gives OkGo a client with these timeouts (milliseconds); requests sent afterwards use them.
     */
    fun setTime(connectTimeout: Long, readTimeout: Long, writeTimeout: Long) {
        val client = OkGo.getInstance().okHttpClient.newBuilder()
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .build()
        OkGo.getInstance().setOkHttpClient(client)
    }

    companion object {
        private lateinit var instance: HtBaseApplication

        fun getInstance(): HtBaseApplication = instance
    }
}
