/*
 * Fetches one page of help entries of a given kind and passes the result list to the view through
 * setHelpList, using the model that createModel supplies.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.HelpContract
import com.quarevel.yx.mvp.model.HelpModel
import com.quarevel.yx.mvp.model.bean.HelpDat
import com.quarevel.yx.mvp.model.bean.HelpParamlist
import com.quarevel.yx.mvp.model.bean.HelpRqs
import com.quarevel.yx.utils.Preference

class HelpPresenter : BasePresenter<HelpContract.Model, HelpContract.View>(), HelpContract.Presenter {

    private var token: String by Preference("token", "")

    override fun createModel(): HelpContract.Model? {
        return HelpModel()
    }

    override fun requestHelpList(pageIndex: Int, kind: String) {
        val paramlist = HelpParamlist()
        paramlist.kind = kind
        // Entries are sorted by "seqIndex", and a page holds up to 100 of them. kind is copied
        // into paramlist as given.
        val dat = HelpDat("seqIndex", pageIndex, 100, paramlist)
        val rqs = HelpRqs(dat)
        mModel?.requestHelpList(rqs)?.request(mModel, mView, false){
            mView?.setHelpList(it.dat)
        }
    }

}
