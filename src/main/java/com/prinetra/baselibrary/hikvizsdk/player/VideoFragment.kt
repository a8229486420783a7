package com.prinetra.baselibrary.hikvizsdk.player

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hikvision.hatomplayer.DefaultHatomPlayer
import com.hikvision.hatomplayer.HatomPlayer
import com.hikvision.hatomplayer.PlayCallback
import com.hikvision.hatomplayer.PlayConfig
import com.prinetra.baselibrary.hikvizsdk.VideoPlayCallback
import com.prinetra.baselibrary.hikvizsdk.model.PlayStatus
import com.prinetra.yyxyshcool.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Plays one live stream (the URL in its arguments) with the Hikvision player and offers sound,
 * pinch zoom and two-way talk. Results go to the host activity, which must implement
 * VideoPlayCallback; they arrive on the main thread.
 */
class VideoFragment : Fragment(), TextureView.SurfaceTextureListener,
    PlayCallback.PlayStatusCallback, PlayCallback.VoiceTalkCallback {

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_SOUND = "sound"
        private const val MAX_SCALE = 4f

        /** Arguments for a fragment that plays [url], with sound on once playing when [soundOn]. */
        @JvmStatic
        fun buildArgs(url: String, soundOn: Boolean): Bundle = Bundle().apply {
            putString(ARG_URL, url)
            putBoolean(ARG_SOUND, soundOn)
        }
    }

    private val player: HatomPlayer = DefaultHatomPlayer()

    // The player's calls block while a stream or talk channel opens, so they run in order off the
    // main thread.
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var playStatus = PlayStatus.IDLE
    private var soundOn = false
    private var scaleEnabled = false
    private var textureView: TextureView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.hik_fragment_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val texture = view.findViewById<TextureView>(R.id.hik_texture_view)!!
        texture.surfaceTextureListener = this
        textureView = texture
        if (scaleEnabled) applyScale(texture)
        startPlay(requireArguments().getString(ARG_URL), texture.surfaceTexture)
    }

    private fun startPlay(url: String?, surface: SurfaceTexture?) {
        playStatus = PlayStatus.LOADING
        onWorker {
            player.setPlayStatusCallback(this)
            player.setPlayConfig(PlayConfig())
            // Until the view has its surface the picture has nowhere to go; the surface is handed
            // over in onSurfaceTextureAvailable.
            if (surface != null) player.setSurfaceTexture(surface)
            player.setDataSource(url, null)
            player.start()
        }
    }

    // The surface can go away after onDestroy, once the worker has stopped; such late calls are dropped.
    private fun onWorker(task: () -> Unit) {
        if (!worker.isShutdown) worker.execute(task)
    }

    fun getPlayStatus(): PlayStatus = playStatus

    fun isSoundOn(): Boolean = soundOn

    /** Switches the stream's sound. False when no stream plays or the player refused. */
    fun setSoundOn(on: Boolean): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        val switched = player.enableAudio(on) == 0
        if (switched) soundOn = on
        return switched
    }

    fun isScaleEnabled(): Boolean = scaleEnabled

    /** Lets the user pinch the picture between 1x and 4x. */
    fun enableScale() {
        scaleEnabled = true
        textureView?.let { applyScale(it) }
    }

    private fun applyScale(view: TextureView) {
        val detector = ScaleGestureDetector(view.context,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scale = (view.scaleX * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
                    view.scaleX = scale
                    view.scaleY = scale
                    return true
                }
            })
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    /** Opens the talk channel at [url]; the result comes through onTalkStatus. */
    fun startTalk(url: String) {
        onWorker {
            player.setVoiceStatusCallback(this)
            player.setVoiceDataSource(url, null)
            player.startVoiceTalk()
        }
    }

    /** Closes the talk channel, then runs [onStopped] on the main thread. */
    fun stopTalk(onStopped: () -> Unit) {
        onWorker {
            player.stopVoiceTalk()
            mainHandler.post { onStopped() }
        }
    }

    // Called on the player's thread.
    override fun onPlayerStatus(status: PlayCallback.Status, errorCode: String?) {
        mainHandler.post {
            // A result that arrives after the view is gone belongs to a released player.
            if (textureView == null) return@post
            playStatus = when (status) {
                PlayCallback.Status.SUCCESS -> PlayStatus.PLAYING
                PlayCallback.Status.FINISH -> PlayStatus.IDLE
                else -> PlayStatus.FAIL
            }
            if (status == PlayCallback.Status.SUCCESS) {
                setSoundOn(requireArguments().getBoolean(ARG_SOUND))
            } else if (status == PlayCallback.Status.EXCEPTION) {
                onWorker { player.stop() }
            }
            (activity as? VideoPlayCallback)?.onPlayerStatus(status, errorCode)
        }
    }

    // Called on the player's thread.
    override fun onTalkStatus(status: PlayCallback.Status, errorCode: String?) {
        mainHandler.post {
            if (textureView == null) return@post
            (activity as? VideoPlayCallback)?.onTalkStatus(status, errorCode)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        onWorker { player.setSurfaceTexture(surface) }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        onWorker { player.setSurfaceTexture(null) }
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        textureView = null
        playStatus = PlayStatus.IDLE
        soundOn = false
        onWorker {
            player.stopVoiceTalk()
            player.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        worker.shutdown()
    }
}
