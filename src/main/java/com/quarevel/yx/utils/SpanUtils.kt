/*
 * Each piece waits in the fields until the next append() or create() commits it through applyLast.
 * applyLast appends the text, adds its spans and resets the style. Styles set before the first
 * append() carry over to the first piece, because applyLast returns early without resetting while
 * no text is pending.
 */
package com.quarevel.yx.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Builds styled text piece by piece: each setXxx() styles the text of the latest append().
 *
 *     SpanUtils().append("a").setForegroundColor(c).append("b").setBold().create()
 */
class SpanUtils {

    private val builder = SpannableStringBuilder()

    private var text: CharSequence? = null
    private var hasForegroundColor = false
    private var foregroundColor = 0
    private var fontSize = -1
    private var fontSizeIsDp = false
    private var isBold = false

    fun append(text: CharSequence): SpanUtils {
        applyLast()
        this.text = text
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils {
        hasForegroundColor = true
        foregroundColor = color
        return this
    }

    /**
     * Font size in px, or in dp when isDp.
     */
    fun setFontSize(size: Int, isDp: Boolean): SpanUtils {
        fontSize = size
        fontSizeIsDp = isDp
        return this
    }

    fun setBold(): SpanUtils {
        isBold = true
        return this
    }

    /**
     * create() may run again, or append() may follow it: the same builder is returned each time
     * and keeps growing.
     */
    fun create(): SpannableStringBuilder {
        applyLast()
        return builder
    }

    private fun applyLast() {
        val current = text ?: return
        val start = builder.length
        builder.append(current)
        val end = builder.length
        // Exclusive on both ends, so text appended later does not pick up these spans.
        val flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        if (hasForegroundColor) builder.setSpan(ForegroundColorSpan(foregroundColor), start, end, flag)
        // -1 marks no size set; zero or negative sizes are never applied.
        if (fontSize > 0) builder.setSpan(AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag)
        if (isBold) builder.setSpan(StyleSpan(Typeface.BOLD), start, end, flag)
        text = null
        hasForegroundColor = false
        fontSize = -1
        fontSizeIsDp = false
        isBold = false
    }
}
