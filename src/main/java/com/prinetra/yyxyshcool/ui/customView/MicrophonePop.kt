/*
 * A bottom popup that starts and stops a talk session through three states. A microphone tap from
 * idle moves to connecting and calls onStart. A tap in any other state returns to idle and calls
 * onStop. onTalkConnected moves connecting to talking, and dismissing ends any session still
 * running. refreshTalkState maps the state to the tip text and the icon's selected look.
 */
package com.prinetra.yyxyshcool.ui.customView

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.prinetra.yyxyshcool.R

/**
 * 对讲弹窗：点击麦克风开始对讲（onStart），再次点击或关闭弹窗结束对讲（onStop）。
 * 对讲接通后由页面调用 onTalkConnected 更新提示。
 */
class MicrophonePop(
    context: Context,
    private val onStart: () -> Unit,
    private val onStop: () -> Unit
) : BottomPopupView(context) {

    // 0 未对讲，1 连接中，2 对讲中
    private var talkState = 0
    private lateinit var tipText: TextView
    private lateinit var microphoneIcon: ImageView

    override fun getImplLayoutId(): Int {
        return R.layout.pop_microphone
    }

    override fun onCreate() {
        super.onCreate()
        tipText = findViewById(R.id.tv_talk_tip)
        microphoneIcon = findViewById(R.id.iv_microphone)
        // A tap while still connecting also stops the session.
        microphoneIcon.setOnClickListener {
            if (talkState == 0) {
                talkState = 1
                onStart()
            } else {
                talkState = 0
                onStop()
            }
            refreshTalkState()
        }
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        // Renders state 0 before the first tap.
        refreshTalkState()
    }

    /** 对讲已接通 */
    fun onTalkConnected() {
        // A connect signal that arrives after the user has already stopped is ignored, so the
        // session is not revived.
        if (talkState == 1) {
            talkState = 2
            refreshTalkState()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // 关闭弹窗时结束仍在进行的对讲
        if (talkState != 0) {
            // The state is reset before onStop, so the next tap starts a new session.
            talkState = 0
            onStop()
        }
    }

    private fun refreshTalkState() {
        tipText.text = when (talkState) {
            0 -> "点击麦克风开始对讲"
            1 -> "正在连接…"
            else -> "对讲中，点击麦克风结束"
        }
        // The selected look covers both connecting and talking.
        microphoneIcon.isSelected = talkState != 0
    }
}
