/*
 * Builds points-record queries for the current customer and passes the results to the view.
 * requestRecordList reads customer_id and token through Preference-backed properties, wraps a
 * paramlist in IntegralRecordDat and IntegralRecordRqs, and then chooses a model call. Type 0 goes
 * to the goods-record call, and every other type goes to the record-list call. Each path delivers
 * it.dat to its own view setter.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.IntegralRecordContract
import com.quarevel.yx.mvp.model.IntegralRecordModel
import com.quarevel.yx.mvp.model.bean.IntegralRecordDat
import com.quarevel.yx.mvp.model.bean.IntegralRecordParamlist
import com.quarevel.yx.mvp.model.bean.IntegralRecordRqs
import com.quarevel.yx.utils.Preference

class IntegralRecordPresenter : BasePresenter<IntegralRecordContract.Model, IntegralRecordContract.View>(), IntegralRecordContract.Presenter {
    /**
     * Backed by Preference under key customer_id, with "" as the default.
     */
    private var customer_id: String by Preference("customer_id", "")
    private var token: String by Preference("token", "")
    override fun createModel(): IntegralRecordContract.Model? {
        return IntegralRecordModel()
    }

    override fun requestRecordList(pageIndex: Int, type: Int) {
        val paramlist = IntegralRecordParamlist()
        paramlist.customerId = customer_id
        // Type 0 leaves changeType unset. Any other value, such as 2, is sent as changeType "2".
        if (type == 0) {
            //表示获取自己获得积分的商品
            val dat = IntegralRecordDat("", pageIndex, 1000, paramlist)
            val rqs = IntegralRecordRqs(dat)
            rqs.tok = token
            mModel?.requestGoodsRecord(rqs)?.request(mModel, mView, false) {
                mView?.setProducts(it.dat)
            }
        } else {
            paramlist.changeType = type.toString()
            val dat = IntegralRecordDat("", pageIndex, 1000, paramlist)
            val rqs = IntegralRecordRqs(dat)
            rqs.tok = token
            mModel?.requestRecordList(rqs)?.request(mModel, mView, false) {
                mView?.setRecordList(it.dat)
            }
        }
    }
}
