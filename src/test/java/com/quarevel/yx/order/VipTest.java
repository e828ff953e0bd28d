/*
 * Robolectric tests of the VIP tab and of the two VIP flows it starts: buying the VIP package and
 * redeeming a VIP code. Each test begins with vipTab(), which logs in, opens the tab and waits
 * until the package and the member number have loaded. The test then taps through the flow and
 * checks the texts shown, the screens that open and the toasts. It also counts the server calls
 * made for a path, so a check refused on the device can be shown to send no request.
 */
package com.quarevel.yx.order;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PaidAnswer;
import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.AddrActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.MyOrderActivity;
import com.quarevel.yx.ui.activity.OrderDetailActivity;
import com.quarevel.yx.ui.activity.SubmitVipOrderActivity;
import com.quarevel.yx.ui.activity.VipExchangeActivity;
import com.quarevel.yx.ui.activity.VipGoodsDetailActivity;
import com.quarevel.yx.ui.fragment.VipFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Jobs 22, 23 and 24: the VIP tab, buying the VIP package, redeeming a VIP code. */
public class VipTest extends Screens {

    /**
     * Set by vipTab() and used afterwards as the screen that later activities are started from and
     * whose current tab is checked.
     */
    private MainActivity main;

    /** The VIP tab of the main window, with the user and the package loaded. */
    private View vipTab() {
        login();
        main = main();
        click(main, R.id.tab_vip);
        VipFragment vip = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof VipFragment) vip = (VipFragment) f;
        // vip is reassigned inside the loop, so it is not effectively final; this copy lets the
        // lambdas below use it.
        VipFragment tab = vip;
        // Waiting for both the package and the member number means the later taps and text checks
        // see loaded data, not the layout's defaults.
        waitFor("VIP package", () -> tab.getVipPackageBody() != null);
        waitFor("member", () -> text(tab.getView(), R.id.tv_vip_code).equals("会员编号：YX8A2C"));
        return tab.getView();
    }

    @Test
    public void vipTabShowsTheMemberAndTheBenefits() {
        View vip = vipTab();
        assertEquals(3, main.getCurrentTab());
        assertEquals("小明", text(vip, R.id.tv_name));
        assertEquals("普通会员", text(vip, R.id.tv_dengji));
        assertEquals("长期有效", text(vip, R.id.tv_dengji_date));
        RecyclerView benefits = vip.findViewById(R.id.recyclerview_menu);
        // The benefit and goods lists fill after their own requests, so their counts are waited
        // for rather than asserted at once.
        waitFor("the 4 benefits", () -> benefits.getAdapter().getItemCount() == 4);
        assertNotNull(row(benefits, "话费折扣"));
        RecyclerView goods = vip.findViewById(R.id.recyclerView);
        waitFor("the VIP goods", () -> goods.getAdapter().getItemCount() == 1);
        row(goods, "会员专享 定制晴雨伞").performClick();
        VipGoodsDetailActivity detail = follow(main, VipGoodsDetailActivity.class);
        assertEquals("会员专享 定制晴雨伞", text(detail, R.id.tv_title));
    }

    @Test
    public void vipOrderCarriesTheReceiverAndStaysUnpaid() {
        vipTab().findViewById(R.id.tv_submit).performClick();
        SubmitVipOrderActivity order = follow(main, SubmitVipOrderActivity.class);
        waitFor("default address", () -> !text(order, R.id.tv_addr).isEmpty());
        assertEquals("年度VIP会员", text(order, R.id.product_name0));
        assertEquals("¥ 199.0", text(order, R.id.tv_price));
        // Plus and then minus leaves the quantity at 1, so the order is submitted for a single
        // package at the price shown.
        click(order, R.id.tv_add);
        assertEquals("2", text(order, R.id.tv_num));
        click(order, R.id.tv_reduce);
        assertEquals("1", text(order, R.id.tv_num));
        // Tapping the address row must open the address list; the test keeps typing on the order
        // screen, which stays underneath.
        click(order, R.id.rl_addr);
        follow(order, AddrActivity.class);
        type(order, R.id.et_remark, "开个人发票");
        click(order, R.id.rb_alipay);
        click(order, R.id.tv_submit);
        // The pay answer here is a failure: the order screen stays open and exactly one
        // vip/order/pay request was sent.
        waitToast("支付失败，请重新提交");
        assertFalse(order.isFinishing());
        assertEquals(1, calls("vip/order/pay"));

        // Tab 4 is the Me tab; in My orders the new unpaid order is expected as the first row of
        // the tab at index 1, named after the VIP centre as its seller.
        main.showTab(4);
        click(main, R.id.ll_zy_order);
        MyOrderActivity orders = follow(main, MyOrderActivity.class);
        View newest = row(tab(orders, 1), 0);
        assertEquals("会员中心", text(newest, R.id.order_name));
        newest.findViewById(R.id.item_det).performClick();
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        waitFor("detail", () -> !text(detail, R.id.tv_detsShopSum).isEmpty());
        // The detail must repeat what the order carried: the default address's receiver and
        // address, the remark typed above after the buyer-message label, and the package price.
        assertEquals("张三", text(detail, R.id.tv_personName));
        assertEquals("北京北京东城区东华门街道1号", text(detail, R.id.tv_address));
        assertEquals("买家留言:      开个人发票", text(detail, R.id.tv_detsmsg));
        assertEquals("¥199.0", text(detail, R.id.tv_detsShopSum));

        payAgain(orders, newest);
    }

    @Test
    public void vipOrderNeedsAPaymentMethodAndOnlyAPaidOneLeadsToMyOrders() {
        vipTab().findViewById(R.id.tv_submit).performClick();
        SubmitVipOrderActivity order = follow(main, SubmitVipOrderActivity.class);
        // Submitting with no pay method chosen is refused on the device: the toast appears and
        // vip/order/submit is never called.
        click(order, R.id.tv_submit);
        assertEquals("请选择支付方式", toast());
        assertEquals(0, calls("vip/order/submit"));
        // Called before the second submit; with it the pay answer is a success, so the order
        // screen finishes with the success toast and leads to My orders, unlike the unpaid flow
        // above.
        PaidAnswer.next();
        click(order, R.id.rb_alipay);
        click(order, R.id.tv_submit);
        waitFor("pay answer", order::isFinishing);
        assertEquals("支付成功", toast());
        follow(order, MyOrderActivity.class);
    }

    @Test
    public void aVipCodeMakesTheUserVip() {
        View vip = vipTab();
        vip.findViewById(R.id.tv_vipexchange).performClick();
        VipExchangeActivity exchange = follow(main, VipExchangeActivity.class);
        // The code is typed in lower case; Api.redeemVipCode compares codes ignoring case, so it
        // still matches.
        type(exchange, R.id.et_vipcode, "yxvip2024a");
        click(exchange, R.id.btn_exchange);
        waitFor("redeemed", exchange::isFinishing);
        assertEquals("VIP兑换成功", toast());
        // Back on the main screen, the VIP tab view built earlier must update by itself to the VIP
        // level, with an end date instead of the unlimited one.
        returnTo(main);
        waitFor("VIP member", () -> text(vip, R.id.tv_dengji).equals("VIP会员"));
        assertEquals(true, text(vip, R.id.tv_dengji_date).endsWith(" 到期"));
    }

    @Test
    public void emptyUsedAndUnknownCodesAreRefused() {
        vipTab().findViewById(R.id.tv_vipexchange).performClick();
        VipExchangeActivity exchange = follow(main, VipExchangeActivity.class);
        click(exchange, R.id.btn_exchange);
        // The empty code is refused before any request, so no vip/order/draw call is made.
        assertEquals("请输入VIP兑换码", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(0, calls("vip/order/draw"));
        // Two codes the test expects to be refused with one and the same message;
        // Api.redeemVipCode throws that one message both for an unknown code and for a used one.
        for (String code : new String[]{"YXVIP2024B", "NOSUCHCODE"}) {
            // Clearing the recorded toasts lets the wait below match only the toast for this code,
            // not the one left by the previous code.
            ShadowToast.reset();
            type(exchange, R.id.et_vipcode, code);
            click(exchange, R.id.btn_exchange);
            waitToast("兑换码无效或已使用");
        }
        // After the refusals the screen is still open for another try.
        assertFalse(exchange.isFinishing());
    }
}
