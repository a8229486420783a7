/*
 * Plays a live camera stream for one device, opened with a JSON parameter bundle passed in the
 * intent extra "hiKLive", and limits viewing to the open time periods from that bundle or from
 * polling. Startup runs initViews, then initData, then the first onResume. The first resume calls
 * reloadStream, which asks the presenter for monitoring detail. onMonitoringDetailLoaded then
 * requests the play URL, and onPlayUrlReceived puts a VideoFragment into playerUi. Server time and
 * open periods together decide when a timed dialog closes the page. The heartbeat and open-time
 * polling coroutines run only between onResume and onPause, while microphone intercom borrows the
 * player's sound output.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.BarHide
import com.hikvision.hatomplayer.PlayCallback
import com.prinetra.baselibrary.common.ui.ErrorCodeUtil
import com.prinetra.baselibrary.common.ui.dialog.LoadingDialog
import com.prinetra.baselibrary.hikvizsdk.VideoPlayCallback
import com.prinetra.baselibrary.hikvizsdk.model.PlayStatus
import com.prinetra.baselibrary.hikvizsdk.player.VideoFragment
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.bean.MonitoringDetailBean
import com.prinetra.common_work.bean.ParamFromH5Bean
import com.prinetra.common_work.event.EventCampusOnlineListNeedRefresh
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.NoticePerPurUtil
import com.prinetra.yyxyshcool.R
import com.prinetra.yyxyshcool.annotation.ActivityTag
import com.prinetra.yyxyshcool.bean.TimePeriod
import app.databinding.CameraPlayerBaseBinding
import com.prinetra.yyxyshcool.permission.PermissionConstants
import com.prinetra.yyxyshcool.permission.PermissionHelper
import com.prinetra.yyxyshcool.permission.checkPermissions
import com.prinetra.yyxyshcool.ui.customView.MicrophonePop
import com.prinetra.yyxyshcool.ui.present.SchOnlinePresent
import com.prinetra.yyxyshcool.ui.view.SchOnlineView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.lyb.besttimer.pluginwidget.utils.FragmentUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The presenter reports results through the SchOnlineView callbacks, and the player reports
 * through VideoPlayCallback. Every player lookup finds the current fragment in the playerUi
 * container.
 */
