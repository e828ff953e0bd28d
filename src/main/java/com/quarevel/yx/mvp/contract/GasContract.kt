/*
 * Defines the gas screen's contract. requestGasToken takes no arguments, the Model call takes an
 * AddrRqs and yields an HttpResult<String>, and the View receives that String through setGasToken.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface GasContract {
    interface Model : IModel {
        fun requestGasToken(rqs: AddrRqs): Observable<HttpResult<String>>
    }

    interface View : IView {
        fun setGasToken(res: String)
    }

    interface Presenter : IPresenter<GasContract.View> {
        fun requestGasToken()
    }

}
