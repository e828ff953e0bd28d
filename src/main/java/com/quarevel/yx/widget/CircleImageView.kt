/*
 * Draws the drawable as a circle filled by a bitmap shader. The image is scaled to cover the
 * padded content area and centred, like a centre crop. onDraw gets the bitmap from bitmapOf, which
 * reuses the cached one while the same drawable and content size stay. Otherwise bitmapOf makes a
 * new bitmap and puts a new BitmapShader on bitmapPaint, so onDraw only has to place the shader
 * through shaderMatrix. invalidateDrawable clears shaderDrawable, which makes the next draw
 * rebuild the bitmap.
 */
package com.quarevel.yx.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that shows its image centre-cropped into a circle (avatars).
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val shaderMatrix = Matrix()

    /* The drawable the shader was made from, and the bitmap drawn for it. */
    private var shaderDrawable: Drawable? = null
    private var shaderBitmap: Bitmap? = null
    private var shaderWidth = 0
    private var shaderHeight = 0

    override fun onDraw(canvas: Canvas) {
        val d = drawable ?: return
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        if (w <= 0 || h <= 0) return
        val bitmap = bitmapOf(d, w, h) ?: return

        // The larger ratio makes the image cover both sides. For example, a 200x100 bitmap in a
        // 100x100 area gets max(0.5, 1.0) = 1.0; its 100 px of extra width gives an x shift of -50
        // to centre it.
        val scale = Math.max(w.toFloat() / bitmap.width, h.toFloat() / bitmap.height)
        shaderMatrix.setScale(scale, scale)
        shaderMatrix.postTranslate(
            paddingLeft + (w - bitmap.width * scale) / 2f,
            paddingTop + (h - bitmap.height * scale) / 2f
        )
        // bitmapOf has set the shader before returning a bitmap, so it is present here.
        bitmapPaint.shader?.setLocalMatrix(shaderMatrix)

        // The diameter is the shorter side, and the scaled image outside the circle is not drawn.
        val radius = Math.min(w, h) / 2f
        canvas.drawCircle(paddingLeft + w / 2f, paddingTop + h / 2f, radius, bitmapPaint)
    }

    private fun bitmapOf(d: Drawable, w: Int, h: Int): Bitmap? {
        // Width and height are part of the key because drawables without an intrinsic size are
        // drawn at the view's size.
        if (d === shaderDrawable && shaderBitmap != null && shaderWidth == w && shaderHeight == h) {
            return shaderBitmap
        }
        val bitmap = if (d is BitmapDrawable && d.bitmap != null) {
            d.bitmap
        } else {
            // Colours, vectors, layered drawables: drawn once at their own size or the view's.
            val bw = if (d.intrinsicWidth > 0) d.intrinsicWidth else w
            val bh = if (d.intrinsicHeight > 0) d.intrinsicHeight else h
            val b = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            // The old bounds are put back afterwards so drawing into the bitmap does not move the
            // drawable inside the view.
            val old = d.copyBounds()
            d.setBounds(0, 0, bw, bh)
            d.draw(c)
            d.bounds = old
            b
        }
        shaderDrawable = d
        shaderBitmap = bitmap
        shaderWidth = w
        shaderHeight = h
        bitmapPaint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        return bitmap
    }

    override fun invalidateDrawable(dr: Drawable) {
        // An animated or changed drawable has to be drawn into the bitmap again.
        if (dr === shaderDrawable) shaderDrawable = null
        super.invalidateDrawable(dr)
    }
}
