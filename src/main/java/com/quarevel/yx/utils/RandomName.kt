package com.quarevel.yx.utils

import java.nio.charset.Charset
import java.util.Random

object RandomName {

    private val random = Random()
    private val gb2312: Charset = Charset.forName("GB2312")

    /**
     * len random common Chinese characters (简体汉字), taken from the first level of GB2312
     * (the 3755 most used ones, rows 0xB0-0xD7).
     */
    fun getRandomJianHan(len: Int): String {
        val sb = StringBuilder()
        for (i in 0 until len) {
            val high = 0xB0 + random.nextInt(0xD7 - 0xB0 + 1)
            // Row 0xD7 ends at 0xF9; its last five cells are empty.
            val lastLow = if (high == 0xD7) 0xF9 else 0xFE
            val low = 0xA1 + random.nextInt(lastLow - 0xA1 + 1)
            sb.append(String(byteArrayOf(high.toByte(), low.toByte()), gb2312))
        }
        return sb.toString()
    }
}
