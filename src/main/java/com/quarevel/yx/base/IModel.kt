/*
 * The model side of a screen: keeps request subscriptions until detach.
 */
package com.quarevel.yx.base

import io.reactivex.disposables.Disposable

interface IModel {
    fun addDisposable(disposable: Disposable?)
    fun onDetach()
}
