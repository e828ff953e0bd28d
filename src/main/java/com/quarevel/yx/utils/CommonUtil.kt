package com.quarevel.yx.utils

import android.content.Context
import android.content.pm.PackageManager
import com.quarevel.yx.http.RetrofitHelper
import java.security.MessageDigest

object CommonUtil {

    /** Lower-case hex MD5 of s (passwords and signatures are sent this way). */
    fun encodeMD5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /** An absolute image URL: relative paths are resolved against the server_url setting. */
    fun getImageUrl(path: String): String =
        if (path.startsWith("http://") || path.startsWith("https://")) path
        else RetrofitHelper.baseUrl + path.trimStart('/')

    fun checkApkExist(context: Context, pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun startLaunchAPK(context: Context, pkg: String) {
        context.packageManager.getLaunchIntentForPackage(pkg)?.let { context.startActivity(it) }
    }
}
