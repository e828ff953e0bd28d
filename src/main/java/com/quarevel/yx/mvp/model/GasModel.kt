/*
 * Requests a gas token for GasContract.Model. It sends an AddrRqs, the same type AddrModel uses
 * for address lists, and gets back a bare String payload.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.GasContract
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class GasModel : BaseModel(), GasContract.Model {
    override fun requestGasToken(addrRqs: AddrRqs): Observable<HttpResult<String>> =
        RetrofitHelper.service.getGasToken(addrRqs)

}
