/*
 * Checks My orders, reached from the Me tab: its status tabs, cancelling, confirming receipt, the
 * order detail and paying an unpaid order again. myOrders() logs in and opens the screen, and each
 * test reads the pager's lists through tab(), which waits until the chosen tab's list has loaded
 * rows. Cancelling or confirming changes the server's state, so the tabs are re-read after each
 * action to see the order move between them.
 */
package com.quarevel.yx.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.MyOrderActivity;
import com.quarevel.yx.ui.activity.OrderDetailActivity;
import com.quarevel.yx.ui.activity.SubmitPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Jobs 17, 18 and 19: My orders with its status tabs, cancel, confirm receipt, paying again, the detail. */
public class MyOrdersTest extends Screens {

    private MyOrderActivity myOrders() {
        login();
        // main() waits for the user info request, so the Me tab's entries act on a known user
        // state.
        MainActivity main = main();
        main.showTab(4);
        click(main, R.id.ll_zy_order);
        return follow(main, MyOrderActivity.class);
    }

    @Test
    public void tabsFilterByStatusAndCancelAndReceiptChangeIt() {
        MyOrderActivity orders = myOrders();
        TabLayout tabs = orders.findViewById(R.id.tabLayout);
        assertEquals("全部 待付款 待收货 已完成", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        // The All tab lists all five seeded orders; its first order is already cancelled and shows
        // the cancelled mark.
        assertEquals(5, tab(orders, 0).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(tab(orders, 0), 0).findViewById(R.id.item_has_cancel).getVisibility());

        View unpaid = row(tab(orders, 1), 0);
        assertEquals(1, tab(orders, 1).getAdapter().getItemCount());
        unpaid.findViewById(R.id.item_order_cancel).performClick();
        waitToast("取消成功");
        // The row is fetched again after the toast, because the list is rebound once the cancel is
        // answered.
        unpaid = row(tab(orders, 1), 0);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.item_has_cancel).getVisibility());
        // A cancelled order shows the cancelled mark and hides its pay button.
        assertEquals(View.GONE, unpaid.findViewById(R.id.item_pay_status).getVisibility());

        RecyclerView shipped = tab(orders, 2);
        row(shipped, 0).findViewById(R.id.item_receipt).performClick();
        waitToast("确认成功");
        // Confirming receipt takes the only shipped order off the To receive tab, and the Done tab
        // grows to two orders, with the 138.00 order among them.
        assertEquals(0, shipped.getAdapter().getItemCount());
        RecyclerView done = tab(orders, 3);
        assertEquals(2, done.getAdapter().getItemCount());
        assertNotNull(row(done, "合计：138.00"));
    }

    @Test
    public void cancelOrReceiptInAWrongStateIsRefusedByTheServer() {
        MyOrderActivity orders = myOrders();
        RecyclerView all = tab(orders, 0);
        row(tab(orders, 1), 0).findViewById(R.id.item_order_cancel).performClick();
        waitToast("取消成功");
        // The All tab's 79.00 order is in a state where cancelling is not allowed, so the server
        // refuses it with a reason shown as a toast; the 138.00 order, just confirmed, is likewise
        // refused a second receipt.
        row(all, "合计：79.00").findViewById(R.id.item_order_cancel).performClick();
        waitToast("订单状态不允许取消");

        row(tab(orders, 2), 0).findViewById(R.id.item_receipt).performClick();
        waitToast("确认成功");
        row(all, "合计：138.00").findViewById(R.id.item_receipt).performClick();
        waitToast("订单状态不允许确认收货");
    }

    @Test
    public void detailShowsTheOrder() {
        MyOrderActivity orders = myOrders();
        row(tab(orders, 2), 0).findViewById(R.id.item_det).performClick();
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        // The sum is filled last by the detail answer, so a non-empty sum means every field has
        // been set.
        waitFor("detail", () -> !text(detail, R.id.tv_detsShopSum).isEmpty());
        assertEquals("张三", text(detail, R.id.tv_personName));
        assertEquals("13800000000", text(detail, R.id.tv_phone));
        assertEquals("北京北京东城区东华门街道1号", text(detail, R.id.tv_address));
        // Each label is followed by six spaces; the leave-a-message line keeps them even when the
        // message is empty.
        assertEquals("订单编号:      O20240503000003", text(detail, R.id.tv_detsNumber));
        assertEquals("订单状态:      已发货", text(detail, R.id.tv_detsStatus));
        assertEquals("下单时间:      2024-05-03 10:00:00", text(detail, R.id.tv_detsCommitTime));
        assertEquals("买家留言:      ", text(detail, R.id.tv_detsmsg));
        assertEquals("支付方式:      支付宝", text(detail, R.id.tv_detsPaytype));
        assertEquals("支付时间:      2024-05-03 10:00:00", text(detail, R.id.tv_detsPaytime));
        // Amounts in the detail have one decimal place, unlike the two in the list's total.
        assertEquals("¥138.0", text(detail, R.id.tv_detsShopSum));
        assertEquals("¥10.0", text(detail, R.id.tv_detsFre));
        assertEquals("0", text(detail, R.id.tv_detsJF));
    }

    @Test
    public void payingAnUnpaidOrderAgainStaysUnpaidAndReturnsToMyOrders() {
        MyOrderActivity orders = myOrders();
        SubmitPayActivity pay = payAgain(orders, row(tab(orders, 1), 0));
        // The pay request is sent exactly once, and after the unpaid answer the pay screen leads
        // back to My orders.
        assertEquals(1, calls("shop/order/pay"));
        follow(pay, MyOrderActivity.class);
    }

    @Test
    public void wechatPayThatWeChatDoesNotTakeLeavesTheScreenOpen() {
        MyOrderActivity orders = myOrders();
        row(tab(orders, 1), 0).findViewById(R.id.item_pay_status).performClick();
        SubmitPayActivity pay = follow(orders, SubmitPayActivity.class);
        click(pay, R.id.rb_wxpay);
        // Choosing WeChat pay sends the pay request at once; the wait on the dialog lets that
        // answer arrive first.
        waitCall("shop/order/pay");
        waitFor("pay parameters", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isWXPaying()); // no WeChat app here: its SDK refuses the request
        returnTo(pay);
        // Since WeChat never took the request, coming back to the pay screen must not close it.
        assertFalse(pay.isFinishing());
    }
}
