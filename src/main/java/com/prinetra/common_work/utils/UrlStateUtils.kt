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

    /** The base of the current state: UAT shares the test bases, apart from its own main domain. */
    private fun pick(test: String, dev: String, release: String): String = when (state()) {
        TAG_TEST, TAG_UAT -> test
        TAG_DEV -> dev
        else -> release
    }

    fun getCurrDomainsRz(): String = pick(HttpConstants.DOMAIN_TEST_RT, HttpConstants.DOMAIN_DEV_RT, HttpConstants.DOMAIN_RELEASE_RT)

    fun getCurrDomainsFile(): String = pick(HttpConstants.DOMAIN_TEST_FILE, HttpConstants.DOMAIN_DEV_FILE, HttpConstants.DOMAIN_RELEASE_FILE)

    fun getCurrDomainsFileTransfer(): String = pick(HttpConstants.DOMAIN_TEST_FILE_TRANSFER, HttpConstants.DOMAIN_DEV_FILE_TRANSFER, HttpConstants.DOMAIN_RELEASE_FILE_TRANSFER)

    fun getCurrDomainsAI(): String = pick(HttpConstants.DOMAIN_TEST_AI, HttpConstants.DOMAIN_DEV_AI, HttpConstants.DOMAIN_RELEASE_AI)

    fun getCurrDomainsHK(): String = pick(HttpConstants.DOMAIN_TEST_HK, HttpConstants.DOMAIN_DEV_HK, HttpConstants.DOMAIN_RELEASE_HK)

    fun getCurrDomainsWelcome(): String = pick(HttpConstants.DOMAIN_TEST_WELCOME, HttpConstants.DOMAIN_DEV_WELCOME, HttpConstants.DOMAIN_RELEASE_WELCOME)

    fun getCurrDomainsAgreement(): String = pick(HttpConstants.DOMAIN_TEST_AGREEMENT, HttpConstants.DOMAIN_DEV_AGREEMENT, HttpConstants.DOMAIN_RELEASE_AGREEMENT)

    fun getCurrDomainsApk(): String = pick(HttpConstants.DOMAIN_TEST_APK, HttpConstants.DOMAIN_DEV_APK, HttpConstants.DOMAIN_RELEASE_APK)
}
