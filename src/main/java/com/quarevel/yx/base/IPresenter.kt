/*
 * Binds a presenter to its view; detachView releases it when the screen goes.
 */
package com.quarevel.yx.base

interface IPresenter<in V : IView> {
    fun attachView(mView: V)
    fun detachView()
}
