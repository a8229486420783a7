/*
 * Draws one bitmap scaled uniformly so it covers the drawable's bounds, and centres it so the
 * overflow is split evenly between opposite sides. The bitmap is set either from the android:src
 * attribute during inflate or by direct assignment to the public field. draw reuses the shared
 * paint and the two rects instead of allocating new ones. setAlpha and setColorFilter change that
 * paint, and getOpacity reads it together with the bitmap.
 */
package com.prinetra.yyxyshcool.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

class CenterCropBitmapDrawable : Drawable() {

    // 绘制参数缓存（避免每次draw创建新对象）
    @JvmField
    var bitmap: Bitmap? = null
    @JvmField
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    @JvmField
    val srcRect = Rect() // 原图区域
    @JvmField
    val dstRect = Rect() // 目标绘制区域

    override fun draw(canvas: Canvas) {
        val currentBitmap = bitmap ?: return
        val bounds = bounds
        if (bounds.isEmpty) return

        // 1. 计算缩放比例（关键逻辑：让原图完全覆盖目标区域）
        val bmpWidth = currentBitmap.width
        val bmpHeight = currentBitmap.height
        val targetWidth = bounds.width()
        val targetHeight = bounds.height()

        // 计算缩放比例，取较大的那个，确保原图能完全覆盖目标区域（不变形，只裁剪）
        val scaleX = targetWidth.toFloat() / bmpWidth
        val scaleY = targetHeight.toFloat() / bmpHeight
        // The larger ratio makes the shorter side fit exactly. A 200x100 bitmap in 100x100 bounds
        // gives scaleX 0.5 and scaleY 1.0, so scale is 1.0 and the destination rect is 200x100.
        // dstLeft becomes bounds.left minus 50, so 50 px extends past each side.
        val scale = scaleX.coerceAtLeast(scaleY)

        // 2. 计算缩放后的实际区域（用于居中裁剪）
        val scaledWidth = (bmpWidth * scale).toInt()
        val scaledHeight = (bmpHeight * scale).toInt()

        // 3. 计算目标区域偏移（让缩放后的图居中，超出部分被裁掉）
        val dstLeft = bounds.left + (targetWidth - scaledWidth) / 2
        val dstTop = bounds.top + (targetHeight - scaledHeight) / 2

        // 4. 绘制参数配置
        srcRect.set(0, 0, bmpWidth, bmpHeight) // 原图全部内容为源区域
        dstRect.set(dstLeft, dstTop, dstLeft + scaledWidth, dstTop + scaledHeight) // 缩放后的目标区域

        // 5. 执行绘制（核心方法：按源区域和目标区域截取绘制）
        canvas.drawBitmap(currentBitmap, srcRect, dstRect, paint)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    override fun inflate(
        r: Resources,
        parser: XmlPullParser,
        attrs: AttributeSet,
        theme: Resources.Theme?
    ) {
        super.inflate(r, parser, attrs, theme)

        // 获取<drawable>标签中的图片资源ID
        val resId = attrs.getAttributeResourceValue(
            "http://schemas.android.com/apk/res/android",
            "src",
            0
        )

        // 将图片资源ID转换为Bitmap
        if (resId != 0) {
            // decodeResource returns null when the resource can't be decoded, which leaves bitmap
            // null, so draw returns early and getOpacity reports TRANSLUCENT.
            bitmap = BitmapFactory.decodeResource(r, resId)
        }
    }

    // 设置透明度
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    // 设置颜色过滤
    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    // 返回透明度（OPAQUE表示不透明：有图、图无透明通道且画笔不透明）
    override fun getOpacity(): Int {
        return if (bitmap?.hasAlpha() == false && paint.alpha == 255) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT
    }
}
