/*
 * Defines the points-record contract. The Model has a record-list call and a goods-record call,
 * both built from IntegralRecordRqs. The View has matching callbacks: setRecordList and
 * setProducts.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.IntegralRecordRes
import com.quarevel.yx.mvp.model.bean.IntegralRecordRqs
import io.reactivex.Observable

interface IntegralRecordContract {
    interface Model : IModel {
        fun requestRecordList(integralRecordRqs: IntegralRecordRqs): Observable<HttpResult<IntegralRecordRes>>
        /**
         * Shares the record request type but returns the product-list body that setProducts
         * receives.
         */
        fun requestGoodsRecord(integralRecordRqs: IntegralRecordRqs): Observable<HttpResult<HomeProductResponseBody>>
    }

    interface View : IView {
        fun setRecordList(integralRecordRes: IntegralRecordRes)
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }

    interface Presenter : IPresenter<IntegralRecordContract.View> {
        /**
         * The page and type are both Ints, so the order matters. Passing the type first still
         * compiles.
         */
        fun requestRecordList(pageIndex:Int,type: Int)
    }

}
