/*
 * Plays a looping preload animation on a tree image and a cat image inside a loading layout, then
 * stops it or hides the layout, possibly from a non-main thread. Each running AnimatorSet is kept
 * in a map keyed by its layout, so startAnimations, stopAnimations and release can find the set to
 * cancel.
 */
package app.common.core.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 首次进入H5页面时的预加载动画：树左右摇摆，猫上下跳动，直到页面渲染完成。
 */
object PreloadingAnimHelper {

    // 每个预加载区域各自的动画，键为区域的根布局
    private val runningAnimators = HashMap<View, Animator>()

    fun startAnimations(activity: Activity, content: ConstraintLayout, tree: ImageView, cat: ImageView) {
        // Clearing any earlier set for the same layout keeps one animation per layout and puts the
        // views back at rest before they move again.
        stopAnimations(content, tree, cat)
        if (activity.isFinishing) {
            return
        }
        val density = activity.resources.displayMetrics.density
        // 以树根为轴心摇摆
        tree.post {
            // This runs in a post because width and height are 0 until the view is laid out. The
            // pivot then sits at the bottom centre.
            tree.pivotX = tree.width / 2f
            tree.pivotY = tree.height.toFloat()
        }
        val sway = ObjectAnimator.ofFloat(tree, View.ROTATION, -4f, 4f).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        // The jump height is 12 dp converted to pixels. With density 3 the cat moves between 0 and
        // -36 px and back every 1200 ms, while the tree's full sway cycle takes 2400 ms.
        val jump = ObjectAnimator.ofFloat(cat, View.TRANSLATION_Y, 0f, -12f * density).apply {
            duration = 600L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        val set = AnimatorSet()
        set.playTogether(sway, jump)
        runningAnimators[content] = set
        set.start()
    }

    /**
     * 可以在任意线程调用（H5 的 renderFinish 在 JavaBridge 线程），动画在主线程停止
     */
    fun stopAnimations(content: ConstraintLayout, tree: ImageView, cat: ImageView) {
        runOnMainThread {
            runningAnimators.remove(content)?.cancel()
            tree.rotation = 0f
            cat.translationY = 0f
        }
    }

    fun hideLoadingView(loadingView: ConstraintLayout) {
        runOnMainThread { loadingView.visibility = View.GONE }
    }

    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            Handler(Looper.getMainLooper()).post(action)
        }
    }

    fun release() {
        for (animator in runningAnimators.values) {
            animator.cancel()
        }
        runningAnimators.clear()
    }
}
