/*
 * Defines the address screen's MVP contract. Each Model call takes a request bean and returns an
 * Observable of HttpResult<AddrRes>. Presenter methods return Unit and take no request beans, so
 * outcomes reach the screen as address data through setAddr or as a yes/no flag through
 * setEditResult.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.EditAddrParamlist
import com.quarevel.yx.mvp.model.bean.EditAddrRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface AddrContract{
    interface Model : IModel {
        fun requestAddr(addrRqs: AddrRqs): Observable<HttpResult<AddrRes>>
        /**
         * editAddr, addAddr and setDefaultAddr all take the same EditAddrRqs and return the same
         * wrapper, so one bean shape feeds every write call.
         */
        fun editAddr(editAddrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>>
        fun addAddr(editAddrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>>
        fun setDefaultAddr(editAddrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>>
    }
    interface View : IView {
        fun setEditResult(isOk: Boolean)
        fun setAddr(addrRes: AddrRes)
    }

    interface Presenter : IPresenter<AddrContract.View> {
        fun requestAddr()
        fun editAddr(editAddrParamlist: EditAddrParamlist)
        fun setDefaultAddr(editAddrParamlist: EditAddrParamlist)
    }
}
