/*
 * Shows the message center as a list. initView resets the stored message-count time, sets the
 * toolbar and binds MsgListAdapter, backed by datas, to the RecyclerView. start asks the presenter
 * for page 1, and setNewsList fills the adapter and switches the status view between empty and
 * content. Tapping a row opens ContentActivity and, for unread rows, marks lookStatus 2 locally
 * and asks the presenter to change the status. onResume redraws the list so those marks show when
 * the user returns.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.MsgListAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.NewsContract
import com.quarevel.yx.mvp.model.bean.HelpBean
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.presenter.NewsPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.RecyclerViewItemDecoration
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_msg.*

class MsgListActivity: BaseMvpActivity<NewsContract.View, NewsContract.Presenter>(), NewsContract.View {
    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }
    override fun enableNetworkTip(): Boolean = true

    // Backing list handed to the adapter.
    private val datas = mutableListOf<HelpBean>()
    // Only true is assigned in this class, so each response replaces the adapter data.
    private var isRefresh = true
    private val msgListAdapter by lazy {
        MsgListAdapter(this, datas)
    }
    
    override fun setAticleDetail(helpResponseBody: HelpResponseBody) {
    }

    override fun setNewsList(helpResponseBody: HelpResponseBody) {
        val list = helpResponseBody.rows
        if (isRefresh) {
            msgListAdapter.replaceData(list)
        } else {
            msgListAdapter.addData(list)
        }

        // Emptiness is judged on the adapter's data after the replace or append, not on the
        // response alone.
        if (msgListAdapter.data.isNullOrEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    override fun createPresenter(): NewsContract.Presenter = NewsPresenter()
    override fun attachLayoutRes(): Int = R.layout.activity_msg
    override fun initData() {
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val recyclerViewItemDecoration by lazy {
        RecyclerViewItemDecoration(this, LinearLayoutManager.HORIZONTAL,
                20, ContextCompat.getColor(this, R.color.Grey300))
    }

    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }


    override fun initView() {
        super.initView()
        // Reset the stored message-count update time
        var lastTime: Long by Preference("msg_count_update_time", 0L)
        lastTime = 0L
        // setNewsList uses this to switch between the empty and content views. Its safe calls do
        // nothing while the view is null.
        mLayoutStatusView = multiple_status_view
        //toolbar
        toolbar.setTitle("消息中心")
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //recyclerView
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = msgListAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerViewItemDecoration?.let { recyclerView.addItemDecoration(it) }

        //BindToRecyclerView
        msgListAdapter.bindToRecyclerView(recyclerView)

        msgListAdapter.onItemClickListener = onItemClickListener
    }

    override fun start() {
        // Requests page 1 with an empty second argument.
        mPresenter?.requestNewsList(1, "")
    }
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener{
        adapter, view, position ->
        Logger.d("onItemClickListener position is $position")
        val intent = Intent(this, ContentActivity::class.java)
        intent.putExtra(" aticle_id", msgListAdapter.getItem(position)?.dataId)
        intent.putExtra(" messageId", msgListAdapter.getItem(position)?.messageId)
        startActivity(intent)

        // Only rows whose status is not already 2 trigger changeStatus, so tapping the same row
        // again sends no second request. The local item is set to 2 right away, without waiting
        // for a reply.
        if(msgListAdapter.getItem(position)?.lookStatus != 2){
            msgListAdapter.getItem(position)?.lookStatus = 2
            msgListAdapter.getItem(position)?.messageId?.let { mPresenter?.changeStatus(it) }
        }

    }
    // Redraws the rows so statuses changed on tap show after returning from ContentActivity.
    override fun onResume() {
        super.onResume()
        if(msgListAdapter != null){
            msgListAdapter.notifyDataSetChanged()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun tokenInvalid() {}

}
