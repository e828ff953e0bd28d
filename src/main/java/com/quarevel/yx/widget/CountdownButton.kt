package com.quarevel.yx.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The "获取验证码" button: sendVerifyCode() disables it and counts down 60 seconds in its text,
 * then it is enabled again with its original text.
 */
class CountdownButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val COUNT_SECONDS = 60
    }

    private val handler = Handler(Looper.getMainLooper())
    private var originalText: CharSequence? = null
    private var remaining = 0

    private val countdownRunnable = object : Runnable {
        override fun run() {
            remaining--
            if (remaining <= 0) {
                resetCounter()
            } else {
                text = countdownText(remaining)
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Starts the countdown; a second call while it runs does nothing.
     */
    fun sendVerifyCode() {
        if (remaining > 0) return
        originalText = text
        remaining = COUNT_SECONDS
        isEnabled = false
        text = countdownText(remaining)
        handler.postDelayed(countdownRunnable, 1000)
    }

    /**
     * Stops the countdown and gives the button back its text and its clicks.
     */
    fun resetCounter() {
        handler.removeCallbacks(countdownRunnable)
        remaining = 0
        originalText?.let { text = it }
        originalText = null
        isEnabled = true
    }

    /**
     * Stops the countdown without touching the button (when the screen goes away).
     */
    fun removeRunable() {
        handler.removeCallbacks(countdownRunnable)
    }

    private fun countdownText(seconds: Int): String = "${seconds}秒后重新获取"
}
