/*
 * saveToSystemGallery chooses the MediaStore path or the direct-file path by SDK level. It counts
 * any exception from either as failure and always ends with a toast. Both paths write the bitmap
 * as PNG at quality 100 under a timestamped name, and each returns false instead of throwing where
 * it can detect a failure.
 */
package com.quarevel.yx.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream

object SaveImg {

    /**
     * Saves bmp as a PNG into the gallery, in the folder dir (e.g. "/yxs") of the shared Pictures
     * directory, and tells the user whether it worked. From Android 10 on the image goes in through
     * MediaStore; before that the file is written directly and handed to the media scanner.
     */
    fun saveToSystemGallery(context: Context, bmp: Bitmap, dir: String) {
        // Leading and trailing slashes are removed, so "/yxs/" becomes "yxs"; an empty result
        // stores the image directly in Pictures.
        val folder = dir.trim('/')
        val fileName = "yx_" + System.currentTimeMillis() + ".png"
        val saved = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveThroughMediaStore(context, bmp, folder, fileName)
            } else {
                saveAsFile(context, bmp, folder, fileName)
            }
        } catch (e: Exception) {
            false
        }
        Toast.makeText(context, if (saved) "图片已保存到相册" else "图片保存失败", Toast.LENGTH_SHORT).show()
    }

    private fun saveThroughMediaStore(context: Context, bmp: Bitmap, folder: String, fileName: String): Boolean {
        val resolver = context.contentResolver
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(
            MediaStore.Images.Media.RELATIVE_PATH,
            if (folder.isEmpty()) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_PICTURES + "/" + folder
        )
        // While IS_PENDING is 1 the new entry is hidden from other apps; it is cleared below only
        // after the bytes are written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val written = try {
            // A null stream and a failed compress both count as not written.
            resolver.openOutputStream(uri)?.use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
        } catch (e: Exception) {
            false
        }
        if (!written) {
            // This removes the empty or partial entry so no broken image stays in the gallery.
            resolver.delete(uri, null, null)
            return false
        }
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        return true
    }

    @Suppress("DEPRECATION")
    private fun saveAsFile(context: Context, bmp: Bitmap, folder: String, fileName: String): Boolean {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val appDir = if (folder.isEmpty()) pictures else File(pictures, folder)
        // The save fails when the folder is missing and cannot be created.
        if (!appDir.exists() && !appDir.mkdirs()) return false
        val file = File(appDir, fileName)
        // use closes the stream even when compress throws; that exception reaches the catch in
        // saveToSystemGallery.
        val written = FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (!written) return false
        // 通知图库扫描新文件
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(file.absolutePath), arrayOf("image/png"), null)
        return true
    }
}
