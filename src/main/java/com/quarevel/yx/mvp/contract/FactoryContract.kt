/*
 * Defines the factory screen's contract. The Model fetches factory categories and a page of
 * products. The View receives each through setCategory and setProducts.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.FactoryCategoryRes
import com.quarevel.yx.mvp.model.bean.FactoryCategotyRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface FactoryContract {
    interface Model : IModel {
        fun requestFactoryCategoty(factoryCategotyRqs: FactoryCategotyRqs): Observable<HttpResult<FactoryCategoryRes>>
        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>
    }

    interface View : IView {
        fun setCategory(factoryCategoryRes: FactoryCategoryRes)
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }

    interface Presenter : IPresenter<FactoryContract.View> {
        fun requestFactoryCategoty()
        /**
         * Takes the item id first and the page second. CategoryContract and FindContract put the
         * page first, so a call copied from those screens must swap the arguments. Both orders
         * compile only where the types differ.
         */
        fun requestProducts(itemId: String, pageIndex: Int)
    }
}
