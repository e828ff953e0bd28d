/*
 * Holds the view and a model created on attach; detachView ends the model's work through onDetach
 * and drops both references.
 */
package com.quarevel.yx.base

abstract class BasePresenter<M : IModel, V : IView> : IPresenter<V> {
    protected var mModel: M? = null
    protected var mView: V? = null

    open fun createModel(): M? = null

    override fun attachView(mView: V) {
        this.mView = mView
        mModel = createModel()
    }

    override fun detachView() {
        mModel?.onDetach()
        mModel = null
        mView = null
    }
}
