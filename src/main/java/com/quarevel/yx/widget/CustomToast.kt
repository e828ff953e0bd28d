/*
 * Builds a toast whose view is a centred TextView with white 15sp text on a rounded, translucent
 * black box, centres it on screen and shows it at once from the constructor. The two-argument
 * constructor uses the short duration.
 */
package com.quarevel.yx.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * A toast with white text on a rounded dark box in the middle of the screen. It is shown as soon
 * as it is created.
 */
class CustomToast {

    private var toast: Toast

    constructor(context: Context, message: String) : this(context, message, Toast.LENGTH_SHORT)
    constructor(context: Context, message: String, duration: Int) {
        // The density turns dp into px. At density 2.0 the padding becomes 40 by 24 px and the
        // corner radius 16 px.
        val density = context.resources.displayMetrics.density
        val textView = TextView(context)
        textView.text = message
        textView.setTextColor(Color.WHITE)
        textView.textSize = 15f
        textView.gravity = Gravity.CENTER
        val horizontal = (20 * density).toInt()
        val vertical = (12 * density).toInt()
        textView.setPadding(horizontal, vertical, horizontal, vertical)
        val background = GradientDrawable()
        background.setColor(Color.parseColor("#CC000000"))
        background.cornerRadius = 8 * density
        textView.background = background

        // The toast is made on the application context, while its text view uses the given
        // context.
        toast = Toast(context.applicationContext)
        toast.duration = duration
        @Suppress("DEPRECATION")
        toast.view = textView
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
