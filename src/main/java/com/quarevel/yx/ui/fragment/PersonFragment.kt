/*
 * Shows the signed-in user's profile page, with name, member level, invite code, points and three
 * coin balances, an unread-message badge and a grid of entries that open other screens. Each
 * onResume either asks the presenter for user info by the stored customer id or, when that id is
 * empty, resets every field to its logged-out look. showUserInfo then fills the fields from the
 * first returned row. One shared click listener routes taps by view id, and most entries first
 * require a non-empty token, falling back to tokenInvalid. A delayed Handler applies badge counts
 * that arrive as events, and a dim tip popup asks before launching an external shopping app.
 */
package com.quarevel.yx.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.PersonContract
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.presenter.PersonPresenter
import com.quarevel.yx.ui.activity.AboutActivity
import com.quarevel.yx.ui.activity.CollectedActivity
import com.quarevel.yx.ui.activity.EditUserActivity
import com.quarevel.yx.ui.activity.HelpListActivity
import com.quarevel.yx.ui.activity.IntegralExchangeActivity
import com.quarevel.yx.ui.activity.IntegralRecordActivity
import com.quarevel.yx.ui.activity.InviteActivity
import com.quarevel.yx.ui.activity.LoginActivity
import com.quarevel.yx.ui.activity.MsgListActivity
import com.quarevel.yx.ui.activity.MyOrderActivity
import com.quarevel.yx.ui.activity.SettingActivity
import com.quarevel.yx.ui.activity.WebviewActivity
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.quarevel.yx.widget.CircleImageView
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_person.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Works as the View side of the contract, so the presenter's results land in the override
 * callbacks below.
 */
