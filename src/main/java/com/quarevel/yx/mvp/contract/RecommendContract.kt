/*
 * Backs a product list and product share images. The presenter passes a page and ordering, or a
 * product UId, and the Model takes a HomeProductRqs or ShareImgRqs and returns an Observable of
 * HttpResult.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.ShareImgRqs

import io.reactivex.Observable

interface RecommendContract {
    interface Model : IModel {
        fun requestShareImg(shareImgRqs: ShareImgRqs): Observable<HttpResult<String>>

        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>
    }

    interface Presenter : IPresenter<View> {
        fun requestShareImg(productUId:String)

        /**
         * Only page and orderby are taken here, without the platform and kind filters that
         * TbContract's requestProducts accepts.
         */
        fun requestProducts(page: Int,orderby:String)
    }

    interface View : IView {
        fun setShareImg(img: String)
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }
}
