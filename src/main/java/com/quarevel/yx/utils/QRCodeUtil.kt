/*
 * zxing encodes content into a BitMatrix of the requested size. Its cells are copied one by one
 * into an ARGB pixel array, which becomes the Bitmap.
 */
package com.quarevel.yx.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QRCodeUtil {

    /**
     * A black-on-white QR code of content, width x height pixels; null for empty content or
     * sizes, or when zxing cannot encode it.
     */
    fun generate_QRCode_Bitmap(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        return try {
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // Level H gives the most error correction, at the cost of a denser pattern for the
            // same content.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            // MARGIN counts the modules of white border zxing keeps around the code.
            hints[EncodeHintType.MARGIN] = 1
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // The index is row-major: for width 200, the cell x = 3, y = 2 lands at 2 *
                    // 200 + 3 = 403.
                    pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
