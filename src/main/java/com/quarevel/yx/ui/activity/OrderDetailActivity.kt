/*
 * Shows the details of one order. initData reads an OrderBody from the launching intent's extras
 * under "orderBody", and initView sets up the toolbar with an up button. start asks the presenter
 * for that order's detail by its orderId. The reply arrives in setOrderDetail, which fills the
 * receiver, address and labelled detail lines from orderBody. Two lookup helpers turn the status
 * and pay type integers into display text, and the other contract callbacks do nothing here.
 */
package com.quarevel.yx.ui.activity

import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.OrderContract
import com.quarevel.yx.mvp.model.bean.OrderBody
import com.quarevel.yx.mvp.model.bean.OrderCategoryItem
import com.quarevel.yx.mvp.model.bean.OrderDetailRes
import com.quarevel.yx.mvp.model.bean.OrderListRes
import com.quarevel.yx.mvp.presenter.OrderPresenter
import com.quarevel.yx.utils.SpanUtils
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : BaseMvpActivity<OrderContract.View, OrderContract.Presenter>(), OrderContract.View {
    // Holds the order passed in by the intent until setOrderDetail replaces it with the server's
    // row, so every view field reads from whichever of these was set last.
    var orderBody: OrderBody? = null
    private val datas = mutableListOf<OrderCategoryItem>()
    private val onClickListener = View.OnClickListener { view -> view.id }

    override fun createPresenter(): OrderContract.Presenter {
        return OrderPresenter()
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_order_detail
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // The nullable cast yields null when the key is absent, but a value of another type
            // under that key throws ClassCastException.
            orderBody = bundle.getSerializable("orderBody") as OrderBody?
        }
        Logger.d("orderId = ${orderBody?.orderId}")
    }

    override fun initView() {
        super.initView()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "订单详情"
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    override fun start() {
        // The !! throws if no "orderBody" extra was supplied, so this relies on initData having
        // already set orderBody.
        mPresenter?.requestOrderDetail(orderBody!!.orderId)
    }

    override fun setComfirmResult(status: Boolean) {

    }

    // Every field below is read from orderBody, refreshed from the first row of orderDetailRes.
    override fun setOrderDetail(orderDetailRes: OrderDetailRes) {
        // When rows is empty, orderBody keeps the intent's value and the views show that instead.
        orderDetailRes.rows.firstOrNull()?.let { orderBody = it }
        if (orderBody?.receiverName.isNullOrEmpty()) {
            tv_personName.text = orderBody?.receiverName
        } else {
            tv_personName.text = orderBody?.receiverName
        }
        tv_phone.text = orderBody?.receiverPhone
        // A null or empty province is treated as no delivery address, and the in-store text is
        // shown in place of one.
        if (orderBody?.province.isNullOrEmpty()){
            tv_address.text = "到店消费"
        }else{
            // The four parts are joined with no separator, and any null part is printed as the
            // text "null".
            tv_address.text = "${orderBody?.province}${orderBody?.city}${orderBody?.district}${orderBody?.street}"
        }

        // Each line is built as a label followed by a value, with the colour set after each
        // append, so the label is grey and the value is black.
        tv_detsNumber.text = SpanUtils()
                .append("订单编号:      ")
                .setForegroundColor(ContextCompat.getColor(this, R.color.Grey500))
                .append("${orderBody?.orderId?.toUpperCase()}")
                .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                .create()
        tv_detsStatus.text = SpanUtils()
                .append("订单状态:      ")
                .setForegroundColor(ContextCompat.getColor(this, R.color.Grey500))
                .append(getOrderStatus(orderBody?.status!!))
                .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                .create()
        tv_detsCommitTime.text = SpanUtils()
                .append("下单时间:      ")
                .setForegroundColor(ContextCompat.getColor(this, R.color.Grey500))
                .append(orderBody!!.orderTime)
                .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                .create()
        // A null remark makes the whole expression null, so the TextView is left empty rather than
        // showing a bare label.
        tv_detsmsg.text = orderBody?.remark?.let {
            SpanUtils().append("买家留言:      ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.Grey500))
                    .append(it)
                    .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                    .create()
        }
        // getPayType never returns null, so the label is always built when orderBody exists; an
        // unknown pay type shows the label with an empty value.
        tv_detsPaytype.text = orderBody?.let {
            getPayType(it.payType)
        }?.let {
            SpanUtils().append("支付方式:      ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.Grey500))
                    .append(it)
                    .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                    .create()
        }
        tv_detsPaytime.text = orderBody?.payTime?.let {
            SpanUtils().append("支付时间:      ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.Grey500))
                    .append(it)
                    .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                    .create()
        }
        // A null amount, freight or integral is printed as "null" by the string template.
        tv_detsShopSum.text = "¥${orderBody?.amount}"
        tv_detsFre.text = "¥${orderBody?.freight}"
        tv_detsJF.text = "${orderBody?.integral}"
    }

    override fun tokenInvalid() {

    }

    override fun cancelOrder(status: Boolean) {

    }

    override fun setOrders(orderListRes: OrderListRes) {

    }

    // Maps status codes 1 to 10 to their text, and any other code, such as 0, falls back to the
    // no-information text.
    private fun getOrderStatus(status: Int): String {
        return when (status) {
            1 -> "待付款"
            2 -> "正在安排发货"
            3 -> "已发货"
            4 -> "已收货"
            5 -> "申请退货"
            6 -> "同意退货"
            7 -> "拒绝退货"
            8 -> "已完成"
            9 -> "已取消"
            10 -> "已拒收"
            else -> "暂无信息"
        }
    }

    // Only 1 (WeChat) and 2 (Alipay) are named, and every other value yields an empty string.
    private fun getPayType(payType: Int): String {
        return when (payType) {
            1 -> "微信"
            2 -> "支付宝"
            else -> ""
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
