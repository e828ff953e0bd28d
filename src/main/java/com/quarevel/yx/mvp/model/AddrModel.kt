/*
 * Implements the address operations of AddrContract.Model by passing each request body straight to
 * the shared RetrofitHelper.service and returning that Observable unchanged. Subscribing,
 * threading and error handling are left to the caller.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.AddrContract
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.EditAddrRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class AddrModel : BaseModel(), AddrContract.Model {

    /**
     * This method, editAddr and setDefaultAddr all take the same EditAddrRqs type and return
     * HttpResult<AddrRes>. Only the service method called differs.
     */
    override fun addAddr(editAddrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>> =
        RetrofitHelper.service.addAddr(editAddrRqs)

    override fun editAddr(editAddrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>> =
        RetrofitHelper.service.editAddr(editAddrRqs)

    /**
     * The contract name is requestAddr, but the service endpoint called is requestAddrList.
     */
    override fun requestAddr(addrRqs: AddrRqs): Observable<HttpResult<AddrRes>> =
        RetrofitHelper.service.requestAddrList(addrRqs)

    override fun setDefaultAddr(editAddrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>> =
        RetrofitHelper.service.setDefaultAddr(editAddrRqs)
}
