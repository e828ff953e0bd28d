/*
 * Android screen that searches products and lists the results. The search button checks that the
 * text field is non-empty, then asks the presenter for products using the typed text. The
 * presenter answers through setProducts, which replaces the list in HomeAdapter, switches the
 * status view between empty and content, and scrolls back to the top. Tapping a row opens one of
 * two detail screens, chosen by the item's platformId. The adapter, layout manager and status view
 * are wired in initView, and setProducts and scrollToTop rely on that wiring.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cxz.multiplestatusview.MultipleStatusView
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.SearchContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.SearchPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration

class SearchActivity : BaseMvpActivity<SearchContract.View, SearchContract.Presenter>(),SearchContract.View {

    /**
     * Backing list handed to HomeAdapter when the adapter is first built.
     */
    private val datas: MutableList<HomeProduct> = ArrayList<HomeProduct>()
    /**
     * RecyclerView item间距
     */
    private val recyclerViewItemDecoration: SpaceItemDecoration by lazy {
        SpaceItemDecoration(this)
    }
    private val homeAdapter: HomeAdapter by lazy {
        HomeAdapter(this,datas)
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * These three values are read and written through Preference delegates under the keys
     * "username", "token" and "customer_id".
     */
    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")

    /**
     * The dialog is built lazily on first use, so a hideLoading call before any showLoading still
     * creates it before dismissing it.
     */
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    /**
     * Each result replaces all current rows. loadMoreEnd(false) marks that no further page
     * follows, so a search shows a single page. The empty check runs after the replacement, so a
     * result with no rows shows the empty view.
     */
    override fun setProducts(baseListResponseBody:HomeProductResponseBody) {
        val list = baseListResponseBody.rows
        homeAdapter.replaceData(list)
        homeAdapter.loadMoreEnd(false)
        if (homeAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
        scrollToTop()
    }

    override fun createPresenter(): SearchContract.Presenter {
        return SearchPresenter()
    }

    override fun showLoading() {
        mDialog.show()
    }


    override fun hideLoading() {
        mDialog.dismiss()
    }

    /**
     * An invalid token triggers no action on this screen.
     */
    override fun tokenInvalid() {
    }


    /**
     * 启用断网的泡泡提示功能
     */
    override fun enableNetworkTip(): Boolean = true


    override fun attachLayoutRes(): Int {
        return R.layout.activity_search
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun initView() {
        super.initView()
        val toolbar:Toolbar = findViewById(R.id.toolbar)
        toolbar.title = "搜索商品"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // 设置多种状态的视图
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multiple_status_view)

        // The same lazily built layout manager is attached here and queried in scrollToTop, so the
        // first visible position it reports belongs to this list.
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = linearLayoutManager
            adapter = homeAdapter
            itemAnimator = DefaultItemAnimator()
            recyclerViewItemDecoration?.let { addItemDecoration(it) }
        }
        homeAdapter.apply {
            bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
            // 监听item点击
            onItemClickListener = this@SearchActivity.onItemClickListener
        }
        findViewById<TextView>(R.id.bt_search).setOnClickListener(onClickListener)
    }


    fun scrollToTop() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // 第一个可见位置超过20则直接回到首个item
            // 不超过20个则执行滚动动画
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                scrollToPosition(0)
            } else {
                smoothScrollToPosition(0)
            }
        }
    }




    /**
     * A platformId of "bdgx" or "gczx" opens FactoryDetailActivity. Any other value goes to
     * ProductDetailActivity, including a null item, since a null platformId equals neither string.
     * Both screens get the item under the extra "HomeProduct".
     */
    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
        ) {
            val item = homeAdapter.getItem(position)
            if (item?.platformId.equals("bdgx") || item?.platformId.equals("gczx")) {
                val intent = Intent(this@SearchActivity, FactoryDetailActivity::class.java)
                intent.putExtra("HomeProduct", homeAdapter.getItem(position))
                startActivity(intent)
            }else{
                val intent = Intent(this@SearchActivity, ProductDetailActivity::class.java)
                intent.putExtra("HomeProduct", homeAdapter.getItem(position))
                startActivity(intent)
            }
        }
    }

    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.bt_search -> {
                // An empty field shows a prompt instead of sending a request. Text made only of
                // spaces counts as non-empty and is sent.
                if (findViewById<EditText>(R.id.et_search)?.text != null && findViewById<EditText>(R.id.et_search).text.isNotEmpty()) {
                    getProducts()
                } else {
                    showDefaultMsg("请输入商品名称")
                }
            }
        }
    }

    fun getProducts(){
        // The first argument is always "tb". The search text is passed exactly as typed, without
        // trimming.
        mPresenter?.requestProducts("tb",findViewById<EditText>(R.id.et_search).text.toString())
    }

    /**
     * Nothing is released here beyond what the base class does.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
