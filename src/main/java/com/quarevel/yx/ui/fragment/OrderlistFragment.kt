/*
 * Shows a paged list of orders for the id passed in the fragment arguments, with data loaded
 * through an MVP presenter. initView wires the RecyclerView, adapter and listeners, and lazyLoad
 * sends the first request. The presenter answers through setOrders, hideLoading and showError. The
 * shared fields isRefresh, pageindex and pages decide whether a result replaces or extends the
 * list and whether paging ends. Row buttons open the detail or pay screens, or ask the presenter
 * to cancel or confirm an order; changePosition lets the matching callback update that row.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.OrderlistAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.OrderContract
import com.quarevel.yx.mvp.model.bean.OrderBody
import com.quarevel.yx.mvp.model.bean.OrderDetailRes
import com.quarevel.yx.mvp.model.bean.OrderListRes
import com.quarevel.yx.mvp.presenter.OrderPresenter
import com.quarevel.yx.ui.activity.OrderDetailActivity
import com.quarevel.yx.ui.activity.SubmitPayActivity
import com.quarevel.yx.widget.SpaceItemDecoration

import kotlinx.android.synthetic.main.fragment_factory.*

class OrderlistFragment : BaseMvpFragment<OrderContract.View, OrderContract.Presenter>(),
    OrderContract.View {


    companion object {

        /**
         * The id is stored under "cid", which initView reads back, so create the fragment through
         * this method for the id to arrive.
         */
        fun getInstance(itemId: String): OrderlistFragment {
            val fragment = OrderlistFragment()

            val bundle = Bundle()
            bundle.putString("cid", itemId)
            fragment.arguments = bundle

            return fragment
        }
    }


    // This is the adapter position of the row whose cancel or confirm request is pending; -1 means
    // none, and then the callbacks leave the list unchanged.
    private var changePosition = -1

    private var itemId = ""
    // The adapter is built on this list, and the item click listener checks positions against its
    // size.
    private val datas = mutableListOf<OrderBody>()

    private val recyclerViewItemDecoration by lazy { activity?.let { SpaceItemDecoration(it) } }
    private val orderlistAdapter by lazy { OrderlistAdapter(activity, datas) }
    private val linearLayoutManager by lazy { LinearLayoutManager(activity) }

    override fun attachLayoutRes() = R.layout.fragment_factory

    // When true, the next result replaces the list; when false, it is appended.
    private var isRefresh = true
    // Pages are counted from 1, and the load-more listener stops once pageindex reaches pages.
    private var pageindex = 1
    private var pages: Int = 0


    override fun createPresenter(): OrderContract.Presenter = OrderPresenter()

    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView = multiple_status_view
        // A missing argument becomes an empty string rather than null.
        itemId = arguments?.getString("cid").orEmpty()
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = orderlistAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The decoration is null if no activity existed at lazy creation, and then none is added.
        recyclerViewItemDecoration?.let { recyclerView.addItemDecoration(it) }
        orderlistAdapter.setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView)
        orderlistAdapter.setOnItemClickListener(onItemClickListener)
        orderlistAdapter.setOnItemChildClickListener(onItemChildClickListener)
    }

    override fun lazyLoad() {
        mLayoutStatusView?.showLoading()
        getProducts()
    }


    override fun showLoading() {

    }

    override fun tokenInvalid() {

    }


    // On success only the remembered row changes: its status becomes 9 and the list redraws.
    override fun cancelOrder(status: Boolean) {
        if (status) {
            showMsg("取消成功")
            if (changePosition != -1) {
                orderlistAdapter.getItem(changePosition)?.status= 9
                orderlistAdapter.notifyDataSetChanged()
            }
        } else {
            showMsg("取消失败，请重试")
        }
    }

    override fun setComfirmResult(status: Boolean) {
        if (status) {
            showMsg("确认成功")
            if (changePosition != -1) {
                // The status is set before the row is removed, so any other reference to the same
                // object sees status 4.
                orderlistAdapter.getItem(changePosition)?.status= 4
                orderlistAdapter.data.removeAt(changePosition) //直接移除
                orderlistAdapter.notifyDataSetChanged()
            }
        } else {
            showMsg("确认失败，请重试")
        }
    }

    override fun setOrders(orderListRes: OrderListRes) {

        val body: List<OrderBody> = orderListRes.rows
        if (isRefresh) {
            orderlistAdapter.replaceData(body)
        } else {
            orderlistAdapter.addData(body)
        }
        // For example, with pageindex 1 and pages 1 the list ends here; isRefresh is passed so the
        // end state differs after a refresh from after an appended page.
        if (pageindex >= pages) {
            orderlistAdapter.loadMoreEnd(isRefresh)
        } else {
            orderlistAdapter.loadMoreComplete()
        }
        // This checks the adapter's whole data after replacing or adding, so an empty appended
        // page on a filled list still shows content.
        if (orderlistAdapter.data.isNullOrEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }

    }

    override fun setOrderDetail(orderDetailRes: OrderDetailRes) {

    }


    // This turns load-more back on after the refresh listener disabled it.
    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
        if (isRefresh) {
            orderlistAdapter.setEnableLoadMore(true)
        }
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        if (isRefresh) mLayoutStatusView?.showError()

        if (isRefresh) {
            orderlistAdapter.setEnableLoadMore(true)
        } else {
            // A failed next page undoes the increment, so a retry asks for the same page.
            pageindex--
            orderlistAdapter.loadMoreFail()
        }
    }

    fun getProducts() {
        mPresenter?.requestOrders(itemId)
    }

    private val onRefreshListener =
        SwipeRefreshLayout.OnRefreshListener {
            isRefresh = true
            // With both set to 1, the load-more listener returns early until pages is raised above
            // pageindex.
            pageindex = 1
            pages = 1
            orderlistAdapter.setEnableLoadMore(false) //防止下拉刷新的时候触发加载更多
            getProducts()
        }

    private val onRequestLoadMoreListener =
        BaseQuickAdapter.RequestLoadMoreListener {
            if (pageindex >= pages)
                return@RequestLoadMoreListener
            isRefresh = false
            // The refresh spinner is stopped so it doesn't show alongside the load-more footer.
            swipeRefreshLayout.isRefreshing = false
            pageindex++
            getProducts()
        }


    private val onItemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_det -> {  //查看订单详情
                    val intent = Intent(activity, OrderDetailActivity::class.java)
                    intent.putExtra("orderBody", orderlistAdapter.getItem(position))
                    startActivity(intent)
                }


                R.id.item_pay_status -> { //支付
                    val intent = Intent(activity, SubmitPayActivity::class.java)
                    val orderBody = orderlistAdapter.getItem(position)
                    intent.putExtra("orderId", orderBody?.orderId)
                    startActivity(intent)
                }


                R.id.item_order_cancel -> {//取消订单

                    // The position is saved before the request so that cancelOrder can find the
                    // row when the result arrives.
                    changePosition = position
                    val orderBody = orderlistAdapter.getItem(position)
                    orderBody?.orderId?.let { mPresenter?.cancelOrder(it) }

                }


                R.id.item_receipt -> {//确认收货
                    // Saved for setComfirmResult, which removes this row on success.
                    changePosition = position
                    val orderBody = orderlistAdapter.getItem(position)
                    orderBody?.orderId?.let { mPresenter?.comfirmOrderDetail(it) }
                }

            }
        }

    private val onItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (position < datas.size) {

            }

        }



}
