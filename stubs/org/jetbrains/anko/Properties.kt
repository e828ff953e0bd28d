/*
 * Stand-in for Anko's view property (org.jetbrains.anko.textColor): a small stand-in written from
 * this app's callers: TextView.textColor reads the current text colour and sets the text colour.
 */
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