class PersonFragment: BaseMvpFragment<PersonContract.View, PersonContract.Presenter>(),
    PersonContract.View {
    /**
     * These five properties read and write through the Preference delegate under the key string
     * shown, with the given default. Clearing customerId, token and username is what tokenInvalid
     * relies on to make the next onResume draw the logged-out state.
     */
    private var customerId: String by Preference("customer_id", "")
    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var inviteCode: String by Preference("invite_code", "")
    private var isVip: Int by Preference("is_vip", 0)
    private var tipPopupWindow: BackgroundDarkPopupWindow? = null
    // Shows the unread counts; what it still holds is dropped with the view.
    private val msgCountHandler = Handler()
    /**
     * Rebound to the views of each newly inflated tip popup, so they only point at the most recent
     * one.
     */
    private var bt_open: Button? = null
    private var pop_close: TextView? = null
    private var pop_content: TextView? = null
    /**
     * Empty until showUserInfo sets it, so opening settings before any user info has loaded passes
     * an empty string.
     */
    var upInviteName = ""

    /**
     * Returns a new PersonPresenter on each call.
     */
    override fun createPresenter(): PersonContract.Presenter {
        return PersonPresenter()
    }

    /**
     * Dispatches on the tapped view's id, so any view given this listener with an id not listed
     * here does nothing. isNotEmpty and length > 0 are the same test on token, and either failing
     * leads to tokenInvalid.
     */
    private val onClickListener = View.OnClickListener { it ->
        when (it.id) {
            R.id.iv_editor -> { //跳转编辑
                if(token.isNotEmpty()) {
                    val intent = Intent(activity, EditUserActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            // The name only reacts while logged out, when it reads as a login prompt. With a token
            // present the tap is ignored.
            R.id.tv_name -> {
                if(token.isEmpty()) {
                    tokenInvalid()
                }
            }
            // Invite, guide and about open without checking the token.
            R.id.ll_invite -> { //邀请好友
                val intent = Intent(activity, InviteActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_guide -> { //跳转帮助中心
                val intent = Intent(activity, HelpListActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_about -> { //跳转关于
                val intent = Intent(activity, AboutActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_business -> { //跳转合作
                if(token.length>0) {
                    val intent = Intent(activity, WebviewActivity::class.java)
                    intent.putExtra("url", "admin/webapp/apply/index.html")
                    intent.putExtra("title", "")
                    intent.putExtra("id", "")
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            R.id.ll_zy_order -> {
                if(token.isNotEmpty()) {
                    val intent = Intent(activity, MyOrderActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            R.id.ll_setting -> {
                if(token.isNotEmpty()) {
                    val intent = Intent(activity, SettingActivity::class.java)
                    intent.putExtra("upInviteName", upInviteName )
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }

            }
            R.id.ll_collect -> {
                if(token.length>0) {
                    val intent = Intent(activity, CollectedActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            R.id.ll_msg -> { //跳转消息
                if(token.isNotEmpty()) {
                    val intent = Intent(activity, MsgListActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            R.id.ll_integral -> {
                if(token.length>0) {
                    val intent = Intent(activity, IntegralRecordActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            // Both order entries show the same popup. Only the message and the type differ, and
            // the type picks which package the open button checks and launches.
            R.id.ll_tb_order -> {
                if(token.length>0) {
                    showTipPopup("淘宝订单需打开“淘宝App”的个人中心查看",0)
                }else{
                    tokenInvalid()
                }
            }
            R.id.ll_jd_order -> {
                if(token.length>0) {
                    showTipPopup("京东订单需打开“京东App”的个人中心查看",1)
                }else{
                    tokenInvalid()
                }
            }
            // The four balance rows all open the same exchange screen, so a tap on any balance
            // goes to one place.
            R.id.ll_jf -> { //积分
                if(token.length>0) {
                    val intent = Intent(activity, IntegralExchangeActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            R.id.ll_jb -> { //跳金币
                if(token.length>0) {
                    val intent = Intent(activity, IntegralExchangeActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            R.id.ll_yb -> { //银币
                if(token.length>0) {
                    val intent = Intent(activity, IntegralExchangeActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            R.id.ll_tb -> { //跳转铜币
                if(token.length>0) {
                    val intent = Intent(activity, IntegralExchangeActivity::class.java)
                    startActivity(intent)
                }else{
                    tokenInvalid()
                }
            }
            // Copies the inviteCode most recently stored by showUserInfo. While logged out,
            // onResume hides this button, so a stale code cannot be copied from the page.
            R.id.invite_code_copy -> {
                    val clipboardManager =
                    activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

                    //创建ClipData对象
                    val clipData = ClipData.newPlainText("RANDOM UUID", inviteCode)
                    //添加ClipData对象到ClipboardManager中
                    clipboardManager?.setPrimaryClip(clipData)
                    showMsg("复制成功")

            }
        }
    }

    /**
     * Resets the avatar to the default image before any user data arrives, then gives every
     * tappable entry the one shared listener.
     */
    override fun initView(view: View) {
        super.initView(view)
        iv_avatar.setImageResource(R.mipmap.ic_avatar)
        iv_editor.setOnClickListener(onClickListener) //跳转编辑个人信息
        tv_name.setOnClickListener(onClickListener)
        ll_about.setOnClickListener(onClickListener) //跳转关于
        ll_business.setOnClickListener(onClickListener) //跳转商务合作
        ll_guide.setOnClickListener(onClickListener) //帮助
        ll_invite.setOnClickListener(onClickListener) //邀请好友
        ll_zy_order.setOnClickListener(onClickListener)
        ll_setting.setOnClickListener(onClickListener)
        ll_tb_order.setOnClickListener(onClickListener)
        invite_code_copy.setOnClickListener(onClickListener)
        ll_integral.setOnClickListener(onClickListener)
        ll_collect.setOnClickListener(onClickListener)
        ll_msg.setOnClickListener(onClickListener)
        ll_jd_order.setOnClickListener(onClickListener)
        ll_jf.setOnClickListener(onClickListener) //跳转积分
        ll_jb.setOnClickListener(onClickListener) //跳转金币
        ll_yb.setOnClickListener(onClickListener) //跳转银币
        ll_tb.setOnClickListener(onClickListener) //跳转铜币
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_person
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning from the edit or login screens
        // refetches the profile. For example, after tokenInvalid clears customerId and the user
        // backs out of login, this branch sees an empty id and shows dashes and the login prompt.
        if (customerId.length > 0) {//获取参数
            mPresenter?.getUserInfo(customerId)
        }else{
            tv_jf.setText("-")
            tv_jb.setText("-")
            tv_yb.setText("-")
            tv_tb.setText("-")
            invite_code.setText("")
            tv_name.setText("立即登录>>")
            tv_dengji.setVisibility(View.INVISIBLE)
            // The copy button and the unread badge are hidden when logged out; showUserInfo shows
            // them again.
            invite_code_copy.setVisibility(View.INVISIBLE)
            tv_msg_count.setVisibility(View.GONE)
            iv_avatar.setImageResource(R.mipmap.ic_avatar)
        }
    }

    /**
     * Intentionally empty. Loading happens in onResume instead.
     */
    override fun lazyLoad() {
    }

    override fun showLogoutSuccess(success: Boolean) {

    }

    /**
     * An empty rows list returns at once and leaves whatever the page already shows. Otherwise
     * only the first row is used.
     */
    override fun showUserInfo(bean: UserInfoBody) {
        if (bean.rows.isEmpty()) {
            return
        }
        val userInfo = bean.rows[0]
        invite_code_copy.setVisibility(View.VISIBLE)
        tv_dengji.setVisibility(View.VISIBLE)
        if(userInfo.isVip == 0) {
            tv_dengji.setText("普通会员")
        }else{
            tv_dengji.setText("VIP会员")
        }

        // Storing inviteCode here is what gives the copy button something to copy later.
        inviteCode = userInfo.inviteCode
        upInviteName = userInfo.upInviteName
        invite_code.setText("邀请码："+ inviteCode)
        // Falls back to loginId when customerName is null or empty.
        if(userInfo.customerName.isNullOrEmpty()){
            tv_name.setText(userInfo.loginId)
        }else{
            tv_name.setText(userInfo.customerName)
        }
        tv_jf.setText(userInfo.score.toString())
        tv_jb.setText(userInfo.goldCoin.toString())
        tv_yb.setText(userInfo.silverCoin.toString())
        tv_tb.setText(userInfo.copperCoin.toString())
        // Assigning flags replaces all of the paint's flags with underline alone, which is why
        // anti-aliasing is switched back on in the next line. For example, a score of 12 is drawn
        // underlined, while a score of 0 leaves the paint unchanged.
        if (userInfo.score > 0) {
            tv_jf.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            tv_jf.paint.isAntiAlias = true
        }

        if (userInfo.goldCoin > 0) {
            tv_jb.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            tv_jb.paint.isAntiAlias = true
        }

        if (userInfo.silverCoin > 0) {
            tv_yb.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            tv_yb.paint.isAntiAlias = true
        }

        if (userInfo.copperCoin > 0) {
            tv_tb.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            tv_tb.paint.isAntiAlias = true
        }

        // With no avatar URL, the image already shown stays, which is either the default or an
        // earlier load.
        if (!userInfo.headimgurl.isNullOrEmpty()) {
            ImageLoader.loadCircular(activity, CommonUtil.getImageUrl(userInfo.headimgurl), iv_avatar)
        }

        isVip = userInfo.isVip

        // A local delegated property, so the stored count is read fresh from the msg_count key at
        // this point. With a stored value of 3 and a non-empty customerId, the badge becomes
        // visible with the text 3.
        val msgCount:Int by Preference("msg_count",0)
        if(customerId.length>0){
            if(msgCount>0) {
                tv_msg_count.setVisibility(View.VISIBLE)
                tv_msg_count.setText(msgCount.toString())
            }else{
                tv_msg_count.setVisibility(View.GONE)
            }
        }else{
            tv_msg_count.setVisibility(View.GONE)
        }

    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, which is required since the runnable
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun refreshMsgCount( count: Int) {
        // The fragment's Handler runs on the main thread. Each event posts its own runnable, so the
        // badge shows each count 2000 ms after that event arrives, in arrival order, unless the
        // view is destroyed first.
        msgCountHandler.postDelayed(object: Runnable{
            override fun run() {
                if(count>0) {
                    tv_msg_count.setVisibility(View.VISIBLE)
                    tv_msg_count.setText(count.toString())
                }else{
                    tv_msg_count.setVisibility(View.GONE)
                }
            }

        }, 2000)
    }


    /**
     * Cancels pending badge runnables before the view is torn down, so none of them runs
     * afterwards against views that no longer exist.
     */
    override fun onDestroyView() {
        msgCountHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Clears the three session values, then opens login with a fade. Because customerId is now
     * empty, the next onResume of this fragment draws the logged-out page.
     */
    override fun tokenInvalid() {
        token=""
        username=""
        customerId=""
        startActivity(Intent(activity, LoginActivity::class.java))
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Only one tip popup can be open at a time. The dismiss listener below resets tipPopupWindow
     * to null, which lets the next click build a fresh popup. A type of 0 opens the Taobao flow,
     * and any other value opens JD.
     */
    private fun showTipPopup(content: String, type:Int){
        //0淘宝，1京东
        if (tipPopupWindow != null && tipPopupWindow!!.isShowing) {
            // A second tap while a popup is showing does nothing. Once dismissed, tipPopupWindow
            // is null again and a new popup is built.
            return
        }
        // A fresh layout is inflated on each call, so the content text and both listeners belong
        // to this popup only.
        val popupView = LayoutInflater.from(activity).inflate(
            R.layout.popup_tip,
            null
        )
        bt_open = popupView.findViewById(R.id.btn_open)
        pop_close = popupView.findViewById(R.id.pop_integral_close)
        pop_content = popupView.findViewById(R.id.pop_content)
        pop_content?.setText(content)

        pop_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tipPopupWindow?.dismiss()
            }
        })
        // Dismisses first in either outcome, then launches the app if its package is installed, or
        // shows an install hint if it is not.
        bt_open?.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                tipPopupWindow?.dismiss()
                if(type == 0){
                    if(activity?.let { CommonUtil.checkApkExist(it, "com.taobao.taobao") }!!){
                        activity?.let { CommonUtil.startLaunchAPK(it, "com.taobao.taobao") }
                    }else{
                        showMsg("请安装淘宝App后查看订单")
                    }
                }else{
                    if(activity?.let { CommonUtil.checkApkExist(it, "com.jingdong.app.mall") }!!){
                        activity?.let { CommonUtil.startLaunchAPK(it, "com.jingdong.app.mall") }
                    }else{
                        showMsg("请安装京东App后查看订单")
                    }
                }
            }

        })

        /**
         * BackgroundDarkPopupWindow自定义的popwindow
         * 可以设置背景颜色
         */
        tipPopupWindow =
            BackgroundDarkPopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Not focusable and not dismissed by outside touches, so the close and open buttons are
        // the only dismiss paths set up here.
        tipPopupWindow?.run {
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            this.isFocusable = false
            val dw = context?.let {
                ColorDrawable(
                    ContextCompat.getColor(
                        it,
                        R.color.transparent
                    )
                )
            } //设置背景无色
            this.setBackgroundDrawable(dw)
            this.animationStyle = android.R.style.Animation_Dialog
            this.setDarkColor(Color.parseColor("#a0000000")) //设置背景色
            this.resetDarkPosition()
            this.darkFillScreen() //背景填充全屏
            this.isOutsideTouchable = false //设置外部 点击 不消失
        }
        // ll_jd_order serves only as the anchor for the window token. Gravity.CENTER with zero
        // offsets centres the popup in the window, whichever entry was tapped.
        tipPopupWindow?.showAtLocation(ll_jd_order, Gravity.CENTER, 0, 0)
        // Clearing the reference on dismiss is what re-enables the guard at the top of this
        // method.
        tipPopupWindow?.setOnDismissListener(object: PopupWindow.OnDismissListener{
            override fun onDismiss() {
                tipPopupWindow = null
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For request code 596 with data, the first path in select_result is shown as the
            // avatar. Nothing here saves it, so a later showUserInfo with a non-empty headimgurl
            // replaces it.
            596 -> if (data != null) {
                val images =
                    data.getStringArrayListExtra("select_result")
                Logger.d("images = " + images!!.size)
                if (images.size > 0) {
                    Logger.d("images = " + images[0])
                    ImageLoader.loadCircular(activity, images[0], iv_avatar)
                }
                val isCameraImage = data.getBooleanExtra("is_camera_image", false)
                Logger.d("isCameraImage = $isCameraImage ")
            }
        }
    }

    companion object {

        /**
         * The getter builds a new fragment on every access, so two reads of instance give two
         * separate fragments rather than a shared one.
         */
        val instance: PersonFragment
            get() = PersonFragment()
    }
}
