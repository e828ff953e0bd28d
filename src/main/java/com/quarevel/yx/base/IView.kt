/*
 * What presenters may ask of a screen: loading, messages, token expiry.
 */
package com.quarevel.yx.base

interface IView {
    fun showLoading()
    fun hideLoading()
    fun showError(errorMsg: String)
    fun showDefaultMsg(msg: String)
    fun showMsg(msg: String)
    fun tokenInvalid()
}
