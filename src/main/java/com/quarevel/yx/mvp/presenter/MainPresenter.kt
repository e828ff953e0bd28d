/*
 * Builds and sends the main screen's requests (logout, user info, message list, client id update
 * and version check), then passes each reply's dat to the view. Each request nests a paramlist in
 * a dat, and the dat in an rqs. Every call except logout and getVersion attaches the stored token.
 * mModel and mView are nullable, so nothing is sent while no model is set.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.MainContract
import com.quarevel.yx.mvp.model.MainModel
import com.quarevel.yx.mvp.model.bean.EditClientIdDat
import com.quarevel.yx.mvp.model.bean.EditClientIdParamlist
import com.quarevel.yx.mvp.model.bean.EditClientIdRqs
import com.quarevel.yx.mvp.model.bean.NewsDat
import com.quarevel.yx.mvp.model.bean.NewsParamlist
import com.quarevel.yx.mvp.model.bean.NewsRqs
import com.quarevel.yx.mvp.model.bean.UserInfoDat
import com.quarevel.yx.mvp.model.bean.UserInfoParamlist
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.mvp.model.bean.VersionDat
import com.quarevel.yx.mvp.model.bean.VersionParamlist
import com.quarevel.yx.mvp.model.bean.VersionRqs
import com.quarevel.yx.utils.Preference

class MainPresenter : BasePresenter<MainContract.Model, MainContract.View>(), MainContract.Presenter {
    /**
     * Both properties are delegated to Preference under the keys "token" and "customer_id", so
     * each read inside a method goes through the delegate at the moment of the call.
     */
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")
    override fun logout() {
        mModel?.logout()?.request(mModel,mView){
            mView?.showLogoutSuccess(true)
        }
    }

    override fun getUserInfo() {
        val paramlist= UserInfoParamlist(customerId)
        val dat= UserInfoDat(paramlist)
        val rqs= UserInfoRqs(dat)
        rqs.tok= token
        // The onError lambda is empty, so the view receives no call when fetching user info fails.
        mModel?.getUserInfo(rqs)
                ?.request(mView, false, onSuccess = {
                    mView?.showUserInfo(it.dat)
                }, onError = {
                })
    }

    override fun requestNewsList(pageIndex: Int, messageId: String) {
        val paramlist=NewsParamlist()
        paramlist.customerId=customerId
        paramlist.lookStatus="1"
        paramlist.pushStatus="1"
        // The list filters on lookStatus and pushStatus "1" and passes pageIndex straight through;
        // the third argument is 1 here, where NewsPresenter passes 120.
        val dat=NewsDat("",pageIndex,1,paramlist)
        val rqs=NewsRqs(dat)
        rqs.tok=token
        mModel?.requestNewsList(rqs)?.request(mModel,mView,false){
            mView?.setNewsList(it.dat)
        }
    }

    override fun editClientId(clientId: String) {
        val paramlist=EditClientIdParamlist()
        paramlist.clientId=clientId
        paramlist.customerId=customerId
        val dat=EditClientIdDat(paramlist)
        val rqs=EditClientIdRqs(dat)
        rqs.tok=token
        // Both lambdas are empty, so the view learns nothing about the outcome of the client id
        // update.
        mModel?.editClientId(rqs)?.request(mView,false,{}){}
    }

    override fun getVersion(nowVersion: String) {
        val paramlist=VersionParamlist(nowVersion)
        val dat=VersionDat(paramlist)
        val rqs=VersionRqs(dat)
        // This request carries only nowVersion and no token.
        mModel?.getVersion(rqs)?.request(mModel,mView,false){
            mView?.setVersion(it.dat)
        }
    }

    override fun createModel(): MainContract.Model? {
        return MainModel()
    }
}
