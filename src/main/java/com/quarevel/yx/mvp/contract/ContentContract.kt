/*
 * Declares an empty MVP contract: Model, View and Presenter add nothing to IModel, IView and
 * IPresenter.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView

interface ContentContract{
    interface Model : IModel
    interface View : IView
    interface Presenter : IPresenter<ContentContract.View>
}
