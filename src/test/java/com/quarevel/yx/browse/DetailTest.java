/*
 * Checks the two detail screens reached from the home feed: the affiliate detail with its prices,
 * favourite toggle and points-for-coupon exchange, and the own-shop detail with specs, favourite,
 * share poster and buy extras. It also covers a share code read from the clipboard when the main
 * screen starts, the login gates and expired-token clearing on detail buttons, and the favourites
 * list with its price sort. open() maps a product name to its feed row, and liked() reads the
 * favourite state from the button's top drawable. Most tests call login() first, since the
 * favourite, exchange and buy actions are gated on it.
 */
package com.quarevel.yx.browse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.R;
import com.quarevel.yx.mvp.model.bean.FactoryProduct;
import com.quarevel.yx.mvp.model.bean.HomeProduct;
import com.quarevel.yx.ui.activity.CollectedActivity;
import com.quarevel.yx.ui.activity.FactoryDetailActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.ProductDetailActivity;
import com.quarevel.yx.ui.fragment.PersonFragment;
import com.quarevel.yx.utils.Preference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail screens [11] [12] with their login gates, the share code, and the favourites list [21]. */
public class DetailTest extends BrowseTest {

    /** Opens the detail screen of a home feed product, as a tap on its row does. */
    private <T extends Activity> T open(MainActivity main, String name, Class<T> screen) {
        // Row 0 of the feed is its header, so product index i sits in row i + 1; a name not in the
        // feed gives indexOf -1 and clicks the header.
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        row(feed, names(feed).indexOf(name) + 1).performClick();
        // Returns the activity started by that click, typed as the caller asked.
        return follow(main, screen);
    }

    /** Whether the favourite button shows the filled heart. */
    private static boolean liked(Activity detail) {
        // Index 1 of getCompoundDrawables is the top drawable, where the heart is drawn.
        Drawable top = ((TextView) detail.findViewById(R.id.bt_collect)).getCompoundDrawables()[1];
        // Robolectric records the resource a drawable was created from, so the filled heart is
        // recognised by its id rather than by object identity.
        return shadowOf(top).getCreatedFromResId() == R.drawable.ic_like;
    }

