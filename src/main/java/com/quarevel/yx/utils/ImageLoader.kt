package com.quarevel.yx.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Image loading through Glide. A null view does nothing; a null context falls back to the view's
 * own; a finishing or destroyed activity is skipped, since Glide refuses loads for it. A null or
 * empty url clears the view.
 */
object ImageLoader {

    fun load(context: Context?, url: String?, iv: ImageView?) {
        if (iv == null) return
        val ctx = context ?: iv.context
        if (!isUsable(ctx)) return
        Glide.with(ctx).load(url).into(iv)
    }

    /**
     * Loads the image cropped to a circle (avatars).
     */
    fun loadCircular(context: Context?, url: String?, iv: ImageView?) {
        if (iv == null) return
        val ctx = context ?: iv.context
        if (!isUsable(ctx)) return
        Glide.with(ctx).load(url).circleCrop().into(iv)
    }

    private fun isUsable(context: Context?): Boolean = when (context) {
        null -> false
        is Activity -> !context.isFinishing && !context.isDestroyed
        else -> true
    }
}
