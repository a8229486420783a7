/*
 * Runs a face check for one school and hands the recognised students back to the caller. The
 * accelerometer listener decides whether the device is steady, and only steady camera preview
 * frames go to the presenter, one upload at a time. The presenter answers through showFaceSuccess
 * or showFaceFailed, which switch among the detection, error and success screens and cancel a
 * 30-second time-out that otherwise shows the error screen. Recognised students build up in a list
 * with no repeated userId. The user can drop the last one, scan the next, or return the list as
 * JSON. The camera and the sensor listener are started in onResume and released in onPause.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.FaceDetector
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.bean.FaceStuInfo
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyshcool.R
import com.prinetra.yyxyshcool.ui.customView.FaceDetectTextureView
import com.prinetra.yyxyshcool.ui.customView.FaceDetectView
import com.prinetra.yyxyshcool.ui.present.FaceVerifyPresent
import com.lxj.xpopup.impl.LoadingPopupView
import app.databinding.ActivityFaceVerifyBinding
import app.dialog.FaceVerifyResultDialog
import com.prinetra.yyxyshcool.ui.view.FaceVerifyView
import app.common.base.image.loader.ImageLoader
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.math.sqrt

class FaceVerifyActivity : BaseMvpActivity<FaceVerifyView, FaceVerifyPresent>(), FaceVerifyView {
    /**
     * True while a frame is out for verification. It blocks further uploads and stays true after a
     * result until switchVerify(true) clears it one second after a retry or next tap.
     */
    private var uploading = false
    /**
     * Set by the "next" button. From then on, the back actions on the error screen return to the
     * success screen instead of leaving.
     */
    private var verifyStarted = false
    private lateinit var binding: ActivityFaceVerifyBinding
    /**
     * The 30-second time-out. Every path that restarts detection cancels the old job before
     * starting a new one, so only one runs at a time.
     */
    private var timerJob: Job? = null
    private var loadingPopup: LoadingPopupView? = null

    private var sensorManager: SensorManager? = null
    private var stabilitySensor: Sensor? = null
    /**
     * Written only by sensorListener and read by the preview callback. It keeps its last value
     * while the listener is unregistered in onPause.
     */
    private var deviceStable = false

    // 稳定阈值和持续时间配置（可调）
    private val stableThreshold = 0.5
    private val stableDurationMs = 30L // 毫秒，两次稳定检测之间至少间隔30ms
    private var stableCount = 0 // 连续稳定计数
    private val requiredStableCount = 3 // 需要连续3次检测稳定，增加稳定性
    private var lastStableTimeMs = 0L // 最后一次稳定（或不稳定）的时间戳

    /**
     * Students collected in this session, with no repeated userId. It is serialised as it stands
     * by returnResult.
     */
    private var verifiedStudents = mutableListOf<FaceStuInfo>()
    // Whether the student shown on the success screen was added to verifiedStudents.
    private var shownStudentAdded = false
    /**
     * Starts on the detection screen. The camera itself is opened later by scheduleDetectorStart.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        showLayout(1)
    }

    override fun onPause() {
        super.onPause()
        // stopDetect comes before closeCamera, so no frame is delivered from a camera that is
        // closing.
        sensorManager?.unregisterListener(sensorListener)
        pauseDetector()
    }

    override fun onResume() {
        super.onResume()
        // 注册传感器
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        stabilitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager?.registerListener(
            sensorListener,
            stabilitySensor,
            SensorManager.SENSOR_DELAY_UI
        )

        // onPause closes the camera, so after a pause this usually takes the scheduleDetectorStart
        // branch, which opens and configures it again.
        if (binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).isCameraOpened()) {
            binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).startDetect()
        } else {
            scheduleDetectorStart()
        }
    }

    override fun onDestroy() {
        // The time-out would otherwise keep the closed screen for up to 30 s and then change its views.
        timerJob?.cancel()
        super.onDestroy()
    }

    private fun pauseDetector() {
        binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).stopDetect()
        binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).closeCamera()
    }

    /**
     * Does nothing while the detection screen is hidden. The work is posted to the view so it runs
     * on the main thread after pending layout passes. startDetect is called whether or not the
     * camera was already open.
     */
    private fun scheduleDetectorStart() {
        if (binding.detectLayout.visibility == android.view.View.GONE) {
            return
        }
        binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).post {
            val faceDetect = binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView)
            if (!faceDetect.isCameraOpened()) {
                faceDetect.openCamera()
                faceDetect.initDetector()

                // 设置预览配置
                faceDetect.detectConfig.CameraType = 0

                // These values are applied only when the camera was opened just now. A camera that
                // was already open keeps its earlier configuration.
                faceDetect.detectConfig.EnableFaceDetect = true
                faceDetect.detectConfig.MinDetectTime = 3000L
                faceDetect.detectConfig.Simple = 0.8f
                faceDetect.detectConfig.MaxDetectTime = 4000L
                // 空闲休眠配置
                faceDetect.detectConfig.EnableIdleSleepOption = true
                faceDetect.detectConfig.IdleSleepOptionJudgeTime = 10 * 1000L
            }

            // 启动检测
            binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).startDetect()
        }
    }

    /**
     * Unless showFaceSuccess, showFaceFailed or a restart cancels it, this shows the error screen
     * after 30 s. It does not set the error reason texts, so they keep whatever they last held.
     */
    private fun startTimer() {
        // 使用协程
        timerJob = CoroutineScope(Dispatchers.Main).launch {
            delay(30000)
            runOnUiThread {
                showLayout(2)
            }
        }
    }

    private fun showLayout(layout: Int) {
        // layoutState changes at once, but the visibility changes run later in a coroutine. This
        // is why callers wait 500 ms before scheduleDetectorStart, which checks detectLayout
        // visibility. Values: 1 is detection, 2 is error, 3 is success. Any other value changes
        // only layoutState.
        layoutState = layout
        GlobalScope.launch(Dispatchers.Main) {
            if (layout == 1) {
                binding.detectLayout.visibility = android.view.View.VISIBLE
                binding.errorLayout.visibility = android.view.View.GONE
                binding.resultBar.visibility = android.view.View.GONE
                binding.successLayout.visibility = android.view.View.GONE
            } else if (layout == 2) {
                binding.detectLayout.visibility = android.view.View.GONE
                binding.errorLayout.visibility = android.view.View.VISIBLE
                binding.resultBar.visibility = android.view.View.VISIBLE
                binding.successLayout.visibility = android.view.View.GONE
            } else if (layout == 3) {
                binding.detectLayout.visibility = android.view.View.GONE
                binding.errorLayout.visibility = android.view.View.GONE
                binding.successLayout.visibility = android.view.View.VISIBLE
                binding.resultBar.visibility = android.view.View.VISIBLE
            }
        }
    }

    override fun showFaceSuccess(faceStuInfo: FaceStuInfo) {
        showLoading(false)
        showLayout(3)
        timerJob?.cancel()
        // The full name is shown here, before the truncation below changes the object.
        binding.successLayout.findViewById<TextView>(R.id.name).text = faceStuInfo.userName
        val className = binding.successLayout.findViewById<TextView>(R.id.class_name)
        val classNameFormat = resources.getString(R.string.face_class_name)
        className.text = String.format(classNameFormat, "${faceStuInfo.gradeName}${faceStuInfo.className}")
        val classCode = binding.successLayout.findViewById<TextView>(R.id.stu_code)
        val classCodeFormat = resources.getString(R.string.face_class_code)
        classCode.text = String.format(classCodeFormat, faceStuInfo.code)
        var defaultAvatar = 0
        if (type == "dorm") {
            val stuType = binding.successLayout.findViewById<TextView>(R.id.student_type)
            val stuTypeFormat = stuType.resources.getString(R.string.face_stu_type)
            stuType.text = String.format(stuTypeFormat, faceStuInfo.stuTypeName)
            stuType.visibility = android.view.View.VISIBLE
            binding.successLayout.findViewById<Button>(R.id.face_start_appraise).visibility = android.view.View.GONE
        } else {
            binding.successLayout.findViewById<TextView>(R.id.student_type).visibility = android.view.View.GONE
            binding.successLayout.findViewById<Button>(R.id.face_start_appraise).visibility = android.view.View.VISIBLE
        }
        // The entry kept in verifiedStudents, and so the returned JSON, holds the shortened name.
        // For example, a seven-letter name becomes its first four letters followed by "...", and a
        // name of four letters or fewer is left as it is.
        faceStuInfo.userName = faceStuInfo.userName.run {
            take(4) + if (length > 4) "..." else ""
        }
        // Gender 2 picks the girl placeholder. Every other value, including 0, picks the boy
        // placeholder.
        if (faceStuInfo.gender == 2) {
            defaultAvatar = R.drawable.head_default_girl
        } else defaultAvatar = R.drawable.head_default_boy
        // The avatar is fetched as downUrl + "?fileId=" + avatar only when a download base URL
        // exists. Otherwise the placeholder is set directly.
        if (UserInstance.getInstance().fileUrlBean != null) {
            if (UserInstance.getInstance().fileUrlBean.downUrl.isNotEmpty()) {
                val url = UserInstance.getInstance().fileUrlBean.downUrl + "?fileId=" + faceStuInfo.avatar
                ImageLoader.getInstance().loadImage(url, defaultAvatar, binding.successLayout.findViewById<ImageView>(R.id.avatar))
            } else {
                binding.successLayout.findViewById<ImageView>(R.id.avatar).setImageResource(defaultAvatar)
            }
        } else {
            binding.successLayout.findViewById<ImageView>(R.id.avatar).setImageResource(defaultAvatar)
        }

        // A student already in the list by userId is not added again, and shownStudentAdded tells
        // the scan-again button whether the last list entry belongs to this student.
        shownStudentAdded = verifiedStudents.isEmpty() || !verifiedStudents.containsStudent(faceStuInfo)
        if (shownStudentAdded) {
            verifiedStudents.add(faceStuInfo)
        }
        binding.successLayout.findViewById<TextView>(R.id.has_verify_stu).text =
            buildVerifiedCountText()
    }

    /**
     * Reached when the presenter reports a failed check. Unlike the time-out, this also fills in
     * both error reason texts.
     */
    override fun showFaceFailed() {
        showLoading(false)
        showLayout(2)
        timerJob?.cancel()
        binding.errorLayout.findViewById<TextView>(R.id.error_reason1).text = resources.getString(R.string.face_verify_error)
        binding.errorLayout.findViewById<TextView>(R.id.error_reason2).text = resources.getString(R.string.please_find_reason_for_overtime_error2)
    }

    /**
     * Called with true, this clears uploading one second later, so frames are accepted again about
     * 500 ms after the detector restart. Called with false, it would set uploading after the same
     * delay.
     */
    private fun switchVerify(verify: Boolean) {
        GlobalScope.launch {
            delay(1000)
            uploading = !verify
        }
    }

    private var schoolId: String = ""
    private var type: String = ""
    /**
     * Mirrors the last showLayout argument. The back button reads it to tell the error screen
     * apart.
     */
    private var layoutState = 1
    override fun initData() {
        schoolId = intent.getStringExtra("schoolId") ?: ""
        type = intent.getStringExtra("type") ?: ""
        // Without a schoolId the screen closes at once, and no timer, file URL request or detector
        // start happens.
        if (schoolId.isEmpty()) {
            ToastUtils.showShort("schoolId为空")
            finishPost()
            return
        }
        startTimer()
        presenter.getFileUrl(activity)
        // The delay lets the layout-1 visibility from initViews reach the view before
        // scheduleDetectorStart checks it.
        Handler(Looper.getMainLooper()).postDelayed({
            scheduleDetectorStart()
        }, 500)
    }

    override fun initListener() {
        binding.back.setOnClickListener {
            // After at least one "next", back on the error screen goes to the success screen,
            // which still shows the last student. Everywhere else, back leaves the screen with no
            // result set here.
            if (layoutState == 2 && verifyStarted) {
                showLayout(3)
            } else
                onBackPressed()
        }
        binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).setFramePreViewListener(object :
            FaceDetectTextureView.FramePreviewListener {
            override fun onPreviewFrame(preFrame: Bitmap, face: Array<out FaceDetector.Face>?): Boolean {
                // 仅当设备稳定时才上传
                if (!deviceStable) {
                    // Unsteady frames are recycled and dropped. They never reach the presenter,
                    // and uploading is left unchanged.
                    if (!preFrame.isRecycled) {
                        preFrame.recycle()
                    }
                    Log.d("FaceVerifyActivity", "丢弃不稳定帧")
                    return true // 丢弃不稳定画面
                }
                Log.d("FaceVerifyActivity", "准备上传人脸")
                // While an upload is pending, the frame is returned without being recycled or
                // sent.
                if (uploading) return uploading
                // 上传人脸
                uploading = true
                showLoading(true)
                // The bitmap is recycled right after this call, so verifyFace has to finish
                // reading its pixels before it returns.
                presenter.verifyFace(activity, schoolId, preFrame)
                // 回收帧
                if (preFrame.isRecycled == false) {
                    preFrame.recycle()
                }

                return uploading
            }

            // Captured frames are not used and always return false.
            override fun onCaptureFrame(bitmap: Bitmap?): Boolean {
                return false
            }
        })

        binding.errorLayout.findViewById<Button>(R.id.face_verify_again).setOnClickListener {
            showLayout(1)
            timerJob?.cancel()
            startTimer()
            // Restarts the whole cycle: detection screen, a new 30-second time-out, upload
            // re-armed after 1 s, and detector start after 500 ms.
            switchVerify(true)
            Handler(Looper.getMainLooper()).postDelayed({
                scheduleDetectorStart()
            }, 500)
        }

        binding.errorLayout.findViewById<Button>(R.id.face_verify_error_back).setOnClickListener {
            if (verifyStarted) {
                showLayout(3)
            } else
                returnResult(verifiedStudents)
        }

        binding.successLayout.findViewById<Button>(R.id.face_scan_again).setOnClickListener {
            // This drops the shown student when it was the one just added. A student recognised
            // again keeps the first entry, and an empty list is left as it is.
            if (shownStudentAdded && verifiedStudents.size != 0)
                // When shownStudentAdded is true, the student shown is the last entry appended, so
                // removing the last index drops exactly that student.
                verifiedStudents.removeAt(verifiedStudents.size - 1)
            showLayout(1)
            timerJob?.cancel()
            startTimer()
            switchVerify(true)
            Handler(Looper.getMainLooper()).postDelayed({
                scheduleDetectorStart()
            }, 500)
        }

        binding.successLayout.findViewById<Button>(R.id.face_start_appraise).setOnClickListener {
            returnResult(verifiedStudents)
        }

        binding.successLayout.findViewById<Button>(R.id.face_verify_next).setOnClickListener {
            showLayout(1)
            timerJob?.cancel()
            startTimer()
            switchVerify(true)
            // This is the only place verifyStarted is set. The student on screen stays in the
            // list, unlike with scan again.
            verifyStarted = true
            Handler(Looper.getMainLooper()).postDelayed({
                scheduleDetectorStart()
            }, 500)
        }

        binding.successLayout.findViewById<TextView>(R.id.has_verify_stu).setOnClickListener {
            // The dialog receives the live list. Its callback rebuilds the count text so the
            // number matches the list after the dialog acts.
            FaceVerifyResultDialog(activity, verifiedStudents) {
                binding.successLayout.findViewById<TextView>(R.id.has_verify_stu).text =
                    buildVerifiedCountText()
            }.show()
        }
    }

    private fun showLoading(show: Boolean) {
        // The popup is built once, on first use, and the same instance is shown and dismissed
        // afterwards.
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(activity)
                .asLoading("加载中")
        }
        if (show) {
            loadingPopup?.show()
        } else {
            loadingPopup?.dismiss()
        }
    }

    override fun initPresenter(): FaceVerifyPresent {
        return FaceVerifyPresent()
    }

    /**
     * Students count as the same only when their userId values are equal. Other fields are not
     * compared.
     */
    private fun List<FaceStuInfo>.containsStudent(student: FaceStuInfo): Boolean {
        return this.any { it.userId.equals(student.userId) }
    }

    private fun returnResult(userArr: MutableList<FaceStuInfo>) {
        val intent = Intent()
        // The caller reads the list from the "userArr" extra as a JSON array. An empty list still
        // gives RESULT_OK.
        intent.putExtra("userArr", Gson().toJson(userArr))
        setResult(RESULT_OK, intent)
        onBackPressed()
    }

    private fun buildVerifiedCountText(): CharSequence {
        // The text has a six-character prefix and a three-character suffix around the count. For
        // 12 students, the length is 11: characters 0–6 are grey, 6–8 (the digits "12") are blue,
        // and 8–11 are grey. The span ends work out from string.length, so counts with more digits
        // stay correct.
        val string = SpannableString("已成功识别了${verifiedStudents.size}个学生")
        val secondColorSpan = ForegroundColorSpan(resources.getColor(R.color.color_888888))
        val thirdColorSpan = ForegroundColorSpan(resources.getColor(R.color.color_888888))
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_219EFF))
        string.setSpan(secondColorSpan, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        string.setSpan(
            thirdColorSpan,
            string.length - 3,
            string.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        string.setSpan(
            colorSpan,
            6,
            string.length - 3,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return string
    }

    private val sensorListener = object : SensorEventListener {
        // 重力分量平滑参数（低通滤波）
        private val smoothingFactor = 0.8f
        // The running gravity estimate persists for the life of the activity, across pause and
        // resume. It starts at zero, so the first readings always look like strong movement.
        private val gravity = FloatArray(3) // 初始重力值为0

        // Each reading is blended in at 20% weight. For a still device reading (0, 0, 9.8), the
        // leftover is 9.8×0.8^n after n readings: 7.84 after the first, and below the 0.5
        // threshold only from about the 14th reading. Three more counted readings are needed after
        // that.
        override fun onSensorChanged(event: SensorEvent) {
            // 1. 低通滤波提取重力分量
            gravity[0] = smoothingFactor * gravity[0] + (1 - smoothingFactor) * event.values[0]
            gravity[1] = smoothingFactor * gravity[1] + (1 - smoothingFactor) * event.values[1]
            gravity[2] = smoothingFactor * gravity[2] + (1 - smoothingFactor) * event.values[2]

            // 2. 计算去除重力后的加速度幅度
            val magnitude = sqrt(
                (event.values[0] - gravity[0]).toDouble().pow(2) +
                        (event.values[1] - gravity[1]).toDouble().pow(2) +
                        (event.values[2] - gravity[2]).toDouble().pow(2)
            )

            val timeNow = System.currentTimeMillis()

            // 3. 稳定性判断
            if (magnitude < stableThreshold) {
                // 满足稳定条件：变化极小 + 持续一定时间
                if (timeNow - lastStableTimeMs > stableDurationMs) {
                    // A stable reading is counted only when more than 30 ms have passed since the
                    // last counted or unstable reading. Faster sensor events do not raise the
                    // count sooner.
                    stableCount++

                    if (stableCount >= requiredStableCount) {
                        // 设备稳定
                        deviceStable = true
                        // The detector view is told only when the count reaches three. Further
                        // stable readings set the same value again.
                        binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).setIsDeviceStable(deviceStable)
                        binding.detectLayout.findViewById<TextView>(R.id.tipsTextView).visibility =
                            android.view.View.GONE
                    } else {
                        // 未达到稳定次数，仍显示提示
                        binding.detectLayout.findViewById<TextView>(R.id.tipsTextView).visibility =
                            android.view.View.VISIBLE
                    }
                    // Updated only when a reading is counted, so the 30 ms gap is measured between
                    // counted readings.
                    lastStableTimeMs = timeNow
                }
            } else {
                // 明显晃动，重置稳定状态
                stableCount = 0
                // A single reading above the threshold fully resets the count, so three counted
                // readings in a row are needed again.
                deviceStable = false
                lastStableTimeMs = timeNow
                binding.detectLayout.findViewById<FaceDetectView>(R.id.faceDetectView).setIsDeviceStable(deviceStable)
                // 显示提示
                binding.detectLayout.findViewById<TextView>(R.id.tipsTextView).visibility =
                    android.view.View.VISIBLE
            }
        }

        // Accuracy changes are ignored. Only the values in onSensorChanged affect stability.
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            // 不处理精度变化
        }
    }

    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId) as ActivityFaceVerifyBinding
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_face_verify
    }

    override fun getTrueStatusBarColor(): Int {
        return R.color.white
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }
}
