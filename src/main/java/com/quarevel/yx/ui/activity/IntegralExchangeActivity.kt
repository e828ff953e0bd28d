/*
 * Loads the exchange rules from the presenter, lists their titles in a spinner, and shows the
 * description of the selected rule. It then sends the entered quantity with that rule's kind.
 * Control runs from start to the rule callback, which fills datas and the spinner. A selection
 * updates the detail text, the exchange button submits, and integralExchangeResult reports the
 * outcome. datas is shared by the spinner listener and the click handler, and spinner position i
 * always refers to datas[i].
 */
package com.quarevel.yx.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.IntegralExchangeContract
import com.quarevel.yx.mvp.model.bean.IntegralChangeRuleRes
import com.quarevel.yx.mvp.presenter.IntegralExchangePresenter
import com.quarevel.yx.widget.CustomToast
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_intetral_exchange.*

class IntegralExchangeActivity :
    BaseMvpActivity<IntegralExchangeContract.View, IntegralExchangeContract.Presenter>(),
    IntegralExchangeContract.View {

    // Stays empty until the rules arrive. Both the selection listener and the click handler index
    // into it by spinner position.
    private var datas :MutableList<IntegralChangeRuleRes> = mutableListOf()
    // The input is cleared only on success. After a failure the entered text stays so the user can
    // retry.
    override fun integralExchangeResult(isOK: Boolean) {
        if (isOK) {
            showMsg("兑换成功")
            et_vipcode.setText("")
        } else {
            showMsg("兑换失败，请重试")
        }
    }

    override fun createPresenter(): IntegralExchangeContract.Presenter = IntegralExchangePresenter()

    override fun integralExchangeRule(integralChangeRuleRes: List<IntegralChangeRuleRes>) {
        Logger.d("integralChangeRuleRes size = ${integralChangeRuleRes.size}")
        // The cast reuses the received list rather than copying it, so the spinner positions built
        // below line up with datas.
        datas = integralChangeRuleRes as MutableList<IntegralChangeRuleRes>
        Logger.d("datas size = ${datas.size}")
        // The titles array is sized to the rule count and filled in the same order. For example,
        // two rules titled A and B give ["A", "B"] at positions 0 and 1.
        val spinnerDatas =  Array(datas.size){""}
        for (i in 0 until integralChangeRuleRes.size) {
            spinnerDatas[i] = datas[i].title
        }
        initSpinner(spinnerDatas)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_intetral_exchange

    override fun enableNetworkTip(): Boolean = true

    override fun tokenInvalid() {

    }

    override fun initView() {
        super.initView()
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        btn_exchange.setOnClickListener(onClickListener)
    }

    private val onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
        override fun onNothingSelected(parent: AdapterView<*>) {

        }

        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            // This position comes from the adapter built from datas, so it indexes the matching
            // rule.
            tv_rule_detail.text = datas[position].desc
        }

    }

    private fun initSpinner(spinnerDatas:Array<String>) {
        val spinnerAdapter =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerDatas)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinner.adapter = spinnerAdapter
        // The listener is attached after the adapter is set, once per rule load.
        spinner.onItemSelectedListener = onItemSelectedListener
    }

    override fun initData() {

    }

    override fun start() {
        mPresenter?.integralExchangeRule()
    }


    private val onClickListener = View.OnClickListener { view: View ->
        when (view.id) {
            R.id.btn_exchange -> {

                val converNumer: String = et_vipcode.text.toString()
                // Only emptiness is checked here. The text goes to the presenter unchanged, with
                // the kind of the selected rule; with no rule loaded nothing is sent.
                if (converNumer.isEmpty()) {
                    CustomToast(this,"请输入兑换数量")
                } else {
                    // getOrNull also covers a selectedItemPosition of -1, which the spinner
                    // reports when nothing is selected. In that case the presenter is not called
                    // and no message is shown.
                    datas.getOrNull(spinner.selectedItemPosition)?.let { mPresenter?.integralExchange(it.kind,converNumer) }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
