/*
 * Turns a swipe from the left edge into finish(), watching touches before the views get them.
 */
package com.quarevel.yx.base

import android.view.MotionEvent
import kotlin.math.abs

/**
 * A BaseMvpActivity that finishes when the user swipes from the left edge to the right.
 */
abstract class BaseMvpSwipeBackActivity<V : IView, P : IPresenter<V>> : BaseMvpActivity<V, P>() {

    private var downX = -1f
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val edge = resources.displayMetrics.density * EDGE_DP
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // -1 marks a touch that began outside the 24 dp edge strip; such a touch never
                // finishes the screen.
                downX = if (ev.x <= edge) ev.x else -1f
                downY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = ev.x - downX
                // Example: at density 2 the strip is 48 px; on a 1080 px wide screen the finger
                // must move more than 360 px right, and further right than it moved vertically.
                if (downX >= 0 && dx > resources.displayMetrics.widthPixels / 3 && dx > abs(ev.y - downY)) {
                    downX = -1f
                    finish()
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val EDGE_DP = 24
    }
}
