/*
 * Paints a strip the height of the status bar, in statusColor, at the top of an activity's content
 * area, but only on API levels 19 and 20. compat takes the strip's height from getStatusBarHeight
 * and its color from the shared statusColor, so changing statusColor affects only later calls.
 */
package com.quarevel.yx.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup

class StatusBarCompat {
    companion object {
        /* 设置为粉色主题色 */
        var statusColor = Color.parseColor("#C2185B")


        /**
         * 设置顶部矩形颜色渲染
         */
        fun compat(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val winDecorView = activity.findViewById<View>(android.R.id.content)
                val winContentView =
                    (winDecorView as ViewGroup).getChildAt(0)
                val statusBarHeight = getStatusBarHeight(activity)
                // If the first child already has exactly the status bar height, it is taken as the
                // strip from an earlier call and only recolored, so repeated calls don't stack
                // strips.
                if (winContentView != null && winContentView
                        .measuredHeight == statusBarHeight
                ) {
                    winContentView.setBackgroundColor(statusColor)
                    return
                }
                val statusBarView = View(activity)
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight
                )
                statusBarView.setBackgroundColor(statusColor)
                // Index 0 puts the strip before the existing content inside the content frame.
                winDecorView.addView(statusBarView, 0, lp)
            }
        }


        fun getStatusBarHeight(context: Context): Int {
            // getIdentifier returns 0 when the platform dimen is missing, and then this 24 is
            // returned as a raw pixel count.
            var statusBarHeight = 24
            val resourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
            }
            return statusBarHeight
        }
    }
}
