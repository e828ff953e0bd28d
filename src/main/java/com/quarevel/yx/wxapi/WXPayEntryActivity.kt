package com.quarevel.yx.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quarevel.yx.ext.showToast
import com.quarevel.yx.ui.activity.MyOrderActivity
import com.quarevel.yx.utils.PayResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Where WeChat reports a pay result: a call-charge payment (PayResult.type "callcharge") just ends
 * here, an order payment leads to My orders, as the Alipay results do. An intent that is not
 * WeChat's just closes the screen.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val paid = resp.errCode == BaseResp.ErrCode.ERR_OK
            val type = PayResult.type
            PayResult.type = "" // set for one request only: the next result is an order's unless set again
            if (type == "callcharge") {
                showToast(if (paid) "支付成功" else "支付失败，请重新提交支付")
            } else {
                showToast(if (paid) "支付成功" else "支付失败，订单中心可重新支付")
                startActivity(Intent(this, MyOrderActivity::class.java))
            }
        }
        finish()
    }
}
