/*
 * Places orders through a product's buy button: a mail order that needs an address and a to-store
 * order that does not. Each test reaches the order screen through buy(), which searches, opens the
 * first result and taps buy, and most tests then pay with Alipay, whose answer here is always
 * unpaid, so the screen closes and My orders opens. The tests check the price shown for each price
 * option and quantity, the refusals before any request, and the order as My orders and its detail
 * later show it.
 */
package com.quarevel.yx.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.MyOrderActivity;
import com.quarevel.yx.ui.activity.OrderDetailActivity;
import com.quarevel.yx.ui.activity.SubmitLocalOrderActivity;
import com.quarevel.yx.ui.activity.SubmitOrderActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs 15 and 16: a mail order and a to-store order from a product's buy button; payment answers unpaid. */
public class SubmitOrderTest extends Screens {

    @Test
    public void mailOrderIsStoredAndTheUnpaidResultLeadsToMyOrders() {
        login();
        SubmitOrderActivity order = buy("大米", SubmitOrderActivity.class);
        // The default address arrives after the screen opens, so the checks wait for it to be
        // filled.
        waitFor("default address", () -> !text(order, R.id.tv_addr).isEmpty());
        assertEquals("张三", text(order, R.id.tv_name));
        assertEquals("北京北京东城区东华门街道1号", text(order, R.id.tv_addr));
        // Two pieces at the normal price with 10 freight each: 69 × 2 + 10 × 2 = 158.00, the total
        // that My orders shows below.
        click(order, R.id.bt_add);
        click(order, R.id.rb_price);
        type(order, R.id.et_remark, "请放门口");
        click(order, R.id.rb_alipay);
        click(order, R.id.tv_submit);
        waitFor("pay answer", order::isFinishing);
        assertEquals("支付失败，订单中心可重新支付", toast());

        // The newest order comes first on the All tab and keeps its pay button, because it is
        // unpaid.
        MyOrderActivity orders = follow(order, MyOrderActivity.class);
        View newest = row(tab(orders, 0), 0);
        assertEquals("五常大米 5kg 工厂直供", text(newest, R.id.order_product_name));
        assertEquals("5kg装", text(newest, R.id.order_product_spce));
        assertEquals("合计：158.00", text(newest, R.id.item_totalnum));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.item_pay_status).getVisibility());
        newest.findViewById(R.id.item_det).performClick();
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        waitFor("detail", () -> !text(detail, R.id.tv_detsmsg).isEmpty());
        // The remark typed on the order screen reaches the order and is shown as the buyer's
        // message.
        assertEquals("买家留言:      请放门口", text(detail, R.id.tv_detsmsg));
        assertEquals("订单状态:      待付款", text(detail, R.id.tv_detsStatus));
    }

    @Test
    public void priceOptionsSetTheAmountAndQuantityStaysWithin1To999() {
        login();
        SubmitOrderActivity order = buy("大米", SubmitOrderActivity.class);
        waitFor("default address", () -> !text(order, R.id.tv_addr).isEmpty());
        // spec S1: price 69, VIP price 62, points 59 + 100 points, freight 10 a piece; VIP price is the default
        assertEquals("¥ 72.0", text(order, R.id.tv_price));
        assertEquals(0.0, order.getTotalIntegral(), 0); // no points go with the VIP price
        click(order, R.id.rb_integral);
        // The points option shows 59 + 10 = 69 and adds 100 points for each piece.
        assertEquals("¥ 69.0", text(order, R.id.tv_price));
        assertEquals("+100.0积分", text(order, R.id.tv_score));
        click(order, R.id.rb_price);
        // The normal price is 69 + 10 = 79 and carries no points, so the score text is empty.
        assertEquals("¥ 79.0", text(order, R.id.tv_price));
        assertEquals("", text(order, R.id.tv_score));

        // Minus at 1 leaves the quantity at 1, the lower bound.
        click(order, R.id.bt_jian);
        assertEquals("1", text(order, R.id.tv_num));
        click(order, R.id.bt_add);
        // Two pieces at the normal price: 69 × 2 + 10 × 2 = 158, with the freight shown separately
        // as 20.
        assertEquals("¥ 158.0", text(order, R.id.tv_price));
        assertEquals("¥ 20.0", text(order, R.id.tv_freight));
        for (int i = 0; i < 998; i++) click(order, R.id.bt_add);
        assertEquals("999", text(order, R.id.tv_num));

        click(order, R.id.bt_add);
        // Plus at 999 leaves the quantity at 999, the upper bound.
        assertEquals("999", text(order, R.id.tv_num));
        click(order, R.id.rb_integral);
        // Points scale with the quantity: 100 × 999 = 99900.
        assertEquals("+99900.0积分", text(order, R.id.tv_score));

        click(order, R.id.tv_submit);
        // No pay method is chosen yet, so the submit is refused before any request is sent.
        assertEquals("请选择支付方式", toast());
        click(order, R.id.rb_alipay);
        click(order, R.id.tv_submit);
        // The server refuses 999 pieces for lack of stock, so no pay request follows and the
        // screen stays open.
        waitToast("库存不足");
        assertEquals(0, calls("shop/order/pay"));
        assertFalse(order.isFinishing());
    }

    @Test
    public void theAmountIsInWholeCents() {
        login();
        SubmitOrderActivity order = buy("洗衣液", SubmitOrderActivity.class); // 39.9 a piece
        click(order, R.id.bt_add);
        click(order, R.id.bt_add);
        // Three pieces at 39.9 must show exactly 119.7, with no leftover fraction of a cent in the
        // amount.
        assertEquals("¥ 119.7", text(order, R.id.tv_price));
    }

    @Test
    public void mailOrderWithoutAnAddressIsRefused() {
        // A newly registered user has no address.
        registerNewUser();
        SubmitOrderActivity order = buy("大米", SubmitOrderActivity.class);
        // The wait on the default-address request makes sure its empty answer has arrived before
        // submitting.
        waitCall("cust/address/getDefault");
        click(order, R.id.tv_submit);
        assertEquals("请添加收货地址", toast());
        // The refusal happens on the screen, so no order is submitted to the server.
        assertEquals(0, calls("shop/order/submitOrder"));
    }

    @Test
    public void localOrderNeedsNoAddressAndIsForTheStoreAndTheMemberPriceForMembers() {
        String phone = registerNewUser();
        SubmitLocalOrderActivity order = buy("涮肉", SubmitLocalOrderActivity.class);
        assertEquals(phone, text(order, R.id.tv_phone));
        // The to-store screen shows the phone of the logged-in user in place of an address, and it
        // starts on the member price of 118.
        assertEquals("¥ 118.0", text(order, R.id.tv_price));
        click(order, R.id.tv_submit);
        assertEquals("请选择支付方式", toast());
        click(order, R.id.rb_alipay);
        click(order, R.id.tv_submit);
        // The member price is checked by the server, which refuses it for a non-member before any
        // payment is requested.
        waitToast("会员价仅限VIP会员，请选择普通价");
        assertEquals(0, calls("shop/order/pay"));
        click(order, R.id.rb_price);
        // The normal price for one piece is 128, with no freight added.
        assertEquals("¥ 128.0", text(order, R.id.tv_price));
        click(order, R.id.tv_submit);
        waitFor("pay answer", order::isFinishing);
        assertEquals("支付失败，订单中心可重新支付", toast());

        MyOrderActivity orders = follow(order, MyOrderActivity.class);
        RecyclerView unpaid = tab(orders, 1);
        row(unpaid, 0).findViewById(R.id.item_det).performClick();
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        waitFor("detail", () -> !text(detail, R.id.tv_address).isEmpty());
        // A to-store order's detail shows the store text where the address would be, and the
        // amount charged is the normal price.
        assertEquals("到店消费", text(detail, R.id.tv_address));
        assertEquals(phone, text(detail, R.id.tv_phone));
        assertEquals("¥128.0", text(detail, R.id.tv_detsShopSum));
    }

    @Test
    public void aMemberGetsTheMemberPrice() {
        login("13900000000", "654321");
        SubmitLocalOrderActivity order = buy("涮肉", SubmitLocalOrderActivity.class);
        click(order, R.id.rb_alipay);
        click(order, R.id.tv_submit);
        waitFor("pay answer", order::isFinishing);
        MyOrderActivity orders = follow(order, MyOrderActivity.class);
        // A member account keeps the default member price, so the unpaid order's total is 118.00.
        assertEquals("合计：118.00", text(row(tab(orders, 1), 0), R.id.item_totalnum));
    }
}
