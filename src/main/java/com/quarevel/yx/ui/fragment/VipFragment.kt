/*
 * Runs the membership screen: a header with the user's profile and membership status, a
 * four-column grid of membership benefits, and a list of member products, all filled through
 * presenter callbacks. lazyLoad requests benefits, the membership package and products, and the
 * presenter answers through setBenefit, setVipPackage and setProducts, while onResume asks for
 * user info that arrives in showUserInfo. Login state is read from Preference-delegated token and
 * customerId values, and every header button checks the token first, sending the user to
 * tokenInvalid otherwise. The isRefresh flag decides whether product rows replace or extend the
 * list and how loading and errors are shown.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.adapter.VipGoodsAdapter
import com.quarevel.yx.adapter.VipMenuAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.VipContract
import com.quarevel.yx.mvp.model.bean.BenefitBody
import com.quarevel.yx.mvp.model.bean.BenefitRes
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.VipPackageBody
import com.quarevel.yx.mvp.model.bean.VipPackageRes
import com.quarevel.yx.mvp.presenter.VipPresenter
import com.quarevel.yx.ui.activity.LoginActivity
import com.quarevel.yx.ui.activity.SubmitVipOrderActivity
import com.quarevel.yx.ui.activity.VipDataActivity
import com.quarevel.yx.ui.activity.VipExchangeActivity
import com.quarevel.yx.ui.activity.VipGoodsDetailActivity
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.QRCodeUtil
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_vip.*

class VipFragment : BaseMvpFragment<VipContract.View, VipContract.Presenter>(),
    VipContract.View {

    // Supplies a new VipPresenter each time it is called.
    override fun createPresenter(): VipContract.Presenter {
        return VipPresenter()
    }

    companion object {
        fun getInstance(): VipFragment {
            return VipFragment()
        }
    }

    // Set from the first package row in setVipPackage and passed to SubmitVipOrderActivity by
    // buyMember; it stays null until a non-empty package list arrives.
    var vipPackageBody: VipPackageBody? = null

    //로그인시 보관된 Name
    private var username: String by Preference("username", "")
    // An empty value makes onResume show the logged-out header instead of requesting user info;
    // tokenInvalid clears it.
    private var customerId: String by Preference("customer_id", "")
    // Every action in onClickListener runs only while this is non-empty; otherwise the click goes
    // to tokenInvalid.
    private var token: String by Preference("token", "")

    // Backing list for homeMenuAdapter; setBenefit replaces its contents through the adapter.
    private val menuDatas: MutableList<BenefitBody> = mutableListOf()
    private val homeMenuAdapter : VipMenuAdapter by lazy { VipMenuAdapter(activity,menuDatas) }

    // Compared with pages in setProducts to decide whether more product pages can be loaded;
    // getProducts resets it to 1 on a refresh.
    private var pageindex: Int = 1
    private var pages: Int = 0

    // Filled by showUserInfo and encoded into the QR popup, so the QR shows an empty code until
    // user info has arrived.
    var inviteCode: String = ""

    private val datas: MutableList<HomeProduct> = mutableListOf()
    private var mateId: String = ""

    // Wires pull-to-refresh, the benefit grid, the product list with its spacing decoration, item
    // clicks and header clicks; without a token the user is sent to login as soon as the view is
    // set up.
    override fun initView(view: View) {
        super.initView(view)

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)

        // Four spans laid out vertically, so benefits appear four per row.
        val manager =  StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        recyclerview_menu.layoutManager = manager
        recyclerview_menu.adapter = homeMenuAdapter
        homeMenuAdapter.bindToRecyclerView(recyclerview_menu)
        homeMenuAdapter.onItemClickListener = onMenuItemClickListener
        recyclerView.layoutManager = linearLayoutManager
        // The decoration is null when there was no activity at its first lazy access, and then no
        // spacing is added.
        recyclerViewItemDecoration?.let { recyclerView.addItemDecoration(it) }
        recyclerView.adapter = vipGoodsAdapter
        vipGoodsAdapter.onItemClickListener = onItemClickListener

        if (token.isNotEmpty()) {
        } else {
            tokenInvalid()
        }

        tv_name.setOnClickListener(onClickListener)
        tv_submit.setOnClickListener(onClickListener)
        tv_vip_benefit.setOnClickListener(onClickListener)
        tv_vipexchange.setOnClickListener(onClickListener)
        tv_vip_qr.setOnClickListener(onClickListener)

    }

    private val recyclerViewItemDecoration: SpaceItemDecoration? by lazy {
        activity?.let {
            SpaceItemDecoration(it)
        }
    }

    // True for the first load and for pull-to-refresh; it makes setProducts replace the list and
    // makes showError show the full error page.
    private var isRefresh = true
    private val vipGoodsAdapter: VipGoodsAdapter by lazy {
        VipGoodsAdapter(activity, datas)
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    // Uses only the first row of the response, so rows must hold at least one entry.
    override fun showUserInfo(res: UserInfoBody) {
        val singleUserInfo = res.rows[0]
        tv_dengji.visibility = View.VISIBLE
        tv_dengji_date.visibility = View.VISIBLE

        // Falls back to the login id when the customer name is null or empty.
        if(null == singleUserInfo.customerName || singleUserInfo.customerName.isEmpty()){
            tv_name.text = singleUserInfo.loginId
        }else{
            tv_name.text = singleUserInfo.customerName
        }
        // An isVip of 0 shows the regular-member label with no expiry; any other value shows the
        // VIP label with an expiry date.
        if(singleUserInfo.isVip==0){
            tv_dengji.text= "普通会员"
            tv_dengji_date.text= "长期有效"
            var drawableLeft: Drawable? = null
            if (null != context) {
                drawableLeft = ContextCompat.getDrawable(context!!,R.mipmap.ic_not_vip)
            }
            // setCompoundDrawables draws a drawable only with bounds already set, so bounds are
            // set to its minimum size first.
            drawableLeft?.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight())
            tv_dengji.setCompoundDrawables(drawableLeft, null, null, null)
        }else{
            tv_dengji.text= "VIP会员"
            // Keeps only the text before the first space, so a value holding a date followed by a
            // time shows just the date before the expiry label.
            tv_dengji_date.text= singleUserInfo.vipEndTime.split(" ")[0] + " 到期"
            var drawableLeft: Drawable? = null
            if (null != context) {
                drawableLeft = ContextCompat.getDrawable(context!!,R.mipmap.ic_is_vip)
            }
            drawableLeft?.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight())
            tv_dengji.setCompoundDrawables(drawableLeft, null, null, null)
        }

        // A non-empty avatar path is turned into a full URL and loaded as a circle; otherwise the
        // default avatar is shown.
        if (null != singleUserInfo.headimgurl && singleUserInfo.headimgurl.isNotEmpty()) {
            ImageLoader.loadCircular(
                activity,
                CommonUtil.getImageUrl(singleUserInfo.headimgurl),
                iv_avatar
            )
        } else {
            iv_avatar.setImageResource(R.mipmap.ic_avatar)
        }

        tv_vip_code.text = "会员编号："+singleUserInfo.inviteCode
        // Kept for showQrcodePopup, which encodes it.
        inviteCode = singleUserInfo.inviteCode
    }

    // Marks the load as a refresh so the product list is replaced, then repeats every request in
    // lazyLoad.
    private val onRefreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            isRefresh = true
            lazyLoad()
        }
    }

    // Keeps a single checked product: the previous choice is unchecked, then the new one is
    // toggled. Tapping the same row twice unchecks it first and then toggles it back, so it stays
    // checked.
    private fun checkBoxChange(position: Int) {
        selectedIndex = position
        if (selectedIndex_old != -1) {
            datas[selectedIndex_old].isChecked = false
        }
        datas[selectedIndex].isChecked = !datas[selectedIndex].isChecked
        selectedIndex_old = selectedIndex
        vipGoodsAdapter.notifyDataSetChanged()
    }

    // -1 means no product has been selected yet.
    var selectedIndex = -1
    var selectedIndex_old = -1
    var productId: String = ""

    var goods: MutableList<HomeProduct>? = null

    // Stores a copy of the rows in goods, then replaces the list on a refresh or appends it
    // otherwise.
    override fun setProducts(homeProductResponseBody: HomeProductResponseBody) {
        val rows = homeProductResponseBody.rows
        goods = rows.toMutableList()
        if (isRefresh) {
            vipGoodsAdapter.replaceData(rows)
        } else {
            vipGoodsAdapter.addData(rows)
        }

        pages = homeProductResponseBody.pages

        // With pages 1 and pageindex 1 the list is complete and load-more ends; isRefresh is
        // passed so a single-page first load hides the load-more footer.
        if (pageindex >= pages) {
            vipGoodsAdapter.loadMoreEnd(isRefresh)
        } else {
            vipGoodsAdapter.loadMoreComplete()
        }

        // The empty view depends on everything the adapter holds, not just this page.
        if (vipGoodsAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }

    }

    private val onRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {

    }

    private val onItemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { _, view, _ ->
        when (view.id) {

        }
    }

    // Opens the product detail screen, passing the tapped product under the "HomeProduct" extra.
    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            Logger.d("onItemClickListener position is $position")
            val intent = Intent(activity, VipGoodsDetailActivity::class.java)

            intent.putExtra("HomeProduct", vipGoodsAdapter.getItem(position))
            startActivity(intent)
        }
    }

    private val onMenuItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            Logger.d("onMenuItemClickListener position is $position")

            val homeMenuItem = homeMenuAdapter.getItem(position) as BenefitBody
        }
    }

    // Fires the benefit, package and product requests together; getProducts resets paging first
    // when isRefresh is set.
    override fun lazyLoad() {
        //获取用户的vip权益
        mPresenter?.requestVipBenefit()

        mPresenter?.requestVipProducts()
        getProducts()
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    // Stops the refresh spinner and turns load-more back on after getProducts turned it off for a
    // refresh.
    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
        if (isRefresh) {
            vipGoodsAdapter.setEnableLoadMore(true)
        }
    }

    // A failed refresh shows the error page and turns load-more back on; a failed page load marks
    // only the load-more footer as failed.
    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        if (isRefresh) mLayoutStatusView?.showError()
        if (isRefresh) {
            vipGoodsAdapter.setEnableLoadMore(true)
        } else {
            vipGoodsAdapter.loadMoreFail()
        }
    }

    // Clears the stored token, name and customer id before opening login, so later clicks keep
    // coming here until the user logs in again.
    override fun tokenInvalid() {
        token = ""
        username = ""
        customerId = ""
        val intent = Intent(activity, LoginActivity::class.java)
        startActivity(intent)
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_vip
    }

    private var vipPopupWindow: BackgroundDarkPopupWindow? = null
    private var iv_qrcode: ImageView? =null
    private var pop_close: TextView? =null

    override fun payResult(payRes: PayRes) {

    }

    // Requests user info on every resume while a customer id is stored; otherwise resets the
    // header to its logged-out placeholders.
    override fun onResume() {
        super.onResume()
        if (customerId.isNotEmpty()) {
            mPresenter?.getUserInfo(customerId)
        } else {
            tv_name.text = "立即登录>>"
            tv_dengji.visibility = View.INVISIBLE
            tv_dengji_date.visibility = View.INVISIBLE
            tv_vip_code.text = "会员编号：********"
            iv_avatar.setImageResource(R.mipmap.ic_avatar)
        }

    }


    override fun submitOrderResult(isOk: Boolean,orderId: String) {

    }

    // Replaces the benefit grid with the received rows.
    override fun setBenefit(res: BenefitRes) {
        homeMenuAdapter.replaceData(res.rows)
    }

    // Only the first package is used; an empty list leaves the earlier package and product id in
    // place.
    override fun setVipPackage(res: VipPackageRes) {
        if(res.rows.isNotEmpty()){
            vipPackageBody= res.rows[0]
            productId = vipPackageBody?.productId.toString()
        }
    }


    // Each header action goes ahead only with a token; without one the user is sent to login.
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.tv_name -> {
                if (token.isNotEmpty()) {

                } else {
                    tokenInvalid()
                }
            }
            R.id.tv_vipexchange -> {
                if (token.isNotEmpty()) {
                    val intent = Intent(activity, VipExchangeActivity::class.java)
                    startActivity(intent)
                } else {
                    tokenInvalid()
                }
            }
            R.id.tv_vip_qr -> {
                if (token.isNotEmpty()) {
                    showQrcodePopup()
                } else {
                    tokenInvalid()
                }
            }
            R.id.tv_submit -> {
                if (token.isNotEmpty()) {
                    buyMember()
                } else {
                    tokenInvalid()
                }
            }
            R.id.tv_vip_benefit -> {
                if (token.isNotEmpty()) {
                    val intent = Intent(activity, VipDataActivity::class.java)
                    startActivity(intent)
                } else {
                    tokenInvalid()
                }
            }
        }
    }

    // Starts the order screen with the current package, which may still be null if no package has
    // been received.
    private fun buyMember() {
        val intent = Intent(activity, SubmitVipOrderActivity::class.java)
        intent.putExtra("vipPackageBody", vipPackageBody)
        startActivity(intent)
    }

    private var currentIndex = 0

    // Returns early while a popup is already showing, so repeated taps don't stack popups.
    private fun showQrcodePopup(){
        if (null != vipPopupWindow) {
            if (vipPopupWindow!!.isShowing) {
                return
            }
        }

        val view = LayoutInflater.from(activity).inflate(R.layout.popup_qrcode, null)
        iv_qrcode = view.findViewById(R.id.iv_qrcode)
        pop_close= view.findViewById(R.id.pop_integral_close)

        // Renders the invite code as a 400 by 400 bitmap.
        iv_qrcode?.setImageBitmap(QRCodeUtil.generate_QRCode_Bitmap(inviteCode,400,400))

        pop_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                vipPopupWindow?.dismiss()
            }
        })

        vipPopupWindow = BackgroundDarkPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            isFocusable = false
            // Without a fragment context no background is set; otherwise it gets a transparent
            // background.
            if (context == null) {
                setBackgroundDrawable(null)
            } else {
                setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!, R.color.transparent)))
            }
            this.animationStyle = android.R.style.Animation_Dialog
            this.setDarkColor(Color.parseColor("#a0000000"))
            this.resetDarkPosition()
            this.darkFillScreen()
            this.isOutsideTouchable = false
            this.showAtLocation(tv_vip_qr, Gravity.CENTER, 0, 0)
        }
        // Clearing the reference on dismiss lets the next tap build a fresh popup instead of
        // hitting the isShowing check.
        vipPopupWindow?.setOnDismissListener {
            vipPopupWindow = null
        }
    }


    // On a refresh, paging restarts at page 1 and load-more stays off until hideLoading or
    // showError turns it back on, so a scroll can't load a page while page one is reloading.
    fun getProducts() {
        if (isRefresh) {
            pageindex = 1
            pages = 1
            vipGoodsAdapter.setEnableLoadMore(false)
        }
        this.mPresenter?.requestProducts()
    }

}
