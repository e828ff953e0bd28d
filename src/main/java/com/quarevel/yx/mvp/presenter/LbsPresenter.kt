/*
 * Loads a city list and hands it to the view. getCityList fills a CityListParamlist, wraps it in
 * CityListDat and CityListRqs, and sends it through the model. It then delivers it.dat to
 * setCityList.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.LbsContract
import com.quarevel.yx.mvp.model.LbsModel
import com.quarevel.yx.mvp.model.bean.CityListDat
import com.quarevel.yx.mvp.model.bean.CityListParamlist
import com.quarevel.yx.mvp.model.bean.CityListRqs
import com.quarevel.yx.utils.Preference

class LbsPresenter : BasePresenter<LbsContract.Model, LbsContract.View>(), LbsContract.Presenter {
    private var token: String by Preference("token", "")
    override fun createModel(): LbsContract.Model? {
        return LbsModel()
    }

    override fun getCityList(parentId: String) {
        val cityListParamlist = CityListParamlist()
        // An empty parentId requests kind "2" with no parentId. Any other value clears kind and
        // filters by that parentId instead.
        if (parentId.isEmpty()) {
            cityListParamlist.kind = "2"
        } else {
            cityListParamlist.kind = ""
            cityListParamlist.parentId = parentId
        }
        val cityListDat = CityListDat(cityListParamlist)
        val rqs = CityListRqs(cityListDat)
        // If mModel is null the chain stops, no request is sent and the view is not updated.
        mModel?.getCityList(rqs)?.request(mModel, mView, false) {
            mView?.setCityList(it.dat)
        }
    }
}
