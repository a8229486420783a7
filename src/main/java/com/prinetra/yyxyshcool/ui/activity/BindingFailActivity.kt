package com.prinetra.yyxyshcool.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.ui.layout.binding.BindingFailBinding
import com.prinetra.yyxyshcool.R

/**
 * Shown when the WeChat account chosen on the H5 page could not be bound (it has no teacher
 * account to bind to). It names the WeChat account; back and confirm return to the page.
 */
class BindingFailActivity : AppCompatActivity() {

    private lateinit var binding: BindingFailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_binding_fail)
        binding.wechatNameText.text = intent.getStringExtra("wechatName") ?: ""
        binding.backIcon.setOnClickListener { finish() }
        binding.confirmButton.setOnClickListener { finish() }
    }
}
