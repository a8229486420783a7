package com.prinetra.common_work.utils

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.prinetra.common_work.constant.HttpConstants

/**
 * The API domains of the environment chosen in DialogChangeDomain, kept in SPUtils("device")
 * under KEY_URL_STATE (TAG_RELEASE, TAG_TEST, TAG_DEV, TAG_UAT; release when none was chosen).
 * UAT has its own main domain only and uses the test domains for the rest.
 */
object UrlStateUtils {
    private const val SP_NAME = "device"
    private const val KEY_URL_STATE = "KEY_URL_STATE"
    private const val TAG_RELEASE = "TAG_RELEASE"
    private const val TAG_TEST = "TAG_TEST"
    private const val TAG_DEV = "TAG_DEV"
    private const val TAG_UAT = "TAG_UAT"

    private fun state(): String = SPUtils.getInstance(SP_NAME).getString(KEY_URL_STATE, TAG_RELEASE)

    /**
     * A debuggable build: the environment switch is offered only there.
     */
    fun isDebug(): Boolean = AppUtils.isAppDebug()

    fun getCurrDomains(): String = when (state()) {
        TAG_TEST -> HttpConstants.DOMAIN_TEST
        TAG_DEV -> HttpConstants.DOMAIN_DEV
        TAG_UAT -> HttpConstants.DOMAIN_UAT
        else -> HttpConstants.DOMAIN_RELEASE
    }

    fun getCurrDomainsRz(): String = when (state()) {
        TAG_TEST, TAG_UAT -> HttpConstants.DOMAIN_TEST_RT
        TAG_DEV -> HttpConstants.DOMAIN_DEV_RT
        else -> HttpConstants.DOMAIN_RELEASE_RT
    }

    fun getCurrDomainsFile(): String = when (state()) {
        TAG_TEST, TAG_UAT -> HttpConstants.DOMAIN_TEST_FILE
        TAG_DEV -> HttpConstants.DOMAIN_DEV_FILE
        else -> HttpConstants.DOMAIN_RELEASE_FILE
    }

    fun getCurrDomainsFileTransfer(): String = when (state()) {
        TAG_TEST, TAG_UAT -> HttpConstants.DOMAIN_TEST_FILE_TRANSFER
        TAG_DEV -> HttpConstants.DOMAIN_DEV_FILE_TRANSFER
        else -> HttpConstants.DOMAIN_RELEASE_FILE_TRANSFER
    }

    fun getCurrDomainsAI(): String = when (state()) {
        TAG_TEST, TAG_UAT -> HttpConstants.DOMAIN_TEST_AI
        TAG_DEV -> HttpConstants.DOMAIN_DEV_AI
        else -> HttpConstants.DOMAIN_RELEASE_AI
    }

    fun getCurrDomainsHK(): String = when (state()) {
        TAG_TEST, TAG_UAT -> HttpConstants.DOMAIN_TEST_HK
        TAG_DEV -> HttpConstants.DOMAIN_DEV_HK
        else -> HttpConstants.DOMAIN_RELEASE_HK
    }

    fun getCurrDomainsWelcome(): String = when (state()) {
        TAG_TEST, TAG_UAT -> HttpConstants.DOMAIN_TEST_WELCOME
        TAG_DEV -> HttpConstants.DOMAIN_DEV_WELCOME
        else -> HttpConstants.DOMAIN_RELEASE_WELCOME
    }

    fun getCurrDomainsAgreement(): String = when (state()) {
        TAG_TEST, TAG_UAT -> HttpConstants.DOMAIN_TEST_AGREEMENT
        TAG_DEV -> HttpConstants.DOMAIN_DEV_AGREEMENT
        else -> HttpConstants.DOMAIN_RELEASE_AGREEMENT
    }

    fun getCurrDomainsApk(): String = when (state()) {
        TAG_TEST, TAG_UAT -> HttpConstants.DOMAIN_TEST_APK
        TAG_DEV -> HttpConstants.DOMAIN_DEV_APK
        else -> HttpConstants.DOMAIN_RELEASE_APK
    }
}
