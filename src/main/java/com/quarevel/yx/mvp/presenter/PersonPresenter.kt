/*
 * Fetches the user's profile and performs logout through the model from createModel, and reports
 * each result to the view. getUserInfo wraps the customer id in a UserInfoRqs and stamps the
 * stored token on it, while logout passes no request object or token.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.PersonContract
import com.quarevel.yx.mvp.model.PersonModel
import com.quarevel.yx.mvp.model.bean.UserInfoDat
import com.quarevel.yx.mvp.model.bean.UserInfoParamlist
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.utils.Preference

class PersonPresenter : BasePresenter<PersonContract.Model,PersonContract.View>(),PersonContract.Presenter{

    private var token : String by Preference("token","")

    override fun createModel(): PersonContract.Model? {
        return PersonModel()
    }

    override fun getUserInfo(customerId: String) {
        var params = UserInfoParamlist(customerId)
        var rqs = UserInfoRqs(UserInfoDat(params))
        rqs.tok = token
        // Uses the request overload that takes two lambdas; the second is empty, so nothing
        // reaches the view when that path runs.
        mModel?.getUserInfo(rqs)?.request(mView,false,{
            mView?.showUserInfo(it.dat)
        },{})
    }

    override fun logout() {
        mModel?.logout()?.request(mModel,mView){
            mView?.showLogoutSuccess(true)
        }
    }
}
