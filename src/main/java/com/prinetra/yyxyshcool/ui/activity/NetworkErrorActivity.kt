package com.prinetra.yyxyshcool.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.ErrorBinding
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyshcool.R

/**
 * Opened by the web page when the network drops. Refresh returns to the page once the network is
 * back: the web page under this one reloads itself, and if none is left the page that was open
 * ("extra_page_url") is opened again.
 */
class NetworkErrorActivity : AppCompatActivity() {

    private lateinit var binding: ErrorBinding
    private var pageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_network_error)
        pageUrl = intent.getStringExtra("extra_page_url")
        binding.refreshButton.setOnClickListener { onRefreshClick() }
    }

    /**
     * The web page starts this screen with SINGLE_TOP, so a second drop arrives here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra("extra_page_url")?.let { pageUrl = it }
    }

    private fun onRefreshClick() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络未连接，请检查网络设置")
            return
        }
        if (!MyActivityManager.getInstance().containActivity(WebBrowActivity::class.java.name) && !pageUrl.isNullOrEmpty()) {
            WebBrowActivity.launch(this, pageUrl)
        }
        finish()
    }
}
