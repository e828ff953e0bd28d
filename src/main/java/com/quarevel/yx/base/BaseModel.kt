/*
 * Collects the subscriptions that requests start; onDetach clears them, disposing any still
 * running, when BasePresenter.detachView runs.
 */
package com.quarevel.yx.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseModel : IModel {
    private val disposables = CompositeDisposable()

    override fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    override fun onDetach() {
        disposables.clear()
    }
}
