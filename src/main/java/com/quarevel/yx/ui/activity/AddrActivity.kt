/*
 * Shows a list of AddrBody rows, lets the user mark one as default, and opens AddrEditActivity to
 * add or edit a row. The presenter's requestAddr result arrives in setAddr, which fills the
 * adapter and stores the current default row in selectedIndex_old. Tapping a row's chooser stores
 * selectedIndex and asks the presenter to set that default, and setEditResult moves the "1" flag
 * once the change succeeds. Opening the editor sets isNeedRefresh so that onResume reloads the
 * list when the user comes back.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.AddrAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.AddrContract
import com.quarevel.yx.mvp.model.bean.AddrBody
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.EditAddrParamlist
import com.quarevel.yx.mvp.presenter.AddrPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.RecyclerViewItemDecoration
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_addr.*

class AddrActivity : BaseMvpActivity<AddrContract.View, AddrContract.Presenter>(), AddrContract.View {
    override fun tokenInvalid() {
    }

    // The adapter is built from datas, and the click handlers look up datas by adapter position,
    // so both are expected to hold the same rows in the same order.
    private val addrAdapter: AddrAdapter by lazy {
        AddrAdapter(this, datas)
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val recyclerViewItemDecoration: RecyclerViewItemDecoration? by lazy {
        RecyclerViewItemDecoration(this, 0, 20, ContextCompat.getColor(this, R.color.Grey300))
    }

    // These delegates read from and write to stored preferences; customerId is sent with every
    // default change.
    private var username by Preference("username", "")
    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this,"")
    }

    private val datas: MutableList<AddrBody> = ArrayList()

    private val onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        when (view.id) {
            R.id.ll_chose -> {
                // Defer the change while the list is still laying out
                if (recyclerView.isComputingLayout) {
                    recyclerView.post {
                        checkBoxChange(position)
                    }
                } else {
                    checkBoxChange(position)
                }
            }

        }
    }

    // A tap on the row that is already default does nothing. Otherwise only the wanted index is
    // stored here, and the flags change in setEditResult. Example: with row 2 as default, tapping
    // row 0 sets selectedIndex to 0 and sends the request.
    private fun checkBoxChange(position: Int) {
        if (position == selectedIndex_old) {
            return
        }
        selectedIndex = position
        val editAddrParamlist = EditAddrParamlist()
        editAddrParamlist.customerId = customerId
        editAddrParamlist.id = datas[position].id.toString()
        mPresenter?.setDefaultAddr(editAddrParamlist)
    }

    // selectedIndex is the row requested as the new default. selectedIndex_old is the row
    // currently shown as default, or -1 when there is none.
    var selectedIndex = -1
    var selectedIndex_old = -1
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.add_adress -> {
                val intent = Intent(this@AddrActivity, AddrEditActivity::class.java)
                startActivity(intent)
                // Marks that the list must be reloaded when this screen resumes after the editor
                // closes.
                isNeedRefresh = true
            }
            R.id.tv_back ->
                finish()
        }
    }
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        Logger.d("onItemClickListener position is $position")
        val intent = Intent(this@AddrActivity, AddrEditActivity::class.java)
        intent.putExtra("body", datas[position])
        startActivity(intent)
        isNeedRefresh = true
    }
    var isNeedRefresh = false
    override fun setAddr(addrRes: AddrRes) {
        val rows = addrRes.rows
        addrAdapter.replaceData(rows)
        // This is reset before scanning so that a list with no default row leaves it at -1. If
        // several rows carry "1", the last one wins.
        selectedIndex_old = -1
        for (index in 0 until rows.size) {
            if (rows[index].isDefault == "1") {
                selectedIndex_old = index
            }
        }
        // The empty or content state follows the adapter's data after replaceData.
        if (addrAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }

    }

    // On failure nothing is changed, and the previous default stays marked. Continuing the
    // example, success sets row 2 to "0" and row 0 to "1", and selectedIndex_old becomes 0.
    override fun setEditResult(isOk: Boolean) {
        if (isOk) {
            if (selectedIndex_old != -1) {
                datas[selectedIndex_old].isDefault = "0"
            }
            datas[selectedIndex].isDefault = "1"
            selectedIndex_old = selectedIndex
            // A full refresh redraws both the old and the new default rows.
            addrAdapter.notifyDataSetChanged()
        }
    }

    override fun createPresenter(): AddrContract.Presenter {
        return AddrPresenter()
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }


    override fun start() {
        // This is the first load of the list; later reloads come only from onResume.
        mPresenter?.requestAddr()

    }

    override fun initView() {
        super.initView()
        mLayoutStatusView = multiple_status_view
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = addrAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerViewItemDecoration?.let {
            recyclerView.addItemDecoration(recyclerViewItemDecoration!!)
        }
        addrAdapter.bindToRecyclerView(recyclerView)
        addrAdapter.onItemClickListener = onItemClickListener
        addrAdapter.onItemChildClickListener = onItemChildClickListener
        add_adress.setOnClickListener(onClickListener)
        tv_back.setOnClickListener(onClickListener)
    }

    override fun onResume()   {
        super.onResume()
        // The flag is cleared before the request so that later resumes without a visit to the
        // editor don't reload the list.
        if (isNeedRefresh) {
            isNeedRefresh = false
            mPresenter?.requestAddr()

        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_addr
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun initData() {
    }
}
