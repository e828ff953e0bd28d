package com.quarevel.yx.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Images for sharing: downloads into the gallery folder Pictures/yxs, and the thumbnail bytes of
 * a WeChat message.
 */
object ShareImg {

    const val MSG_SAVED = 2
    private const val FOLDER = "yxs"

    /**
     * The file of the latest saveImageToSdCard, null when it failed.
     */
    @Volatile
    var file: File? = null

    /**
     * Downloads url on a worker thread into a new file, sets [file] to it (null on failure) and
     * then sends what = 2 to handler, whether the download worked or not.
     */
    fun saveImageToSdCard(context: Context, url: String, handler: Handler) {
        val appContext = context.applicationContext
        Thread {
            file = try {
                download(appContext, url)
            } catch (e: Exception) {
                null
            }
            handler.sendEmptyMessage(MSG_SAVED)
        }.start()
    }

    /**
     * The bitmap as JPEG bytes, lowered in quality until it fits WeChat's 32 KB thumbnail limit.
     * With needRecycle the bitmap is recycled afterwards.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        var quality = 90
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output)
        while (output.size() > 32 * 1024 && quality > 10) {
            quality -= 10
            output.reset()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output)
        }
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }

    private fun download(context: Context, url: String): File? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 20_000
            connection.instanceFollowRedirects = true
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
            val mime = connection.contentType?.substringBefore(';')?.trim() ?: "image/jpeg"
            val fileName = "yx_" + System.currentTimeMillis() + if (mime == "image/png") ".png" else ".jpg"

            val publicDir = File(publicPictures(), FOLDER)
            val inPublic = (publicDir.exists() || publicDir.mkdirs()) && publicDir.canWrite()
            val dir = if (inPublic) publicDir else File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), FOLDER)
            if (!dir.exists() && !dir.mkdirs()) return null
            val target = File(dir, fileName)
            connection.inputStream.use { input ->
                FileOutputStream(target).use { input.copyTo(it) }
            }
            if (target.length() == 0L) {
                target.delete()
                return null
            }
            if (inPublic) {
                MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mime), null)
            } else {
                copyIntoMediaStore(context, target, mime)
            }
            return target
        } finally {
            connection.disconnect()
        }
    }

    @Suppress("DEPRECATION")
    private fun publicPictures(): File =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

    /**
     * Where the shared Pictures folder cannot be written directly (Android 10), a copy goes
     * into the gallery through MediaStore.
     */
    private fun copyIntoMediaStore(context: Context, source: File, mime: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        try {
            val resolver = context.contentResolver
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, source.name)
            values.put(MediaStore.Images.Media.MIME_TYPE, mime)
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + FOLDER)
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
            resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
        } catch (e: Exception) {
            // The file itself is there; only the gallery entry is missing.
        }
    }
}
