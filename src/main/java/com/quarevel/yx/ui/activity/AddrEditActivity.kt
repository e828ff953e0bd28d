/*
 * Edits a shipping address held in an optional AddrBody that initData reads from the launching
 * intent's "body" extra. initView fills the form from that body and routes three click targets
 * through one listener. The region is chosen in AddressPickTask, whose callback stores province,
 * city and district in provs, citys and countys. submitData checks the form, builds an
 * EditAddrParamlist and hands it to the presenter, whose answer reaches setEditResult, which
 * either closes the screen or asks the user to retry.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.view.View

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province

import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.AddrContract
import com.quarevel.yx.mvp.model.bean.AddrBody
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.EditAddrParamlist
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.presenter.AddrPresenter
import com.quarevel.yx.utils.AddressPickTask
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference

import kotlinx.android.synthetic.main.activity_addr_edit.*

import java.util.ArrayList

/**
 * 编辑地址页面
 */
class AddrEditActivity : BaseMvpActivity<AddrContract.View, AddrContract.Presenter>(), AddrContract.View {
    /**
     * Null when the intent carries no "body" extra; it then fills nothing, the picker opens on a
     * fixed region and the submitted params get no id.
     */
    var addrBody: AddrBody? = null
    /**
     * provs, citys and countys are what submitData sends, not the shown region text, so they must
     * be updated together with tv_adressthreemove.
     */
    var provs: String = ""
    var citys: String = ""
    var countys: String = ""
    var sdetail_address: String = ""
    private val datas: List<HomeProduct> = ArrayList()
    /**
     * Preference-backed delegates; of these three, only customerId is read, when building the
     * submit params.
     */
    private var username: String? by Preference("username", "")//把用户名进行偏好设置

    private var token: String? by Preference("token", "")

    private var customerId: String? by Preference("customer_id", "")

    override fun attachLayoutRes(): Int {
        return R.layout.activity_addr_edit
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun createPresenter(): AddrContract.Presenter {
        return AddrPresenter()
    }

    override fun setAddr(addrRes: AddrRes) {

    }

    /**
     * On success the screen closes; on failure the form stays filled so the user can resubmit
     * unchanged.
     */
    override fun setEditResult(isOk: Boolean) {
        if (isOk) {
            finish()
        } else {
            showDefaultMsg("数据提交失败，请重试")
        }

    }


    override fun tokenInvalid() {

    }

    /**
     * Created on first use and shared by showLoading and hideLoading, so dismiss acts on the same
     * dialog that was shown.
     */
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    /**
     * Must run before initView, which prefills the form only when addrBody is already set.
     */
    override fun initData() {
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                addrBody = bundle.getSerializable("body") as AddrBody?
            }
        }
    }

    override fun initView() {
        super.initView()
        if (addrBody != null) {

            et_adressshouhuo.setText(addrBody?.receiverName)
            et_addressphone.setText(addrBody?.receiverPhone)
            tv_adressthreemove.setText("${addrBody?.province}${addrBody?.city}${addrBody?.district}")
            et_detailaddress.setText(addrBody?.street)
            provs = addrBody?.province.toString()
            citys = addrBody?.city.toString()
            countys = addrBody?.district.toString()


        }
        tv_back.setOnClickListener(onClickListener)
        tv_adressthreemove.setOnClickListener(onClickListener)
        bt_adresssave.setOnClickListener(onClickListener)
    }

    override fun start() {
        mPresenter?.requestAddr()
    }

    /**
     * Dispatches on view id; a click from any other view does nothing.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_back -> this@AddrEditActivity.finish()
            R.id.tv_adressthreemove -> onAddressPicker(v)
            R.id.bt_adresssave ->this@AddrEditActivity.submitData()
        }
    }

    /**
     * Only citys is checked among the region parts, so an empty province or district passes. Any
     * empty check stops at the same message and sends nothing, e.g. a filled name and phone with
     * an empty street shows the error and makes no request.
     */
    private fun submitData() {

        val city = citys  //用户所属城市
        val len = city.length  //长度

        if (len == 0 || city == "") {
            showError("请填写完信息后保存")
        } else if (et_adressshouhuo.text.length == 0 || et_adressshouhuo.text.toString() == "") {
            showError("请填写完信息后保存")
        } else if (et_addressphone.text.length == 0 || et_addressphone.text.toString() == "") {
            showError("请填写完信息后保存")
        } else if (et_detailaddress.text.length == 0 || et_detailaddress.text.toString() == "") {
            showError("请填写完信息后保存")
        } else {
            val editAddrParamlist = EditAddrParamlist()
            //收货人
            val shouhuoren = et_adressshouhuo.text.toString()
            val phone = et_addressphone.text.toString()
            // The !! throws if the stored value is null; the delegate's default is an empty
            // string.
            editAddrParamlist.customerId = customerId!!
            editAddrParamlist.city = city
            editAddrParamlist.province = provs
            editAddrParamlist.district = countys
            editAddrParamlist.street = et_detailaddress.text.toString()
            editAddrParamlist.receiverName = shouhuoren
            editAddrParamlist.receiverPhone = phone
            // Only an address opened from a body gets its id sent, which ties the request to that
            // existing entry.
            if (addrBody != null) {
                editAddrParamlist.id =addrBody?.id.toString()
            }

            mPresenter?.editAddr(editAddrParamlist)
        }
    }

    /**
     * Both hide flags are false, so the picker shows province, city and county levels.
     */
    fun onAddressPicker(v: View) {
        val task = AddressPickTask(this)
        task.setHideProvince(false)
        task.setHideCounty(false)
        task.setCallback(object : AddressPickTask.Callback {
            override fun onAddressInitFailed() {
                showError("数据初始化失败")
            }


            override fun onAddressPicked(province: Province, city: City, county: County?) {

                // When the picker returns no county, the district is cleared.
                if (county == null) {
                    tv_adressthreemove.text = province.areaName + city.areaName
                    provs = province.areaName
                    citys = city.areaName
                    countys = ""

                } else {
                    provs = province.areaName
                    citys = city.areaName
                    countys = county.areaName
                    tv_adressthreemove.text = province.areaName + city.areaName + county.areaName

                }
            }

        })
        // The picker starts on the stored address when editing, otherwise on a fixed default
        // region.
        if (addrBody != null) {
            task.execute(addrBody?.province,
                    addrBody?.city,
                    addrBody?.district)
        } else {
            task.execute("北京", "北京", "东城区")
        }


    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
