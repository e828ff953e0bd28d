/*
 * Each open*Navi method builds one map app's driving-route URI as a string, adding the start only
 * when hasPoint allows it, and hands it to startMap, which ties the ACTION_VIEW intent to that
 * app's package. Install checks and label lookups fall back to App.context, so they work without a
 * caller context, but a null context means nothing is launched. Free-text names go through
 * Uri.encode, while coordinates are appended as plain Double text.
 */
package com.quarevel.yx.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.quarevel.yx.App

/**
 * The app version, and navigation handed over to the map apps (Gaode/Amap, Baidu, Tencent)
 * through their URI schemes. Coordinates are taken as GCJ-02, the system the Chinese map apps use.
 * A start point of 0.0/0.0 (no location known yet) is left out, so the map app starts from the
 * current position.
 */
object MapUtils {

    /**
     * Each package name is used twice: for the install checks and as the target package of the
     * launched intent.
     */
    const val PN_GAODE_MAP = "com.autonavi.minimap"
    const val PN_BAIDU_MAP = "com.baidu.BaiduMap"
    const val PN_TENCENT_MAP = "com.tencent.map"

    /**
     * The versionName of this app, e.g. "1.0.3"; "" when it cannot be read.
     */
    fun getAppVersion(context: Context): String = try {
        // versionName can be null in PackageInfo, so it falls back to the empty string.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    fun isGdMapInstalled(): Boolean = isInstalled(PN_GAODE_MAP)

    fun isBaiduMapInstalled(): Boolean = isInstalled(PN_BAIDU_MAP)

    fun isTencentMapInstalled(): Boolean = isInstalled(PN_TENCENT_MAP)

    /**
     * 高德地图驾车路线规划
     */
    fun openGaoDeNavi(
        context: Context?, slat: Double, slon: Double, sname: String,
        dlat: Double, dlon: Double, dname: String?
    ) {
        val builder = StringBuilder("amapuri://route/plan/?sourceApplication=")
            .append(Uri.encode(appName(context)))
        // Only an exact 0.0/0.0 pair drops the start, so slat = 0.0 with slon = 116.4 is still
        // sent.
        if (hasPoint(slat, slon)) {
            builder.append("&slat=").append(slat).append("&slon=").append(slon)
                .append("&sname=").append(Uri.encode(startName(sname)))
        }
        // A null dname is sent as the fixed default destination label.
        builder.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
            .append("&dname=").append(Uri.encode(dname ?: "终点"))
            .append("&dev=0&t=0")
        startMap(context, builder.toString(), PN_GAODE_MAP)
    }

    /**
     * 百度地图驾车路线规划
     */
    fun openBaiDuNavi(
        context: Context?, slat: Double, slon: Double, sname: String,
        dlat: Double, dlon: Double, dname: String?
    ) {
        val builder = StringBuilder("baidumap://map/direction?")
        if (hasPoint(slat, slon)) {
            // The origin is a single encoded parameter value, so the | and , inside it are
            // escaped; the trailing & joins it to destination.
            builder.append("origin=")
                .append(Uri.encode("name:" + startName(sname) + "|latlng:" + slat + "," + slon))
                .append("&")
        }
        // src carries the package name, not the app label that the other two apps receive.
        builder.append("destination=")
            .append(Uri.encode("name:" + (dname ?: "终点") + "|latlng:" + dlat + "," + dlon))
            .append("&coord_type=gcj02&mode=driving&src=")
            .append(Uri.encode(context?.packageName ?: App.context.packageName))
        startMap(context, builder.toString(), PN_BAIDU_MAP)
    }

    /**
     * 腾讯地图驾车路线规划
     */
    fun openTencentMap(
        context: Context?, slat: Double, slon: Double, sname: String,
        dlat: Double, dlon: Double, dname: String?
    ) {
        val builder = StringBuilder("qqmap://map/routeplan?type=drive")
        if (hasPoint(slat, slon)) {
            builder.append("&from=").append(Uri.encode(startName(sname)))
                .append("&fromcoord=").append(slat).append(",").append(slon)
        } else {
            // Tencent always gets a fromcoord; without a start it gets the CurrentLocation keyword
            // instead of leaving the parameter out.
            builder.append("&fromcoord=CurrentLocation")
        }
        builder.append("&to=").append(Uri.encode(dname ?: "终点"))
            .append("&tocoord=").append(dlat).append(",").append(dlon)
            .append("&referer=").append(Uri.encode(appName(context)))
        startMap(context, builder.toString(), PN_TENCENT_MAP)
    }

    private fun isInstalled(packageName: String): Boolean = try {
        App.context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun hasPoint(lat: Double, lon: Double) = !(lat == 0.0 && lon == 0.0)

    private fun startName(sname: String) = if (sname.isEmpty()) "我的位置" else sname

    /**
     * The label is resolved from the application info, so it is the app's displayed name.
     */
    private fun appName(context: Context?): String {
        val ctx = context ?: App.context
        return ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
    }

    private fun startMap(context: Context?, uri: String, packageName: String) {
        // The URI is built even for a null context, but it is dropped here without any feedback.
        if (context == null) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.setPackage(packageName)
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so application or service contexts get a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The map app went away between the install check and the tap: nothing to open.
        }
    }
}
