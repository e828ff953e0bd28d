/*
 * Loads factory product pages and the product category list for a fixed platform id and hands each
 * result to the view. Both requests are built from a paramlist and an envelope. They are then sent
 * through the request extension with false as the third argument. Their data goes to setProducts
 * or setCategory without checking ret.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.FactoryContract
import com.quarevel.yx.mvp.model.FactoryModel
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.FactoryCategotyDat
import com.quarevel.yx.mvp.model.bean.FactoryCategotyParamlist
import com.quarevel.yx.mvp.model.bean.FactoryCategotyRqs
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.utils.Preference

class FactoryPresenter : BasePresenter<FactoryContract.Model, FactoryContract.View>(),
    FactoryContract.Presenter {

    private var token: String  by Preference("token", "")

    override fun createModel(): FactoryContract.Model? {
        return FactoryModel()
    }

    override fun requestProducts(itemId: String, pageIndex: Int) {
        val paramlist = Paramlist()
        paramlist.itemId = itemId
        paramlist.platformId = "gczx"
        // Page size is fixed at 20; pageIndex comes straight from the caller, so paging follows
        // the caller's own counter.
        val homeRqs = HomeProductRqs(Dat("", pageIndex,20, paramlist))
        mModel?.apply {
            // Passes false as the third request argument, unlike CommonPresenter, with the trailing
            // lambda as callBack.
            requestProducts(homeRqs)?.request(mModel, mView, false) {
                mView?.apply {
                    setProducts(it.dat)
                }
            }
        }
    }

    override fun requestFactoryCategoty() {
        val paramlist = FactoryCategotyParamlist()
        paramlist.platformId = "gczx"
        // apply sets orderby on the FactoryCategotyDat before it is wrapped, asking for categories
        // ordered by itemSeqIndex ascending.
        val factoryCategotyrqs = FactoryCategotyRqs(FactoryCategotyDat(paramlist).apply {
            orderby="itemSeqIndex asc"
        })
        mModel?.apply {
            requestFactoryCategoty(factoryCategotyrqs)?.request(mModel, mView, false) {
                mView?.apply {
                    setCategory(it.dat)
                }
            }
        }
    }
}