@ActivityTag
class SchOnlineActivity : BaseMvpActivity<SchOnlineView, SchOnlinePresent>(),
    SchOnlineView, VideoPlayCallback {

    companion object

    // 首次 onResume 时加载视频流，之后仅重新布局
    private var resumedOnce = false

    /**
     * Set by onViewerIdReceived or onViewerIdRenewed. Heartbeats need it to be non-empty, and
     * exitViewRecord sends it, so it may still be empty then.
     */
    private var viewerId: String = ""

    // 从 path 中解析出的 h5token
    private var h5Token: String = ""

    // 开放时间段
    private var openTimePeriods: List<TimePeriod> = emptyList()

    /**
     * Assigned only in onMonitoringDetailLoaded. Code that reads it without an isInitialized check
     * depends on playback or detail having arrived first.
     */
    private lateinit var monitoringDetail: MonitoringDetailBean

    /**
     * Both job references are cancelled and nulled by their cancel helpers, so starting a job
     * again never leaves a second loop running.
     */
    private var openTimePollingJob: Job? = null
    private var heartbeatJob: Job? = null
    /**
     * Cached after the first non-empty URL. reloadStream reuses it and skips the detail request,
     * unless a retry has cleared it.
     */
    private var playUrl: String? = null
    /**
     * Gates both the watermark and FLAG_SECURE in updateControlsVisibility. It becomes true only
     * on a SUCCESS player status.
     */
    private var playbackStarted: Boolean = false

    /**
     * Passed into VideoFragment.buildArgs when a player is created.
     */
    private var soundEnabled: Boolean = true
    /**
     * Kept after dismiss (isDestroyOnDismiss(false)). A second voice URL result is ignored while
     * it is showing.
     */
    private var voicePopup: BasePopupView? = null

    private var microphonePop: MicrophonePop? = null

    // 开启对讲前是否开启了音频输出，关闭对讲后据此恢复
    private var resumeAudio = false
    /**
     * One pending expiry at a time, because scheduleOpenTimeExpire cancels the previous job before
     * it launches another.
     */
    private var openTimeExpireJob: Job? = null
    private var expiredDialog: AlertDialog? = null
    private var errorDialog: AlertDialog? = null
    /**
     * Server epoch millis at the moment of receipt. It stays null until onServerTimeReceived runs,
     * so all open-time checks are skipped before then.
     */
    private var serverTimeMillis: Long? = null
    /**
     * elapsedRealtime taken at the same moment as serverTimeMillis. The pair lets getServerTimeNow
     * advance server time without reading the device wall clock.
     */
    private var serverTimeElapsed: Long = 0L

    // 水印显示 / 禁止录屏开关：0 关闭，1 开启
    private var watermarkDisplay: Int = 0
    private var forbidScreenCapture: Int = 0

    /**
     * 显示错误弹窗并留出关闭按钮。
     */
    private fun showErrorDialog(code: String?, title: String) {
        // A dialog cannot be built on a finishing or destroyed activity window, so the call
        // becomes a no-op.
        if (isFinishing || isDestroyed) return
        // Replaces any open error dialog, so repeated failures show one dialog instead of a stack
        // of them.
        errorDialog?.dismiss()
        val message = "错误码：${formatErrorCode(code)}"
        errorDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create().apply { show() }
    }

    /**
     * 错误时点击重试按钮执行的操作，重新请求播放地址
     */
    private fun onRetryClick(view: View?) {
        // An empty playUrl makes reloadStream fetch monitoring detail again, and with it a fresh
        // play URL, instead of replaying the cached one.
        playUrl = ""
        reloadStream()
    }

    /**
     * Updates the portrait and landscape icons together, so each orientation's bar shows the same
     * state after a rotation.
     */
    private fun applySoundIcon(enabled: Boolean) {
        binding.soundVIcon.setImageResource(
            if (enabled) R.drawable.video_sound_new_v else R.drawable.video_silent_new_v
        )
        binding.soundHIcon.setImageResource(
            if (enabled) R.drawable.video_sound_new_h else R.drawable.video_silent_new_h
        )
    }


    /**
     * 点击返回按钮执行的操作，退出播放界面
     */
    private fun onBackClick(view: View?) {
        // Goes through the overridden onBackPressed, so the list-refresh event and exitViewRecord
        // run before the page closes.
        onBackPressed()
    }

    /**
     * 播放过程中声音的操作，打开和关闭
     */
    private fun toggleSound() {
        // monitoringDetail is set only in onMonitoringDetailLoaded; before that sound is not
        // available. The intercom click checks the same.
        if (!::monitoringDetail.isInitialized || monitoringDetail.teacherRadio != 1) {
            toastShow("暂不支持播放声音")
            return
        }

        // The player is found again on each click rather than stored, because reloadStream and the
        // failure paths remove and replace it.
        val fragment = FragmentUtil.findFragment(
            supportFragmentManager,
            binding.playerUi.id,
            null
        )
        // setSoundOn returns a result, and the toast and icon change only when it reports success.
        // A failed switch leaves the icons untouched.
        if (fragment is VideoFragment && fragment.getPlayStatus() == PlayStatus.PLAYING) {
            if (!fragment.isSoundOn()) {
                if (fragment.setSoundOn(true)) {
                    ToastUtils.showShort("声音开")
                    refreshSoundIcon()
                }
            } else {
                if (fragment.setSoundOn(false)) {
                    ToastUtils.showShort("声音关")
                    refreshSoundIcon()
                }
            }
        } else {
            ToastUtils.showShort("没有视频在播放")
        }
    }

    /**
     * Set in setContentViewByBinding, and every view access in this class goes through it.
     */
    private lateinit var binding: CameraPlayerBaseBinding

    /**
     * Parsed in initViews. initData, the polling and the heartbeat all read its ids, so they
     * require initViews to have run.
     */
    private lateinit var paramFromH5Bean: ParamFromH5Bean
    private var rxPermissions: RxPermissions? = null
    private var loadingDialog: LoadingDialog? = null


    override fun setContentViewByBinding(layoutId: Int) {
        // The cast only holds when layoutId inflates a CameraPlayerBaseBinding layout.
        binding = getContentViewByBinding(layoutId) as CameraPlayerBaseBinding
    }

    /**
     * Uses h5Token and paramFromH5Bean, both of which initViews sets, to add a view record. The
     * viewer id that starts the heartbeat comes back through onViewerIdReceived.
     */
    override fun initData() {
        rxPermissions = RxPermissions(this)
        loadingDialog = LoadingDialog(activity)

        presenter.addViewRecord(activity, h5Token, paramFromH5Bean.schoolId, paramFromH5Bean.deviceId)
    }

    override fun initListener() {
        super.initListener()

        binding.backIcon.setOnClickListener { view ->
            onBackClick(
                view
            )
        }
        // 打开对讲按钮
        binding.openVoiceLayout.clickWithThrottle {
            // Intercom needs monitoring detail with intercomFunction == 1. Before detail loads,
            // the click does nothing.
            if (!::monitoringDetail.isInitialized || monitoringDetail.intercomFunction != 1) {
                return@clickWithThrottle
            }

            val permissions =
                arrayOf("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
            // With permissions already held, the voice URL is requested at once. Otherwise the
            // same check runs after PermissionHelper reports the permissions granted.
            if (NoticePerPurUtil.haveAllPermissions(
                    activity,
                    *permissions
                )
            ) {
                val fragment = FragmentUtil.findFragment(
                    supportFragmentManager,
                    binding.playerUi.id,
                    null
                )
                // Talk is only offered over a live stream. The loading dialog shown here is
                // dismissed by onHkVoiceUrlSuccess or onLoadFailed.
                if (fragment is VideoFragment && fragment.getPlayStatus() == PlayStatus.PLAYING) {
                    loadingDialog?.show()
                    presenter.getVoiceUrl(
                        activity,
                        monitoringDetail.deviceId.toString(),
                        monitoringDetail.serialNo
                    )
                } else {
                    ToastUtils.showShort("设备连接失败，请检查网络")
                }
            } else {
                PermissionHelper.requestPermission(
                    this, PermissionConstants.microphonePermissions,
                    onDenied = {
                        ToastUtils.showShort("权限打开失败")
                    },
                    onGranted = {
                        val fragment =
                            FragmentUtil.findFragment(supportFragmentManager, binding.playerUi.id, null)
                        if (fragment is VideoFragment && fragment.getPlayStatus() == PlayStatus.PLAYING) {
                            loadingDialog?.show()

                            presenter.getVoiceUrl(
                                activity,
                                monitoringDetail.deviceId.toString(),
                                monitoringDetail.serialNo
                            )
                        } else {
                            ToastUtils.showShort("设备连接失败，请检查网络")
                        }
                    }
                )
            }
        }

        binding.soundVIcon.clickWithThrottle { toggleSound() }
        binding.soundHIcon.clickWithThrottle { toggleSound() }

        // Requesting an orientation triggers onConfigurationChanged, and relayout then repeats the
        // bar switching from ScreenUtils.isLandscape().
        binding.fullscreenVIcon.clickWithThrottle {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            binding.operateVLayout.visibility = View.GONE
            binding.operateHLayout.visibility = View.VISIBLE
        }

        binding.fullscreenHIcon.clickWithThrottle {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            binding.operateVLayout.visibility = View.VISIBLE
            binding.operateHLayout.visibility = View.GONE
        }

        // Opens paramFromH5Bean.path in the in-app browser.
        binding.tvWatchsee.clickWithThrottle {
            WebBrowActivity.launch(activity, paramFromH5Bean.path, false)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        checkPermissions(this)

        // The JSON extra is parsed with GsonUtils into the parameter bean. Its fields are read
        // with isEmpty() just below.
        paramFromH5Bean = GsonUtils.fromJson(intent.getStringExtra("hiKLive"), ParamFromH5Bean::class.java)

        // Missing fields only raise a toast. Setup continues, and polling later skips itself if
        // the token, school or device is empty.
        if (paramFromH5Bean.pageUrl.isEmpty() ||
            paramFromH5Bean.deviceId.isEmpty() || paramFromH5Bean.time.isEmpty() ||
            paramFromH5Bean.schoolId.isEmpty() || paramFromH5Bean.path.isEmpty()
        ) {
            toastShow("传递参数缺失")
        }

        // Keeps the second segment of the h5token query value split on "~~". For example,
        // "a~~b~~c" gives "b". With no h5token in the path, or no "~~" in it, the token is empty
        // and open-time polling does not start.
        h5Token = extractH5Token(paramFromH5Bean.path)?.split("~~")?.getOrNull(1) ?: ""



        // The time field holds a JSON array of TimePeriod objects. An empty string gives no
        // periods and shows the closed notice.
        openTimePeriods = if (paramFromH5Bean.time.isNotEmpty()) {
            Gson().fromJson<List<TimePeriod>>(
                paramFromH5Bean.time,
                object : TypeToken<List<TimePeriod>>() {}.type
            )
        } else emptyList()

        // 更新页面显示的时间段
        updateTimePeriodText()

        // 已拿到服务器时间时，按开放时间段安排到期处理
        scheduleOpenTimeExpire(openTimePeriods)

        // Runs last so the scale tip appears after the periods and the expiry are set up.
        showScaleTipOnce()
    }

    /**
     * Builds one line per period. For example, 08:00–10:00 and 14:00–16:00 become
     * "08:00~10:00\n14:00~16:00".
     */
    private fun updateTimePeriodText() {
        if (openTimePeriods.isNotEmpty()) {
            binding.openTime.visibility = View.VISIBLE
            binding.tvClosesch.visibility = View.GONE
            val timeText = StringBuilder()
            openTimePeriods.forEach {
                timeText.append("${it.beginTime}~${it.endTime}\n")
            }
            if (timeText.isNotEmpty()) {
                // Removes the trailing newline added after the last period.
                timeText.setLength(timeText.length - 1)
            }

            binding.openTime.text = timeText.toString()
        } else {
            // 无开放时间段时显示关闭提示
            binding.openTime.visibility = View.GONE
            binding.tvClosesch.visibility = View.VISIBLE
        }
    }

    /**
     * 开启播放器缩放，并仅在首次进入时显示 2 秒缩放提示。
     */
    private fun showScaleTipOnce() {
        // Scaling is turned on only if a VideoFragment is already in the container when this runs.
        val fragment = FragmentUtil.findFragment(supportFragmentManager, binding.playerUi.id, null)
        if (fragment is VideoFragment) {
            if (!fragment.isScaleEnabled()) {
                fragment.enableScale()
            }
        }
        // The flag is stored before the tip shows, so the tip appears at most once per install,
        // even if the page closes within the two seconds.
        if (!SPUtils.getInstance().getBoolean("KEY_HAVE_SHOW_SCALE_TIP", false)) {
            SPUtils.getInstance().put("KEY_HAVE_SHOW_SCALE_TIP", true)
            binding.scaleTip.visibility = View.VISIBLE
            // lifecycleScope cancels this coroutine if the activity is destroyed first, so the
            // hide never touches a dead view.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(2000)
                binding.scaleTip.visibility = View.GONE
            }
        }
    }

    /**
     * 依据当前横竖屏状态更新 UI 布局、ImmersionBar 及水印可见性。
     * 配置变更（如旋转）及再次 onResume 时调用。
     */
    private fun relayout() {
        // Order matters: the bars and aspect factor are set first, then the operate bars,
        // watermark and secure flag, and the layout passes come last.
        updateImmersionBar()
        updateFullscreenLayout(true)
        updateControlsVisibility()
        binding.layoutScale.requestLayout()
        binding.playerLayout.requestLayout()
    }

    /**
     * 统一水印与录屏限制的显隐控制。
     */
    private fun updateControlsVisibility() {
        // The watermark shows only once playback has started and the detail's watermark flag is 1.
        // Its text is the logged-in user's phone number.
        val watermarkVisible = playbackStarted && watermarkDisplay == 1
        binding.tvVideoWatermark.visibility = if (watermarkVisible) View.VISIBLE else View.GONE
        if (watermarkVisible) {
            binding.tvVideoWatermark.text = UserInstance.getInstance().getPhoneNo()
        }

        // 禁止录屏
        if (playbackStarted && forbidScreenCapture == 1) {
            // FLAG_SECURE is set while playing with forbidScreenCapture == 1. In every other state
            // it is cleared, including when playback stops or the activity is destroyed.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * 按横竖屏显示对应的操作栏，参数为 false 时全部隐藏。
     */
    private fun updateFullscreenLayout(isFullscreen: Boolean) {
        // Every call in this class passes true, so the operate bar always follows the current
        // orientation.
        if (isFullscreen) {
            if (ScreenUtils.isLandscape()) {
                binding.operateHLayout.visibility = View.VISIBLE
                binding.operateVLayout.visibility = View.GONE
            } else {
                binding.operateHLayout.visibility = View.GONE
                binding.operateVLayout.visibility = View.VISIBLE
            }
        } else {
            binding.operateHLayout.visibility = View.GONE
            binding.operateVLayout.visibility = View.GONE
        }
    }

    /**
     * 首次 onResume 时加载视频流，其余情况仅重新布局。
     */
    private fun onResumeLayout() {
        // The first resume starts the stream. Later resumes, such as returning from the browser
        // page, only lay out again and keep the existing player.
        if (!resumedOnce) {
            resumedOnce = true
            reloadStream()
        } else {
            relayout()
        }
    }

    /**
     * 显示加载状态或错误提示。
     */
    private fun setLoadingState(loading: Boolean, errorMessage: String) {
        // loading == true shows offlineLayout. loading == false hides it, and shows the error
        // layout only when errorMessage is non-empty.
        if (loading) {
            binding.offlineLayout.root.visibility = View.VISIBLE
            binding.errorLayout.root.visibility = View.GONE
        } else {
            binding.offlineLayout.root.visibility = View.GONE
            if (TextUtils.isEmpty(errorMessage)) {
                binding.errorLayout.root.visibility = View.GONE
            } else {
                binding.errorLayout.root.visibility = View.VISIBLE
                binding.errorLayout.errorText.text = errorMessage
                // The listener is attached again on each error, and the new one replaces the old,
                // so one retry click runs one reload.
                binding.errorLayout.retryButton.setOnClickListener { v -> onRetryClick(v) }
            }
        }
    }

    /**
     * Returns server time advanced by the elapsed realtime since receipt. For example, server time
     * 1_000_000 received at elapsed 50_000 gives 1_030_000 when elapsed is 80_000. It returns null
     * before any server time has been received.
     */
    private fun getServerTimeNow(): Long? {
        val base = serverTimeMillis ?: return null
        val delta = SystemClock.elapsedRealtime() - serverTimeElapsed
        return base + delta
    }

    /**
     * 安排开放时间结束后的到期处理任务：
     * - 未拿到服务器时间或当前不在任何时间段内时不安排。
     * - 若在时间段内，则在最近的结束时间提示并退出。
     */
    private fun scheduleOpenTimeExpire(periods: List<TimePeriod>) {
        // The old job is cancelled even when nothing new gets scheduled. A new period list that no
        // longer covers now therefore clears the earlier expiry.
        openTimeExpireJob?.cancel()
        val now = getServerTimeNow() ?: return
        val nextExpire = findNearestExpire(periods, now) ?: return
        // A negative gap becomes 0, so the dialog shows at once.
        val delayMs = (nextExpire - now).coerceAtLeast(0L)
        // The expiry runs on the main thread so it can show the dialog. lifecycleScope ends it
        // with the activity.
        openTimeExpireJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(delayMs)
            if (!isFinishing && !isDestroyed) {
                showDialogAndExit()
            }
        }
    }

    /**
     * 计算当前时间所在开放时间段中最早的“结束时间戳”：
     * - 不在任何时间段内：返回 null。
     */
    private fun findNearestExpire(
        periods: List<TimePeriod>,
        nowMillis: Long
    ): Long? {
        // Decides which open period the server-derived nowMillis falls in and returns the earliest
        // end among those periods, or null when it falls in none. The calendar day comes from
        // nowMillis, in the device's default time zone. Periods whose begin or end time fails to
        // parse are skipped.
        val today = Calendar.getInstance().apply { timeInMillis = nowMillis }

        // Holds the smallest end found across all matching periods. With overlapping periods
        // 08:00–12:00 and 09:00–10:00 at 09:30, it ends as today's 10:00.
        var nearestExpire: Long? = null

        // Copies today's calendar, moves it by dayOffset days and sets the time of day with
        // milliseconds zeroed, so all comparisons share one day base.
        fun toTimeMillis(h: Int, m: Int, s: Int, dayOffset: Int): Long {
            val cal = today.clone() as Calendar
            cal.add(Calendar.DAY_OF_MONTH, dayOffset)
            cal.set(Calendar.HOUR_OF_DAY, h)
            cal.set(Calendar.MINUTE, m)
            cal.set(Calendar.SECOND, s)
            cal.set(Calendar.MILLISECOND, 0)
            return cal.timeInMillis
        }

        // 解析 HH:mm 或 HH:mm:ss，格式或取值非法时返回 null
        fun parseTimeOfDay(s: String): Triple<Int, Int, Int>? {
            // Splits on ":" after trimming. "8:05" is accepted as 08:05:00, "24:00" is rejected by
            // the range check, and "08" is rejected by the part count.
            val parts = s.trim().split(":")
            if (parts.size != 2 && parts.size != 3) return null
            val h = parts[0].toIntOrNull() ?: return null
            val m = parts[1].toIntOrNull() ?: return null
            val sec = if (parts.size == 3) parts[2].toIntOrNull() ?: return null else 0
            if (h !in 0..23 || m !in 0..59 || sec !in 0..59) return null
            return Triple(h, m, sec)
        }

        // A period with an unparsable begin or end is skipped instead of failing the whole list.
        periods.forEach { p ->
            val start = parseTimeOfDay(p.beginTime) ?: return@forEach
            val end = parseTimeOfDay(p.endTime) ?: return@forEach

            val startMs = toTimeMillis(start.first, start.second, start.third, 0)
            val endMs = toTimeMillis(end.first, end.second, end.third, 0)

            // Equal begin and end fall into the cross-day branch and cover a full day. For
            // example, 00:00–00:00 at any time today ends at tomorrow's 00:00.
            if (endMs > startMs) {
                // 当天普通时段
                if (nowMillis in startMs until endMs) {
                    // Intervals are half-open, so at exactly the end time the period no longer
                    // counts and the page is treated as outside open time.
                    if (nearestExpire == null || endMs < nearestExpire!!) nearestExpire = endMs
                }
            } else {
                // 跨天
                if (nowMillis >= startMs) {
                    // 在今天的开始之后 -> 今晚到明晨（结束在明天）
                    val endTomorrow = toTimeMillis(end.first, end.second, end.third, 1)
                    // For 22:00–06:00 at 23:00, start is today 22:00 and the end is tomorrow
                    // 06:00, so the expiry is tomorrow at 06:00.
                    if (nowMillis in startMs until endTomorrow) {
                        if (nearestExpire == null || endTomorrow < nearestExpire!!) nearestExpire =
                            endTomorrow
                    }
                } else {
                    // 在今天的开始之前 -> 昨晚到今天
                    val endTodayMs = endMs
                    // For 22:00–06:00 at 05:00, the period began yesterday at 22:00 and ends today
                    // at 06:00, which becomes the expiry.
                    val startYesterday = toTimeMillis(start.first, start.second, start.third, -1)
                    if (nowMillis in startYesterday until endTodayMs) {
                        if (nearestExpire == null || endTodayMs < nearestExpire!!) nearestExpire =
                            endTodayMs
                    }
                }
            }
        }

        return nearestExpire
    }

    /**
     * 展示提示并在 3 秒后返回上一页。
     */
    private fun showDialogAndExit(message: String = "已超出开放时间！") {
        // Expiry, the not-open checks and the heartbeat or record errors can all call this. A
        // showing dialog absorbs later calls, so the page closes once.
        if (expiredDialog?.isShowing == true) return
        // This posts the refresh event, and onBackPressed after the delay posts it again.
        EventBus.getDefault().post(EventCampusOnlineListNeedRefresh())
        expiredDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .create().apply { show() }

        // The dialog cannot be cancelled, so this delayed back press is the only way the page
        // closes after it.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            expiredDialog?.dismiss()
            expiredDialog = null
            if (!isFinishing && !isDestroyed) {
                onBackPressed()
            }
        }
    }

    /**
     * 移除旧播放器后重新拉取并播放视频流。
     */
    private fun reloadStream() {
        // The old player is removed before any new stream loads, so its callbacks cannot come back
        // as stale status for the new one.
        val stale = FragmentUtil.findFragment(supportFragmentManager, binding.playerUi.id, null)
        if (stale != null) {
            supportFragmentManager.beginTransaction().remove(stale).commit()
        }
        // Clears both the offline and error overlays, and playback is marked stopped until a new
        // SUCCESS arrives.
        setLoadingState(false, "")
        updateFullscreenLayout(true)
        setPlaybackStarted(false)

        // Without a cached URL, the chain goes through getMonitoringDetail.
        // onMonitoringDetailLoaded then calls getPlayUrl, which leads to onPlayUrlReceived.
        if(TextUtils.isEmpty(playUrl)) {
            presenter.getMonitoringDetail(activity, paramFromH5Bean.deviceId)
        }else{
            onPlayUrlReceived(playUrl)
        }
        updateImmersionBar()
    }


    /**
     * 根据当前屏幕状态动态调整状态栏显示、布局缩放比例
     */
    private fun updateImmersionBar() {
        // Portrait shows the top bar and system bars at a fixed height-to-width factor. Landscape
        // hides them and passes -1.
        if (!ScreenUtils.isLandscape()) {
            // 竖屏：显示顶部栏，竖向展示布局
            binding.root.findViewById<View>(R.id.top_bar).visibility = View.VISIBLE
            binding.layoutScale.setHwfactor(0.563f)  // 竖屏宽高比
            binding.setVisible(true)
            mImmersionBar
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        } else {
            // 横屏：隐藏顶部栏，全屏展示
            binding.root.findViewById<View>(R.id.top_bar).visibility = View.GONE
            binding.layoutScale.setHwfactor(-1f)      // 恢复原始比例（全屏）
            binding.setVisible(false)
            mImmersionBar
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        }
    }

    /**
     * 正则表达式 检索h5token
     *
     * @param url
     * @return
     */
    private fun extractH5Token(url: String): String? {
        // 正则表达式匹配 h5token 值
        val regex = "h5token=([^&]*)"
        // Takes the first h5token parameter, up to the next "&" or the end of the string. With no
        // match it returns null, and h5Token becomes empty.
        val matcher = Regex(regex).find(url)
        return matcher?.groupValues?.get(1) // 返回 h5token 对应的值
    }

    /**
     * 更新开放时间段；已拿到服务器时间且当前不在开放时间内时提示并退出
     */
    override fun onOpenTimePeriods(periods: List<TimePeriod>) {
        // 确保到期逻辑基于服务器时间重新评估
        openTimePeriods = periods
        // The periods come from polling, and they replace the ones from the intent both on screen
        // and in the expiry schedule.
        updateTimePeriodText()
        scheduleOpenTimeExpire(openTimePeriods)

        val now = getServerTimeNow()
        // An empty list never closes the page here. A non-empty list with now outside every period
        // shows the not-open dialog and cancels the expiry scheduled just above.
        if (openTimePeriods.isNotEmpty() && now != null && findNearestExpire(openTimePeriods, now) == null) {
            openTimeExpireJob?.cancel()
            showDialogAndExit("当前不在开放时间内！")
        }
    }

    /**
     * 记录服务器时间；不在开放时间内则提示并退出，否则重新安排到期处理
     */
    override fun onServerTimeReceived(serverTime: Long) {
        // Both values are stored before anything reads them, so getServerTimeNow is non-null from
        // this point on.
        serverTimeMillis = serverTime
        serverTimeElapsed = SystemClock.elapsedRealtime()
        // With no periods, nothing is rejected, and scheduleOpenTimeExpire finds no expiry, so
        // viewing is not time-limited.
        if (openTimePeriods.isNotEmpty()) {
            val now = getServerTimeNow() ?: return
            if (findNearestExpire(openTimePeriods, now) == null) {
                openTimeExpireJob?.cancel()
                showDialogAndExit("当前不在开放时间内！")
                return
            }
        }
        scheduleOpenTimeExpire(openTimePeriods)
    }

    /**
     * 显示当前观看播放视频人数
     */
    override fun onWatchCount(count: String?) {
        // A null count shows as the text "null".
        binding.tvWatchnum.text = "当前观看人数: $count" + "人"
    }

    /**
     * 记录观看 id
     */
    override fun onViewerIdRenewed(msg: String?) {
        // Replaces the id used by later heartbeats and exitViewRecord. A null id becomes empty,
        // which stops the heartbeat loop at its next check.
        viewerId = msg ?: ""
    }

    /** 观看直播新增失败 */
    override fun onViewRecordError(msg: String?) {
        // A failed view record closes the page through the expiry dialog, showing the server
        // message when there is one.
        val message = if (msg.isNullOrEmpty()) "新增观看记录失败，请稍后重试" else msg
        showDialogAndExit(message)
    }

    /**
     * 收到设备播放地址后加载播放器
     */
    override fun onPlayUrlReceived(url: String?) {
        // A null or empty URL is ignored and leaves the cached playUrl unchanged.
        if(url.isNullOrEmpty()) return
        playUrl = url
        // 已在播放则不重复启动
        val current = FragmentUtil.findFragment(supportFragmentManager, binding.playerUi.id, null)
        // A player that is already PLAYING is kept, so repeated URL results do not restart the
        // stream.
        if (current is VideoFragment && current.getPlayStatus() == PlayStatus.PLAYING) return

        // The player is built from the class and arguments with replace, so any non-playing
        // fragment in the container is swapped out.
        supportFragmentManager.beginTransaction().replace(
            binding.playerUi.id, VideoFragment::class.java,
            VideoFragment.buildArgs(url, soundEnabled), null
        )
            .commit()
    }

    /**
     * 关闭加载框并提示失败信息
     */
    override fun onLoadFailed(errMsg: String?) {
        // Also closes the loading dialog shown for the voice URL request. It relies on initData
        // having created that dialog.
        loadingDialog!!.dismiss()
        ToastUtils.showShort(errMsg)
    }

    /**
     * 进入对讲 打开对讲麦克风布局
     */
    override fun onHkVoiceUrlSuccess(voiceUrl: String?) {
        loadingDialog!!.dismiss()
        val fragment = FragmentUtil.findFragment(supportFragmentManager, binding.playerUi.id, null)
        if (fragment is VideoFragment && fragment.getPlayStatus() == PlayStatus.PLAYING) {
            // Both popup callbacks hold the fragment found here. A reload that replaces the player
            // leaves this popup driving the old fragment.
            if(voicePopup?.isShow() == true) return
            // On start, sound output is turned off while talking and the previous state is saved
            // in resumeAudio. On stop, stopTalk's callback restores the sound only if it was on
            // before.
            microphonePop = MicrophonePop(activity,
                {
                    // 记录开启对讲前的音频输出状态
                    resumeAudio = fragment.isSoundOn()
                    // 关闭音频输出
                    if (resumeAudio) {
                        fragment.setSoundOn(false)
                        // 同步按钮图标
                        applySoundIcon(false)
                    }
                    // 开启语音对讲
                    fragment.startTalk(voiceUrl!!)
                },
                {
                    // 关闭语音对讲后，如果之前开启了音频输出，则重新开启
                    fragment.stopTalk {
                        if (resumeAudio) {
                            // 回调中恢复按钮状态
                            fragment.setSoundOn(true)
                            applySoundIcon(true)
                        }
                    }

                })

            // The popup is kept after dismiss, so isShow() stays usable for the guard above and
            // for onTalkStatus.
            voicePopup = XPopup.Builder(activity)
                .isDestroyOnDismiss(false)
                .enableDrag(false)
                .asCustom(microphonePop!!)
            voicePopup!!.show()
        }
    }

    /**
     * Any status hides the progress bar. Statuses other than SUCCESS, FAILED and EXCEPTION change
     * nothing else.
     */
    override fun onPlayerStatus(status: PlayCallback.Status, desc: String?) {
        binding.progressBar.visibility = View.GONE
        val fragment = FragmentUtil.findFragment(
            supportFragmentManager, binding.playerUi.id,
            null
        )
        // Statuses that arrive when no VideoFragment is present are dropped.
        if (fragment !is VideoFragment) return
        when (status) {
            PlayCallback.Status.SUCCESS -> {
                setPlaybackStarted(true)
                setLoadingState(false, "")
                // On success the sound follows the device's teacherRadio setting, so teacherRadio
                // 0 starts the stream muted.
                val on = monitoringDetail.teacherRadio == 1
                fragment.setSoundOn(on)

                refreshSoundIcon()
            }

            // The failed player is removed, which makes the retry button's reloadStream start from
            // an empty container.
            PlayCallback.Status.FAILED -> {
                setPlaybackStarted(false)
                setLoadingState(false, "开了个小差~请点击下方按钮进行刷新")
                showErrorOnUi("预览失败", desc)
                // 移除播放器
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }

            PlayCallback.Status.EXCEPTION -> {
                setPlaybackStarted(false)
                setLoadingState(false, "开了个小差~请点击下方按钮进行刷新")
                showErrorOnUi("取流发生异常", desc)
                // 移除播放器
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }

            else -> {}
        }
    }

    /**
     * The icon shows sound as on only if the player is on and teacherRadio allows sound.
     */
    private fun refreshSoundIcon() {
        val fragment = FragmentUtil.findFragment(
            supportFragmentManager, binding.playerUi.id,
            null
        )
        if (fragment !is VideoFragment) return
        applySoundIcon(fragment.isSoundOn() && monitoringDetail.teacherRadio == 1)
    }

    /**
     * SUCCESS tells the popup the talk connected, but only if it is still showing. FAILED shows a
     * toast, and other statuses are ignored.
     */
    override fun onTalkStatus(status: PlayCallback.Status, desc: String?) {
        if (status == PlayCallback.Status.SUCCESS) {
            voicePopup?.let {

                if (it.isShow()) {
                    microphonePop?.onTalkConnected()
                }
            }
        } else if (status == PlayCallback.Status.FAILED) {
            ToastUtils.showShort("连接失败，请稍后再试")
        }
    }


    private fun showErrorOnUi(title: String, desc: String?) {
        // Player callbacks may not arrive on the main thread, so the dialog is built through
        // runOnUiThread.
        runOnUiThread {
            showErrorDialog(desc, title)
        }
    }

    /**
     * 页面不可见时停止心跳与开放时间轮询。
     */
    override fun onPause() {
        // Polling and the heartbeat stop while hidden and start again in onResume. The expiry job
        // keeps running.
        cancelViewHeartbeat()
        cancelOpenTimePolling()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The watch info is refreshed on every resume.
        presenter.refreshWatchInfo(activity, paramFromH5Bean.schoolId, paramFromH5Bean.deviceId)
        // 恢复界面
        binding.root.post { onResumeLayout() }
        // 重新开始轮询与心跳
        startOpenTimePolling()
        // The heartbeat does nothing on the first resume if viewerId is still empty.
        // onViewerIdReceived starts it later.
        startViewHeartbeat()
    }


    /**
     * A null value keeps the current setting. For example, updateWatermark(1, null) turns on the
     * watermark and leaves the capture block as it was.
     */
    override fun updateWatermark(watermark: Int?, forbid: Int?) {
        // 为空的字段保持原值
        if (watermark != null) watermarkDisplay = watermark
        if (forbid != null) forbidScreenCapture = forbid
        updateControlsVisibility()
    }

    /**
     * 监控心跳上报错误
     */
    override fun onHeartbeatError(msg: String?) {
        // A heartbeat failure ends the session the same way a failed view record does.
        val message = if (msg.isNullOrEmpty()) "心跳上报失败，请稍后重试" else msg
        showDialogAndExit(message)
    }

    /**
     * 收到观看 id
     */
    override fun onViewerIdReceived(watchViewId: String?) {
        // The heartbeat starts here as well, because the viewer id can arrive after onResume
        // already tried and found it empty.
        presenter.refreshWatchInfo(activity, paramFromH5Bean.schoolId, paramFromH5Bean.deviceId)
        //记录观看id并要启动心跳保活机制
        viewerId = watchViewId ?: ""
        startViewHeartbeat()
    }

    /**
     * 心跳保活机制 上传
     * 在onResume启动并使用lifecycleScope托管，onPause取消任务
     */
    private fun startViewHeartbeat() {
        // 先停掉旧任务，避免重复
        cancelViewHeartbeat()
        // 无 viewerId 不开心跳
        if (viewerId.isEmpty()) return

        // 使用 lifecycleScope 托管协程，随 Activity 生命周期自动取消
        heartbeatJob = lifecycleScope.launch(Dispatchers.Main) {
            // 循环定期发送心跳
            while (isActive) {
                // 每次先延时 30s 再发送
                delay(30_000L)
                // 页面不可用或 viewerId 为空时退出
                if (isFinishing || isDestroyed || viewerId.isEmpty()) break
                // 调用 presenter 发送心跳
                presenter.sendViewHeartbeat(activity, h5Token, paramFromH5Bean.schoolId, paramFromH5Bean.deviceId, viewerId)
            }
        }
    }


    /**
     * Nulling the job lets the next start tell that no loop is running.
     */
    private fun cancelViewHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    /**
     * 标记当前是否已经开始播放，便于控制水印/录屏逻辑
     */
    private fun setPlaybackStarted(started: Boolean) {
        // Every change re-applies the watermark and the secure flag immediately.
        playbackStarted = started
        updateControlsVisibility()
    }

    /**
     * 监控详情返回后更新水印配置、标题及对讲入口，并请求播放地址
     */
    override fun onMonitoringDetailLoaded(detail: MonitoringDetailBean) {
        // This is where monitoringDetail first becomes initialized, which unlocks sound, intercom
        // and the success handling in onPlayerStatus.
        monitoringDetail = detail
        updateWatermark(monitoringDetail.watermarkDisplayTeacher, monitoringDetail.forbidScreenCaptureTeacher)
        binding.tvClassName.text = monitoringDetail.deviceName
        binding.title.text = monitoringDetail.deviceName

        //  对讲功能是否可用 0 OFF 1 ON
        binding.phoneLayout.visibility = if (monitoringDetail.intercomFunction == 1) View.VISIBLE else View.GONE
        // The device id is sent as a string, together with the serial number from the same detail.
        presenter.getPlayUrl(activity, monitoringDetail.deviceId.toString(), monitoringDetail.serialNo)
    }

    /**
     * 启动“每 30 秒”的开放时间轮询。
     */
    private fun startOpenTimePolling() {
        // 先停掉旧任务，避免重复
        cancelOpenTimePolling()
        // token、学校或设备缺失则不轮询
        if (h5Token.isEmpty() || paramFromH5Bean.schoolId.isEmpty() || paramFromH5Bean.deviceId.isEmpty()) return
        // 在 lifecycleScope 中启动轮询协程
        openTimePollingJob = lifecycleScope.launch {
            // 轮询循环：isActive 保证可被取消
            while (isActive) {
                // 页面可用时才调用接口
                if (!isFinishing && !isDestroyed) {
                    // 触发开放时间轮询接口
                    presenter.pollOpenTime(activity, h5Token, paramFromH5Bean.schoolId, paramFromH5Bean.classId, paramFromH5Bean.deviceId)
                }
                // 30 秒轮询一次
                delay(30_000L)
            }
        }
    }

    /**
     * Same cancel-and-null pattern as the heartbeat.
     */
    private fun cancelOpenTimePolling() {
        openTimePollingJob?.cancel()
        openTimePollingJob = null
    }

    /**
     * 通知列表刷新，结束观看记录后再返回
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(EventCampusOnlineListNeedRefresh())
        // The page closes only when the presenter calls this lambda after ending the view record.
        presenter.exitViewRecord(activity, h5Token, paramFromH5Bean.schoolId, viewerId) {
            super.onBackPressed()
        }
    }

    /**
     * 横竖屏切换后重新布局。
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Posted so the layout changes run after the new configuration has been applied to the
        // views.
        binding.root.post { relayout() }

    }
    /**
     * Marking playback stopped clears FLAG_SECURE and hides the watermark before the window goes
     * away.
     */
    override fun onDestroy() {
        // 标记播放结束，收尾清理
        setPlaybackStarted(false)
        // 页面销毁时停止心跳与轮询
        cancelViewHeartbeat()
        openTimeExpireJob?.cancel()
        cancelOpenTimePolling()
        expiredDialog?.dismiss()
        expiredDialog = null
        // 关闭错误弹窗避免窗口泄漏
        errorDialog?.dismiss()
        errorDialog = null
        super.onDestroy()
    }

    /**
     * 将错误信息转为十六进制错误码，为空时返回“未知”。
     */
    private fun formatErrorCode(raw: String?): String {
        // Blank or null input gives "未知". Decimal text is shown in hex, so "255" becomes "ff" and
        // "-1" becomes "ffffffff".
        val text = raw?.trim().orEmpty()
        if (text.isEmpty()) return "未知"
        val numeric = text.toIntOrNull()
        return numeric?.let { Integer.toHexString(it) }
            ?: run {
                val code = ErrorCodeUtil.toCode(text)
                // Text that ErrorCodeUtil maps to a non-zero code is shown in hex. Otherwise the
                // original text is shown unchanged.
                if (code != 0 || text == "0") Integer.toHexString(code) else text
            }
    }

    override fun initPresenter(): SchOnlinePresent {
        return SchOnlinePresent()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sch_online
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }
}
