/*
 * Carries versionCode as a string, with kind defaulting to "1".
 */
package com.quarevel.yx.mvp.model.bean

class VersionParamlist(var versionCode:String) {
    var kind = "1"
}
