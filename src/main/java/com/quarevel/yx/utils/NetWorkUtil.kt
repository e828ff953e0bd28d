/*
 * Checks connectivity through the application context's ConnectivityManager: first by the active
 * network's capabilities, then by the older NetworkInfo state.
 */
package com.quarevel.yx.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetWorkUtil {

    /**
     * Whether the device has an active network that can reach the internet.
     */
    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            if (capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) return true
        }
        // This is reached below M, or when the active network has no capabilities or lacks
        // INTERNET; no active network gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
