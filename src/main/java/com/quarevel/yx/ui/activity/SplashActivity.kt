/*
 * Runs the launch screen. start() goes straight to the main screen when there is no network;
 * otherwise it asks the presenter for banner 2, and the reply arrives in setBanner. setBanner
 * shows the picture and fades it in, and the end of the fade branches on xy: if it is set, a
 * countdown skip label appears, otherwise the agreement panel. initView must run before setBanner,
 * because it creates the animation and, only when xy is set, the timer.
 */
package com.quarevel.yx.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast

import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.SplashContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.presenter.SplashPresenter
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.NetWorkUtil
import com.quarevel.yx.utils.Preference
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseMvpActivity<SplashContract.View, SplashContract.Presenter>(), SplashContract.View {

    private var alphaAnimation: AlphaAnimation? = null
    private var cdt: MyCountDownTimer? = null
    // Consent flag read and written through Preference under "xy_key". Only the go button sets it
    // to true, after the checkbox is ticked. It picks the path both in initView and at the end of
    // the fade.
    private var xy by Preference("xy_key", false)
    // Set to false in initData and to true in jumpToMain. This class never reads it.
    private var isInMain by Preference("in_main", false)

    override fun attachLayoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun useEventBus(): Boolean {
        return false
    }

    /**
     * 不监听
     */
    override fun enableNetworkTip(): Boolean {
        return false
    }

    override fun createPresenter(): SplashContract.Presenter {
        Logger.d("createPresenter")
        return SplashPresenter()
    }

    override fun setBanner(banners: Banner) {
        Logger.d("setBanner")
        // Only the first row's picture is used. An empty list falls back to the bundled splash
        // image.
        if (banners.rows.size > 0) ImageLoader.load(this, CommonUtil.getImageUrl(banners.rows[0].pictureUrl), iv_splash)
        else iv_splash.setImageResource(R.mipmap.ic_splash)
        // The fade runs from 0.3 to full opacity over 3000 ms.
        alphaAnimation?.apply {
            duration = 3000
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (xy){
                        tv_time.visibility = View.VISIBLE
                        cdt?.start()
                        tv_time.setOnClickListener(onClickListener)
                    }else{
                        ll_xy.visibility = View.VISIBLE
                    }

                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
        }
        iv_splash.startAnimation(alphaAnimation)
    }

    override fun initData() {
        isInMain = false
        Logger.d("initData")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun initView() {
        super.initView()
        Logger.d("initView")

        alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        // 4000 ms with 1000 ms ticks. onTick floors the seconds, so 3999 ms shows 3. onFinish then
        // opens the main screen.
        if (xy)cdt = MyCountDownTimer(4000, 1000, tv_time)
        bt_go.setOnClickListener(onClickListener)
        tv_xy.setOnClickListener(onClickListener)
        tv_xy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_xy.paint.isAntiAlias = true
    }


    override fun initColor() {
        super.initColor()
    }

    override fun start() {
        // Offline, setBanner is never reached, so the fade, the countdown and the agreement step
        // are all skipped.
        if (!NetWorkUtil.isNetworkConnected(this)){
            jumpToMain()
        }else{
            mPresenter?.requestBanner(2)
        }

    }

    /**
     * 点击事件
     */
    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.bt_go -> {

                // Continuing is blocked until the agreement box is ticked. The toast asks the user
                // to read the privacy policy and user agreement and accept them.
                if(!checkbox_xy.isChecked){
                    Toast.makeText(this,"请认真阅读下方隐私政策和用户协议，并勾选同意后使用",Toast.LENGTH_SHORT).show()
                    return@OnClickListener
                }
                // Stored before leaving, so later launches take the countdown path.
                xy = true
                jumpToMain()
            }
            R.id.tv_time -> {
                jumpToMain()
            }
            R.id.tv_xy -> {
                // Opens the agreement page in WebviewActivity, passing its path, a title and an
                // empty id as extras.
                val intent = Intent(this@SplashActivity, WebviewActivity::class.java)
                intent.putExtra("url", "admin/userdeal.html")
                intent.putExtra("title", "隐私政策和用户协议")
                intent.putExtra("id", "")
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    fun jumpToMain() {
        // Cancelling first stops a running countdown from calling jumpToMain a second time through
        // onFinish.
        cdt?.cancel()
        isInMain = true
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun tokenInvalid() {}

    override fun onDestroy() {
        // Leaving the screen ends the countdown, so it cannot open the main screen afterwards.
        cdt?.cancel()
        super.onDestroy()
    }

    private inner class MyCountDownTimer
    /**
     * @param millisInFuture    The number of millis in the future from the call
     * to [.start] until the countdown is done and [.onFinish]
     * is called.
     * @param countDownInterval The interval along the way to receive
     * [.onTick] callbacks.
     */
    (millisInFuture: Long, countDownInterval: Long, internal var tv: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            jumpToMain()
        }

        override fun onTick(millisUntilFinished: Long) {

            // Tabs pad the skip text. With 2500 ms left, integer division shows 2.
            tv.text = "\t跳过\t" + millisUntilFinished / 1000 + "\t"

        }
    }
}
