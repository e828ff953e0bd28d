/*
 * Defines the city-list contract: the Model fetches a CityListRes from a CityListRqs, and the View
 * receives it through setCityList.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.CityListRes
import com.quarevel.yx.mvp.model.bean.CityListRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface LbsContract {
    interface Model : IModel {
        fun getCityList(cityListRqs: CityListRqs): Observable<HttpResult<CityListRes>>
    }

    interface View : IView {
        fun setCityList(cityListRes: CityListRes)
    }

    interface Presenter : IPresenter<LbsContract.View> {
        /**
         * Takes the parent id as a String. The Model side wraps it in CityListRqs.
         */
        fun getCityList(parentId: String)
    }

}
