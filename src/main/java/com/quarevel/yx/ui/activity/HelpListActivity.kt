/*
 * Fetches a list of help entries through the presenter, shows them in a scrolling list, and opens
 * a detail screen for the entry that is tapped. start asks the presenter for the first page, and
 * the presenter answers through setHelpList. setHelpList fills the adapter and switches the status
 * view between its empty and content states. It relies on initView having bound the adapter and
 * assigned mLayoutStatusView. showLoading and hideLoading drive one shared wait dialog.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HelpListAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.HelpContract
import com.quarevel.yx.mvp.model.bean.HelpBean
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.presenter.HelpPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.widget.RecyclerViewItemDecoration
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_help.*
import java.io.Serializable

class HelpListActivity : BaseMvpActivity<HelpContract.View, HelpContract.Presenter>(), HelpContract.View {


    /**
     * This list is handed to the adapter when the adapter is first used, so the adapter's rows
     * start from it.
     */
    private val datas = mutableListOf<HelpBean>()
    /**
     * Chooses between replacing the rows and appending to them in setHelpList. It starts true, so
     * the first result replaces the rows.
     */
    private var isRefresh = true

    private val helpListAdapter: HelpListAdapter by lazy {
        HelpListAdapter(
            this@HelpListActivity,
            datas
        )
    }
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }
    private val recyclerViewItemDecoration: RecyclerViewItemDecoration by lazy {
        RecyclerViewItemDecoration(
            this, 0,
            20, ContextCompat.getColor(this, R.color.Grey300)
        )
    }
    /**
     * Built on the first showLoading or hideLoading call, with an empty message, and reused after
     * that.
     */
    private val mDialog: ProgressDialog by lazy { DialogUtil.getWaitDialog(this, "") }

    override fun createPresenter(): HelpContract.Presenter = HelpPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_help

    override fun enableNetworkTip(): Boolean = true

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun tokenInvalid() {

    }


    /**
     * With isRefresh true and a page of 3 rows, the adapter holds exactly those 3. With it false,
     * they are added after the existing rows. Emptiness is checked on the adapter's data after the
     * update, so an empty page appended to a filled list still shows the content.
     */
    override fun setHelpList(helpResponseBody: HelpResponseBody) {
        if (isRefresh) {
            helpListAdapter.replaceData(helpResponseBody.rows)
        } else {
            helpListAdapter.addData(helpResponseBody.rows)
        }
        if (helpListAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }


    override fun initView() {
        super.initView()
        mLayoutStatusView = multiple_status_view
        toolbar.title = "新手指引"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = helpListAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(recyclerViewItemDecoration)
        helpListAdapter.bindToRecyclerView(recyclerView)
        helpListAdapter.onItemClickListener = onItemClickListener
    }

    override fun initData() {
    }

    override fun start() {
        mPresenter?.requestHelpList(1, "1")
    }

    /**
     * Property initializers run during construction, so this listener already exists when initView
     * assigns it to the adapter.
     */
    private val onItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            Logger.d("onItemClickListener position is $position")
            val intent = Intent(this@HelpListActivity, ContentActivity::class.java)
            // The tapped item goes into the extra as Serializable, so HelpBean must implement it.
            // A null item puts a null extra.
            intent.putExtra("content", helpListAdapter.getItem(position) as Serializable?)
            intent.putExtra("title", helpListAdapter.getItem(position)?.title)
            intent.putExtra("id", "")
            startActivity(intent)
        }

    override fun onDestroy() {
        super.onDestroy()
    }
}
