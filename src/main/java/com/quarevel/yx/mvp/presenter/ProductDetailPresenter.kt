/*
 * Loads product data and handles points exchange and share images for one product, and passes each
 * result to the view. Every method builds a paramlist, wraps it in its request type, calls the
 * matching method on the model from createModel and hands the result to the request extension,
 * whose callback updates mView. The points and share calls carry the stored customer id and token,
 * read through Preference. The two product lookups send neither of these.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.ProductDetailContract
import com.quarevel.yx.mvp.model.ProductDetailModel
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.IntegralChangeDat
import com.quarevel.yx.mvp.model.bean.IntegralChangeParamlist
import com.quarevel.yx.mvp.model.bean.IntegralChangeRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.mvp.model.bean.ShareImgRqs
import com.quarevel.yx.mvp.model.bean.ShareImgeDat
import com.quarevel.yx.mvp.model.bean.ShareImgeParamlist
import com.quarevel.yx.utils.Preference

class ProductDetailPresenter: CommonPresenter<ProductDetailContract.Model,ProductDetailContract.View>(),ProductDetailContract.Presenter {

    private var customerId: String by Preference("customer_id", "")
    private var token :String by Preference("token","")

    override fun createModel(): ProductDetailContract.Model? {
        return ProductDetailModel()
    }

    override fun getProduct(id: String) {
        var paramlist = Paramlist()
        paramlist.id = id
        // Dat gets 1, 1 here but 1, 20 in getProductDetail, and the paramlist field differs too:
        // id here, productId there.
        var dat = Dat("",1,1,paramlist)
        var rqs = HomeProductRqs(dat)
        mModel?.requestProducts(rqs)?.request(mModel,mView,false) {
            mView?.setProducts(it.dat)
        }
    }

    override fun getProductDetail(productID: String) {
        var paramlist = Paramlist()
        // An empty productID leaves productId unset, so no empty value is sent.
        if(productID.isNotEmpty()){
            paramlist.productId = productID
        }
        var dat = Dat("",1,20,paramlist)
        var rqs = HomeProductRqs(dat)
        mModel?.getProductDetail(rqs)?.request(mModel,mView,false) {
            mView?.setProductDetail(it.dat)
        }
    }

    override fun integralChange(productUId: String) {
        var paramlist = IntegralChangeParamlist()
        paramlist.customerId = customerId
        paramlist.productUId = productUId
        var rqs = IntegralChangeRqs(IntegralChangeDat(paramlist))
        rqs.tok = token
        mModel?.integralChange(rqs)?.request(mModel,mView,false){
            // Only a ret equal to SUCCESS yields true, and every other value yields false.
            if(it.ret == SUCCESS){
                mView?.setIntegralChange(true)
            }else{
                mView?.setIntegralChange(false)
            }
        }
    }

    /**
     * Builds the same request as integralChange, but calls integralCheck and forwards the response
     * data instead of a success flag.
     */
    override fun integralCheck(productUId: String) {
        var paramlist = IntegralChangeParamlist()
        paramlist.customerId = customerId
        paramlist.productUId = productUId
        var rqs = IntegralChangeRqs(IntegralChangeDat(paramlist))
        rqs.tok = token
        mModel?.integralCheck(rqs)?.request(mModel,mView,false){
            mView?.setIntegralCheck(it.dat)
        }
    }

    override fun requestShareImg(productUId: String) {
        var paramlist = ShareImgeParamlist()
        paramlist.customerId = customerId
        paramlist.productUId = productUId
        var rqs = ShareImgRqs(ShareImgeDat(paramlist))
        rqs.tok = token
        mModel?.requestShareImg(rqs)?.request(mModel,mView,false) {
            mView?.setShareImg(it.dat)
        }
    }
}
