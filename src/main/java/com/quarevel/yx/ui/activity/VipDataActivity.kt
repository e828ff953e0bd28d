/*
 * Shows and completes a member's identity details (real name, birthday, gender) and sends them
 * through an edit-user presenter. On start, the stored customer id triggers a user fetch.
 * setUserInfo then seeds an EditUserParamlist with the server values and locks each field that
 * already has a value; the save button and tip become visible when a field is missing. Birthday
 * and gender are chosen through a time picker and a gender popup, and the save button checks all
 * three fields before opening a confirmation popup. Confirming copies the texts into the param
 * list and sends it; until setUserInfo has run that list is null and nothing is sent.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.EditUserContract
import com.quarevel.yx.mvp.model.bean.EditUserParamlist
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.presenter.EditUserPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.BackgroundDarkPopupWindow

import kotlinx.android.synthetic.main.activity_vip_data.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class VipDataActivity : BaseMvpActivity<EditUserContract.View, EditUserContract.Presenter>(), EditUserContract.View {
    override fun createPresenter(): EditUserContract.Presenter {
        return EditUserPresenter()
    }

    /**
     * Preference delegates read and write persisted values by key; tokenInvalid clears token and
     * username through them, and customerId decides whether start fetches anything.
     */
    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")

    /**
     * Each popup field holds its window only while it is on screen; the dismiss listener resets it
     * to null, so the isShowing check blocks a second copy and the next call inflates a fresh one.
     */
    private var inputPopupWindow: BackgroundDarkPopupWindow? = null
    private var gendarPopupWindow: BackgroundDarkPopupWindow? = null
    private var btMan: LinearLayout? = null
    private var btWomen: LinearLayout? = null
    private var btCancel: LinearLayout? = null



    /**
     * Created on first use by showLoading, hideLoading or editUser; editUser changes its message
     * before the save request goes out.
     */
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this@VipDataActivity, "")
    }

    /**
     * Request body built in setUserInfo from the fetched user, then updated by the gender popup
     * and the confirm button; it stays null until the fetch returns, and editUser sends nothing
     * while it is null.
     */
    private var editUserParamlist: EditUserParamlist? = null

    private var tvSave: TextView? = null
    private var tvName: TextView? = null
    private var tvBirth: TextView? = null
    private var tvGendar: TextView? = null
    private var tvCancel: TextView? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_vip_data
    }

    override fun initView() {
        super.initView()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "VIP身份信息"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The three tappable views share one listener that dispatches on view id.
        findViewById<TextView>(R.id.et_birthday).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.et_gendar).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.bt_save).setOnClickListener(onClickListener)
    }

    override fun initData() {

    }

    override fun start() {
        // With no stored customer id nothing is fetched, the fields stay empty and
        // editUserParamlist stays null.
        if (customerId.isNotEmpty()) {
            mPresenter?.getUser(customerId)
        }

    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun setUserInfo(bean: UserInfoBody) {

        // Only the first row is read, so the response must hold at least one row. Missing strings
        // become "" and the numeric gender is stored as text, e.g. 2 becomes "2".
        var userInfo = bean.rows[0]
        editUserParamlist = EditUserParamlist(customerId)
        editUserParamlist?.customerName = userInfo.customerName ?: ""
        editUserParamlist?.province = userInfo.province ?: ""
        editUserParamlist?.city = userInfo.city ?: ""
        editUserParamlist?.gendar = userInfo.gendar.toString()
        editUserParamlist?.birth = userInfo.birth ?: ""
        editUserParamlist?.district = userInfo.district ?: ""
        editUserParamlist?.realName = userInfo.realName ?: ""

        // A field that already has a value becomes read-only with its background removed; any
        // empty field makes the save button and tip visible, so one missing value is enough to
        // show them.
        if (!userInfo.realName.isNullOrEmpty()) {
            et_name.setText(userInfo.realName)
            et_name.setEnabled(false)
            et_name.background = null
        } else {
            bt_save.visibility = View.VISIBLE
            vip_data_tip.visibility = View.VISIBLE
        }
        if (!userInfo.birth.isNullOrEmpty()) {
            // Only the text before the first space is shown, so "1990-05-12 00:00:00" appears as
            // "1990-05-12".
            et_birthday.setText(userInfo.birth.split(" ")[0])
            et_birthday.setEnabled(false)
            et_birthday.background = null
        } else {
            bt_save.visibility = View.VISIBLE
            vip_data_tip.visibility = View.VISIBLE
        }
        // Gender 0 counts as unset and clears the text; any other code is shown through getGendar
        // and locked.
        if (userInfo.gendar != 0) {

            et_gendar.setText(getGendar(userInfo.gendar))
            et_gendar.setEnabled(false)
            et_gendar.background = null
        } else {
            et_gendar?.setText("")
            bt_save.visibility = View.VISIBLE
            vip_data_tip.visibility = View.VISIBLE
        }


    }

    /**
     * Called when the presenter reports a successful save; it shows a message and closes the
     * screen.
     */
    override fun editUserSuccess() {
        showMsg("保存成功")
        finish()
    }

    override fun editUserFail() {

    }

    /**
     * Clears the persisted token and username and opens the login screen with a fade; this
     * activity itself is not finished here.
     */
    override fun tokenInvalid() {
        token = ""
        username = ""
        showDefaultMsg("登录信息过期，请重新登录")
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun editAvatarSuccess(data: String) {
    }

    override fun editAvatarFail() {
    }

    private fun showDatePop() {
        // The picker opens on 1 January 1980 and allows dates from 1 February 1900 up to the
        // current moment; all three calendars keep the current time of day.
        val startDate = Calendar.getInstance()
        startDate.set(1980, Calendar.JANUARY, 1)
        val endDate = Calendar.getInstance()
        endDate.set(1900, Calendar.FEBRUARY, 1)
        val selectedDate = Calendar.getInstance()
        var pvTime = TimePickerBuilder(this, object:OnTimeSelectListener{
            override fun onTimeSelect(date: Date?, v: View?) {
                // The chosen date is written as year-month-day, e.g. "1985-03-07"; only the text
                // view changes here, and the confirm button later copies it into the param list.
                var birth = SimpleDateFormat("yyyy-MM-dd")
                et_birthday?.setText(birth.format(date))
            }
        })
                .setDate(startDate)
                .setRangDate(endDate,selectedDate)
                .build()

        pvTime.show()

    }

    private fun showGendarPop() {
        if (gendarPopupWindow?.isShowing == true) {
            return
        }
        val inflater = LayoutInflater.from(this)
        val popContentView = inflater.inflate(R.layout.popup_gendar, null)
        btMan = popContentView.findViewById<LinearLayout>(R.id.bt_man)
        btWomen = popContentView.findViewById<LinearLayout>(R.id.bt_women)
        btCancel = popContentView.findViewById<LinearLayout>(R.id.bt_cancel)
        // Picking a gender updates the visible text and the param list together, using 1 for 男 and
        // 2 for 女, the same codes getGendar reads back.
        btMan?.setOnClickListener {
            gendarPopupWindow?.dismiss()

            findViewById<TextView>(R.id.et_gendar).setText("男")
            editUserParamlist?.gendar = "1"
        }
        btWomen?.setOnClickListener {
            gendarPopupWindow?.dismiss()

            findViewById<TextView>(R.id.et_gendar).setText("女")
            editUserParamlist?.gendar = "2"
        }
        btCancel?.setOnClickListener {
            gendarPopupWindow?.dismiss()
        }
        // Full-screen popup with a dimmed backdrop over the whole screen; it takes focus and
        // ignores outside touches, so it closes through its buttons.
        gendarPopupWindow = BackgroundDarkPopupWindow(popContentView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        gendarPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        gendarPopupWindow!!.isFocusable = true //获得焦点
        val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
        gendarPopupWindow!!.setBackgroundDrawable(colorDrawable)
        gendarPopupWindow!!.animationStyle = android.R.style.Animation_Dialog
        gendarPopupWindow!!.darkColor = Color.parseColor("#a0000000")
        gendarPopupWindow!!.resetDarkPosition()
        gendarPopupWindow!!.darkFillScreen()
        gendarPopupWindow!!.isOutsideTouchable = false

        gendarPopupWindow!!.showAsDropDown(findViewById<EditText>(R.id.et_name))

        gendarPopupWindow!!.setOnDismissListener { gendarPopupWindow = null }

    }


    private fun editUser() {
        // Only the wait dialog's text changes here; if editUserParamlist is still null no request
        // is made.
        mDialog.setMessage("修改中……")
        var paramlist = editUserParamlist
        if (paramlist != null) {
            mPresenter?.editUser(paramlist)
        }
    }

    private fun showInputPopup() {
        if (inputPopupWindow?.isShowing == true) {
            return
        }
        val inflater = LayoutInflater.from(this)
        val popContentView = inflater.inflate(R.layout.popup_vipdata_comfirm, null)
        tvSave = popContentView.findViewById(R.id.pop_btn_comfirm)
        tvName = popContentView.findViewById(R.id.tv_name)
        tvBirth = popContentView.findViewById(R.id.tv_birth)
        tvGendar = popContentView.findViewById(R.id.tv_gendar)
        tvCancel = popContentView.findViewById(R.id.pop_close)

        // The confirmation repeats the current field texts with labels so they can be checked
        // before sending.
        tvName?.text = "姓名：" + et_name.text
        tvBirth?.text = "生日：" + et_birthday.text
        tvGendar?.text = "性别：" + et_gendar.text

        tvCancel?.setOnClickListener {
            inputPopupWindow?.dismiss()
        }

        // Name (trimmed) and birthday are copied from the screen here, while gender was already
        // set by the gender popup; the request is started before the popup closes.
        tvSave?.setOnClickListener {
            editUserParamlist?.realName = et_name.text.toString().trim()
            editUserParamlist?.birth = et_birthday.text.toString()
            editUser()
            inputPopupWindow?.dismiss()
        }

        // Same dimmed, focus-taking setup as the gender popup, but only as tall as its content and
        // centered in the window that holds ll_name.
        inputPopupWindow = BackgroundDarkPopupWindow(popContentView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        inputPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputPopupWindow!!.isFocusable = true //获得焦点
        val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
        inputPopupWindow!!.setBackgroundDrawable(colorDrawable)
        inputPopupWindow!!.animationStyle = android.R.style.Animation_Dialog
        inputPopupWindow!!.darkColor = Color.parseColor("#a0000000")
        inputPopupWindow!!.resetDarkPosition()
        inputPopupWindow!!.darkFillScreen()
        inputPopupWindow!!.isOutsideTouchable = false

        inputPopupWindow!!.showAtLocation(findViewById<LinearLayout>(R.id.ll_name), Gravity.CENTER, 0, 0)

        inputPopupWindow!!.setOnDismissListener { inputPopupWindow = null }


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Maps a gender code to its label: 1 gives 男 and every other value, including 2, gives 女;
     * setUserInfo calls it only for non-zero codes.
     */
    private fun getGendar(gendar: Int): String {
        if (gendar == 1) {
            return "男"
        } else {
            return "女"
        }
    }

    private fun validate(): Boolean {
        return true
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    /**
     * Routes taps from the birthday, gender and save views; the save branch checks the fields in
     * order and stops at the first empty one with a message.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.et_birthday -> {
                showDatePop()
            }
            R.id.et_gendar -> {
                showGendarPop()
            }
            R.id.bt_save -> {


                // The name is trimmed before the check, so a name of only spaces counts as empty;
                // birthday and gender are checked untrimmed.
                val realName = findViewById<EditText>(R.id.et_name)
                        ?.text
                        ?.toString()
                        ?.trim()

                if (realName.isNullOrEmpty()) {
                    showMsg("请输入您的姓名")
                    return@OnClickListener
                }
                val birthday = findViewById<TextView>(R.id.et_birthday)
                        ?.text
                        ?.toString()
                if (birthday.isNullOrEmpty()) {
                    showMsg("请选择您的生日")
                    return@OnClickListener
                }
                val gendar = findViewById<TextView>(R.id.et_gendar)
                        ?.text
                        ?.toString()

                if (gendar.isNullOrEmpty()) {
                    showMsg("请选择您的性别")

                    return@OnClickListener
                }

                // All three fields are filled at this point; the request itself waits for the
                // confirm button in the popup.
                showInputPopup()
            }

        }
    }

}
