package com.quarevel.yx.widget

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A PopupWindow that darkens the window behind it while it is shown. The dark layer is a view
 * added to the host window when the popup is shown and removed when it is dismissed (by code,
 * back key or an outside touch alike). It covers the activity's content area, or the whole window
 * including the status and action bars after darkFillScreen(); it takes the touches that fall
 * on it.
 *
 * The colour can be set as a property (darkColor = c) or with setDarkColor(c).
 */
class BackgroundDarkPopupWindow(contentView: View, width: Int, height: Int) :
    PopupWindow(contentView, width, height) {

    private var fillScreen = false
    private var darkView: View? = null

    @set:JvmName("darkColorValue")
    var darkColor: Int = Color.parseColor("#80000000")
        set(value) {
            field = value
            darkView?.setBackgroundColor(value)
        }

    fun setDarkColor(color: Int) {
        darkColor = color
    }

    /**
     * Back to the default dark area: the content area of the window.
     */
    fun resetDarkPosition() {
        fillScreen = false
    }

    /**
     * 背景填充全屏: the dark area covers the whole window, action bar and status bar included.
     */
    fun darkFillScreen() {
        fillScreen = true
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        if (!isShowing && contentView != null) showDark(parent)
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        if (!isShowing && contentView != null) showDark(anchor)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun dismiss() {
        removeDark()
        super.dismiss()
    }

    private fun showDark(anchor: View) {
        removeDark()
        val root = anchor.rootView as? ViewGroup ?: return
        val host: ViewGroup =
            if (fillScreen) root else root.findViewById(android.R.id.content) as? ViewGroup ?: root
        val dark = View(anchor.context)
        dark.setBackgroundColor(darkColor)
        dark.isClickable = true
        host.addView(dark, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        darkView = dark
    }

    private fun removeDark() {
        val dark = darkView ?: return
        (dark.parent as? ViewGroup)?.removeView(dark)
        darkView = null
    }
}