    @Test
    public void affiliateDetailShowsPricesKeepsTheFavouriteAndTradesPointsForACoupon() {
        login();
        MainActivity main = main();
        ProductDetailActivity detail = open(main, "不锈钢保温杯 500ml", ProductDetailActivity.class);
        // From the fixture: list price 129.00 minus the 40 coupon, shown as 满129减40, gives 89.00.
        assertEquals("￥89.00", text(detail, R.id.tv_zk_price));
        assertEquals("天猫价￥129.00", text(detail, R.id.tv_sale_price));
        assertEquals("满129减40", text(detail, R.id.tv_coupon_det));
        assertEquals(2, ((BGABanner) detail.findViewById(R.id.banner_product)).getItemCount());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recyclerView_imgs)).getAdapter().getItemCount());
        waitForPictures(detail.getWindow().getDecorView());
        // Opening the detail makes one favourite lookup; waiting for it makes the empty heart the
        // loaded state rather than the initial one.
        waitFor("favourite check", () -> calls("cust/favor/listProduct") == 1);
        assertFalse(liked(detail));
        detail.findViewById(R.id.bt_collect).performClick();
        waitFor("favourite on", () -> liked(detail));
        // A freshly opened screen looks the favourite up again, so a filled heart here shows the
        // toggle was stored and not just drawn.
        ProductDetailActivity again = open(main, "不锈钢保温杯 500ml", ProductDetailActivity.class);
        waitFor("favourite kept", () -> liked(again));
        again.findViewById(R.id.bt_collect).performClick();
        waitFor("favourite off", () -> !liked(again));
        ProductDetailActivity third = open(main, "不锈钢保温杯 500ml", ProductDetailActivity.class);
        // Three lookups, one per opened screen, so the third screen's state reflects the removal.
        waitFor("favourite check", () -> calls("cust/favor/listProduct") == 3);
        assertFalse(liked(third));

        // The price button offers to trade points for a 40-yuan coupon, the same 40 as the coupon
        // above.
        third.findViewById(R.id.bt_zk_price).performClick();
        waitFor("exchange popup", () -> popup(third, R.id.pop_integral_tip) != null);
        assertEquals("确定用积分兑换 40 元现金券吗？兑换后请尽快使用，以免过期",
                ((TextView) popup(third, R.id.pop_integral_tip)).getText().toString());
        popup(third, R.id.btn_save).performClick();
        // Confirming sends one exchange request and then ends in the 淘宝交易服务不可用 toast.
        waitFor("trade service failure", () -> toasted("淘宝交易服务不可用"));
        // Clears the recorded toasts so the next wait can only be met by a new toast.
        ShadowToast.reset();
        third.findViewById(R.id.bt_zk_price).performClick();
        waitFor("coupon opened directly", () -> toasted("淘宝交易服务不可用"));
        // The second tap goes straight to the coupon without a popup, so addExchange stays at one
        // call.
        assertEquals(1, calls("extend/integral/addExchange"));
    }

    @Test
    public void ownShopDetailShowsSpecsSharesAndBuysWithTheOrderExtras() {
        login();
        MainActivity main = main();
        FactoryDetailActivity detail = open(main, "五常大米 5kg 工厂直供", FactoryDetailActivity.class);
        waitFor("specs", () -> text(detail, R.id.tv_space).equals("5kg装"));
        assertEquals("￥69.00", text(detail, R.id.tv_zk_price));
        assertEquals("市场价￥89.00", text(detail, R.id.tv_sale_price));
        // The points price is 59.0 yuan plus 100 points, against 69.00 in cash.
        assertEquals("积分购:￥59.0+100积分", text(detail, R.id.tv_jf_price));
        // This product starts as a favourite in the seeded data, so one tap removes it with a
        // single delProduct call.
        waitFor("seeded favourite", () -> liked(detail));
        detail.findViewById(R.id.bt_collect).performClick();
        waitFor("favourite off", () -> !liked(detail));
        assertEquals(1, calls("cust/favor/delProduct"));

        // Sharing to a friend first requests the poster from shop/order/spread, then starts an
        // activity in the WeChat package.
        detail.findViewById(R.id.iv_share).performClick();
        popup(detail, R.id.bt_friend).performClick();
        waitFor("share poster", () -> calls("shop/order/spread") == 1);
        waitFor("poster sent to WeChat", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", next(detail).getComponent().getPackageName());
        // Lets the poster and the other pictures finish loading before the buy tap.
        waitForPictures(detail.getWindow().getDecorView());

        detail.findViewById(R.id.bt_buy).performClick();
        Intent order = next(detail);
        assertEquals("SubmitOrderActivity", screen(order));
        // The order screen gets the chosen spec S1, the product, and an empty tgcid, because no
        // share code was used here.
        assertEquals("S1", ((FactoryProduct) order.getSerializableExtra("factoryProduct")).getSpecsId());
        assertEquals("GC4001", ((HomeProduct) order.getSerializableExtra("homeProduct")).getProductId());
        assertEquals("", order.getStringExtra("tgcid"));
        close(detail); // Glide releases the shared poster's bitmap
    }

    @Test
    public void shareCodeOnTheClipboardOpensItsProductOrSaysItIsWithdrawn() {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is set before main(), so the code is read as the main screen starts, and
        // MainActivity opens a detail screen for it.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "X99&C0002\u00a5"));
        MainActivity main = main();
        FactoryDetailActivity withdrawn = follow(main, FactoryDetailActivity.class);
        // The first code leads to a detail screen that finishes itself with the withdrawn-product
        // toast.
        waitFor("withdrawn", withdrawn::isFinishing);
        assertTrue(toasted("商品已下架，请购买别的商品"));

        login();
        // The code can sit inside other words; it is still found and opens the rice product.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "好物分享 X6&C0002\u00a5 打开看看"));
        MainActivity again = main();
        FactoryDetailActivity shared = follow(again, FactoryDetailActivity.class);
        waitFor("shared product", () -> text(shared, R.id.tv_space).equals("5kg装"));
        assertEquals("五常大米 5kg 工厂直供", text(shared, R.id.tv_title));
        shared.findViewById(R.id.bt_buy).performClick();
        // The share code's C0002 travels on to the order intent as its tgcid.
        assertEquals("C0002", next(shared).getStringExtra("tgcid"));
    }

    @Test
    public void detailButtonsNeedALoginAndAnExpiredTokenIsCleared() throws Exception {
        MainActivity main = main();
        ProductDetailActivity detail = open(main, "无线蓝牙耳机 降噪版", ProductDetailActivity.class);
        // While logged out, the favourite button toasts and starts LoginActivity.
        detail.findViewById(R.id.bt_collect).performClick();
        assertEquals("请登录后操作", toast());
        assertEquals("LoginActivity", screen(next(detail)));
        FactoryDetailActivity own = open(main, "五常大米 5kg 工厂直供", FactoryDetailActivity.class);
        own.findViewById(R.id.bt_buy).performClick();
        assertEquals("请登录后购买", toast());
        assertEquals("LoginActivity", screen(next(own)));

        // commit() writes synchronously, so the detail opened next already sees the expired token.
        context().getSharedPreferences(Preference.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        ProductDetailActivity expired = open(main, "无线蓝牙耳机 降噪版", ProductDetailActivity.class);
        // Opening a detail with the expired token clears it from preferences.
        waitFor("token cleared", () -> stored("token").isEmpty());
        // With the token gone, the price button goes to login, and listExchange is never
        // requested.
        expired.findViewById(R.id.bt_zk_price).performClick();
        assertEquals("LoginActivity", screen(next(expired)));
        quiet();
        assertEquals(0, calls("extend/integral/listExchange"));
    }

    @Test
    public void detailOpenedWithoutAProductStaysOpen() {
        // Opened with no product extras, the screen must still not finish itself.
        assertFalse(launch(ProductDetailActivity.class).isFinishing());
    }

    @Test
    public void favouritesListShowsTheSavedProductsAndRoutesThem() {
        login();
        MainActivity main = main();
        // Tab 4 is the person tab, which holds the favourites entry.
        main.showTab(4);
        fragmentView(main, PersonFragment.class).findViewById(R.id.ll_collect).performClick();
        CollectedActivity collected = follow(main, CollectedActivity.class);
        RecyclerView list = waitRows("favourites", collected.findViewById(R.id.recyclerView), 2);
        assertEquals(Arrays.asList("五常大米 5kg 工厂直供", "纯棉短袖T恤 男女同款"), names(list));
        // The own-shop favourite opens FactoryDetailActivity, and the affiliate one opens
        // ProductDetailActivity.
        row(list, 0).performClick();
        assertEquals("FactoryDetailActivity", screen(next(collected)));
        row(list, 1).performClick();
        assertEquals("ProductDetailActivity", screen(next(collected)));

        List<String> byPrice = Arrays.asList("纯棉短袖T恤 男女同款", "五常大米 5kg 工厂直供"); // 39.9, 69
        // The first price tap sorts cheapest first, and the second reverses it.
        collected.findViewById(R.id.ll_price).performClick();
        waitFor("cheapest first", () -> names(list).equals(byPrice));
        collected.findViewById(R.id.ll_price).performClick();
        waitFor("dearest first", () -> names(list).equals(Arrays.asList(byPrice.get(1), byPrice.get(0))));
    }
}
