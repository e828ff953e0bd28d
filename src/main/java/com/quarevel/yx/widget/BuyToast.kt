/*
 * Wraps a Toast whose view is inflated from toast_buy, with the message in tv_prompt, placed at
 * the top-left and offset 25 by 200 pixels. The constructor builds the whole toast, so show only
 * displays it.
 */
package com.quarevel.yx.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.quarevel.yx.R

class BuyToast {

    private var textView: TextView
    private var toast: Toast

    /**
     * Uses LENGTH_SHORT when no duration is given.
     */
    constructor(context: Context?, message: String) : this(context, message, Toast.LENGTH_SHORT)
    constructor(context: Context?, message: String, duration: Int) {
        toast = Toast(context)
        toast.duration = duration
        val view = View.inflate(context, R.layout.toast_buy, null)
        this.textView = view.findViewById(R.id.tv_prompt) as TextView
        textView.setText(message)
        toast.view = view
        toast.setGravity(Gravity.TOP or Gravity.LEFT, 25, 200)
    }

    fun show() {
        toast.show()
    }
}
