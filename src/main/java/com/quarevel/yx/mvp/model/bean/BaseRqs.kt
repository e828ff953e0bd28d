/*
 * Open base for request bodies such as BannerRqs, where every field is a mutable string with a
 * default.
 */
package com.quarevel.yx.mvp.model.bean

open class BaseRqs (
    var cmd: String = "",
    var src: String = "3",
    var tok: String = "",
    var ver: String = "1"
) {
    /**
     * Declared in the body, so a caller can only change it after construction.
     */
    var platform: String="1"
}
