/*
 * Shows the app's about screen: it sets up a toolbar with a back arrow and the app version, and it
 * underlines and wires the links for the agreement page, the phone row, copying a fixed contact
 * string and copying the download URL. Tapping the update row asks the presenter for version info,
 * which comes back through setVersion. setVersion stores the first row's download URL in appUrl,
 * shows the copy-URL link and opens an upgrade dialog that sends the user to the browser through
 * openInBrowser.
 */
package com.quarevel.yx.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.MainContract
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.VersionRep
import com.quarevel.yx.mvp.presenter.MainPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.MapUtils

class AboutActivity : BaseMvpActivity<MainContract.View, MainContract.Presenter>(),
    MainContract.View {
    override fun attachLayoutRes(): Int {
        return  R.layout.activity_about
    }

    override fun createPresenter(): MainContract.Presenter{
        return MainPresenter()
    }

    override fun tokenInvalid() {
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        val toolbar=findViewById<Toolbar>(R.id.toolbar)
        toolbar.title="关于我们"
        // The toolbar must be installed as the action bar before supportActionBar is read, or that
        // property stays null and the back arrow is never enabled.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RelativeLayout>(R.id.rl_update).setOnClickListener(onClickListener)
        // Shows the version with a V in front, so a version of 1.2.3 shows as V1.2.3.
        findViewById<TextView>(R.id.tv_version).text="V"+MapUtils.getAppVersion(this)
        findViewById<TextView>(R.id.tv_xy).setOnClickListener(onClickListener)
        // Assigning flags replaces every paint flag, including anti-aliasing, so anti-aliasing is
        // turned back on in the next line.
        findViewById<TextView>(R.id.tv_xy).paint.flags=Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_xy).paint.isAntiAlias=true
        findViewById<RelativeLayout>(R.id.rl_phone).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_copy_wx).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_copy_wx).paint.flags=Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_copy_wx).paint.isAntiAlias=true
        findViewById<TextView>(R.id.tv_copy_url).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_copy_url).paint.flags=Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_copy_url).paint.isAntiAlias=true
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * One listener serves every clickable view and picks its action by view id; ids not listed
     * here do nothing.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_copy_url->{
                // The cast result is nullable, so the clip is only set when the clipboard service
                // exists, but the success message is shown either way.
                val myClipboard: ClipboardManager? = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                val myClip: ClipData = ClipData
                    .newPlainText("RANDOM UUID",appUrl)
                myClipboard?.setPrimaryClip(myClip)
                showMsg("复制成功，请打开系统浏览器粘贴即可")
            }
            R.id.tv_copy_wx->{
                val myClipboard: ClipboardManager? = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                val myClip: ClipData = ClipData
                    .newPlainText("RANDOM UUID","example_wx")
                myClipboard?.setPrimaryClip(myClip)
                showMsg("复制成功")
            }
            R.id.tv_xy->{
                val intent =Intent(this@AboutActivity,WebviewActivity::class.java)
                // WebviewActivity gets a relative page path, a title and an empty id as string
                // extras.
                intent.putExtra("url", "admin/userdeal.html")
                intent.putExtra("title", "隐私政策和用户协议")
                intent.putExtra("id", "")
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            R.id.rl_phone->{
                // ACTION_DIAL only opens the dialer with the number filled in, so no call starts
                // without the user.
                val phoneIntent = Intent(Intent.ACTION_DIAL)
                phoneIntent.data = Uri.parse("tel:010-55501234")
                startActivity(phoneIntent)
            }
            R.id.rl_update->{
                // The version is sent with its dots removed, so 1.2.3 becomes 123; the reply
                // arrives later in setVersion.
                mPresenter?.getVersion(MapUtils.getAppVersion(this).replace(".",""))
            }
        }
    }

    override fun setNewsList(helpResponseBody: HelpResponseBody) {
    }

    fun getProducts() {
    }
    
    override fun showUserInfo(bean: UserInfoBody) {
        
    }
    
    /**
     * Shared between setVersion, which writes it, and the copy-URL click, which reads it.
     */
    var appUrl=""
    override fun setVersion(bean: VersionRep) {
        // Only the first row is used; with no rows, or a null appUrl, the user is told the app is
        // already current.
        if(bean.rows.isNotEmpty()){
            if(bean.rows!![0].appUrl!=null){
                appUrl=bean.rows!![0].appUrl
                val tv_copy_url=findViewById<TextView>(R.id.tv_copy_url)
                tv_copy_url.visibility=View.VISIBLE
                // An updateType of 1 gets a one-button dialog, and any other value gets a confirm
                // dialog with a decline button; neither can be dismissed by back or outside taps.
                if(bean.rows!![0].updateType=="1"){
                    DialogUtil.getMessageDialog(
                        this@AboutActivity,
                        bean.rows!![0].versionDesc,"立即升级",object:DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                //跳转浏览器去更新
                                openInBrowser(bean?.rows!![0].appUrl)
                            }

                        }).setCancelable(false).show()
                }else{
                    DialogUtil.getConfirmDialog(
                        this@AboutActivity,
                        bean.rows!![0].versionDesc,"立即升级","暂不升级",object:DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                //跳转浏览器去更新
                                openInBrowser(bean?.rows!![0].appUrl)
                            }

                        }).setCancelable(false).show()
                }
            }else{
                showMsg("当前已是最新版")
            }
        }else{
            showMsg("当前已是最新版")
        }
    }
    /**
     * If no activity can handle the browsable VIEW intent, startActivity throws, and the catch
     * shows a no-browser message instead of crashing.
     */
    fun openInBrowser(url:String){
        try{
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }catch (e:Exception){
            showMsg("当前手机未安装浏览器")
        }


    }
    override fun showLogoutSuccess(success: Boolean) {
        
    }
}
