/*
 * Loads the category list and a page of products for a chosen item, each through the model's
 * request extension. Both send the returned data straight to the view.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.CategoryContract
import com.quarevel.yx.mvp.model.CategoryModel
import com.quarevel.yx.mvp.model.bean.CategoryDat
import com.quarevel.yx.mvp.model.bean.CategoryParamlist
import com.quarevel.yx.mvp.model.bean.CategoryRqs
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.utils.Preference

class CategoryPresenter : BasePresenter<CategoryContract.Model, CategoryContract.View>(), CategoryContract.Presenter {

    private var token: String by Preference("token", "")
    override fun createModel(): CategoryContract.Model? {
        return CategoryModel()
    }

    /**
     * 获取分类
     */
    override fun getCategory() {
        val paramlist = CategoryParamlist()
        val dat = CategoryDat(paramlist)
        // The server is asked to order categories by itemSeqIndex ascending, while the paramlist
        // is left as constructed.
        dat.orderby = "itemSeqIndex asc"
        val rqs = CategoryRqs(dat)
        rqs.tok = token
        // This uses the named-argument form of request with no dialog, and the trailing lambda is
        // empty, so that path does nothing here.
        mModel?.requestCategory(rqs)
                ?.request(mView, isShowDialog = false, onSuccess = {
                    mView?.categorySuccess(it.dat)
                }) {}
    }

    override fun requestProducts(pageIndex: Int, mateId: String) {
        val paramlist = Paramlist()
        // The caller's mateId is sent as the paramlist itemId.
        paramlist.itemId = mateId
        // The caller's pageIndex goes in the second slot with a fixed 20 beside it, and unlike
        // getCategory this request carries no token.
        val dat = Dat("", pageIndex, 20, paramlist)
        val homeProductRqs = HomeProductRqs(dat)
        mModel?.requestProducts(homeProductRqs)?.request(
                mModel,
                mView,
                false
        ) {
            mView?.setProducts(it.dat)
        }

    }
}
