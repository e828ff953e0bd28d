/*
 * Covers the home tab of MainActivity and the city picker in LbsActivity. The feed's row 0 is a
 * header with the banner, menu and marquee, and the rows after it are products. Tests check the
 * header, product rows, refresh, the title-bar buttons, and which screen each of the ten menu
 * entries and five product rows starts, before and after login(). Paging is tested on both the
 * home feed and the category list after addProducts enlarges the fixture, and list-request counts
 * show that loading stops at the last page.
 */
package com.quarevel.yx.browse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.LbsActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.fragment.CategoryFragment;
import com.stx.xmarqueeview.XMarqueeView;

import org.junit.Test;

import java.util.Arrays;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab [6] with its rules (menu kinds, platform routing, paging) and the city picker [7]. */
public class HomeFeedTest extends BrowseTest {

    @Test
    public void homeFeedShowsBannersMenuMarqueeAndProductsAndItsButtonsOpenTheirScreens() throws Exception {
        MainActivity main = main();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // The five fixture products, in feed order.
        assertEquals(Arrays.asList("无线蓝牙耳机 降噪版", "不锈钢保温杯 500ml", "纯棉短袖T恤 男女同款", "新疆和田红枣 1kg",
                "五常大米 5kg 工厂直供"), names(feed));
        View header = row(feed, 0);
        BGABanner banner = header.findViewById(R.id.banner);
        waitFor("banners", () -> banner.getItemCount() == 2);
        assertEquals(Arrays.asList("夏日好物节", "工厂直销 源头好货"), banner.getTips());
        assertEquals("淘宝", text(row(menu(main), 0), R.id.home_menu_title));
        XMarqueeView marquee = header.findViewById(R.id.marqueeView);
        // The marquee holds ten menu views, matching the ten entries walked in
        // menuKindsOpenTheirScreens.
        assertEquals(10, marquee.getChildCount());
        assertEquals("京东", text(marquee.getChildAt(1), R.id.home_menu_title));
        assertEquals("无线蓝牙耳机 降噪版", text(row(feed, 1), R.id.tv_product_title));
        // 省50 is the coupon amount, and 299.00 is the JD list price.
        assertEquals("省50", text(row(feed, 1), R.id.tv_coupon_amount));
        assertEquals("京东价￥299.00", text(row(feed, 1), R.id.tv_reserve_price));

        // The count is taken just before the pull, so the check does not depend on how many loads
        // startup made.
        int before = calls("extend/product/getlist");
        pull(main.findViewById(R.id.swipeRefreshLayout));
        waitFor("refresh", () -> calls("extend/product/getlist") == before + 1);
        // Refresh replaces the rows rather than appending, so there are still five.
        assertEquals(5, names(feed).size());

        main.findViewById(R.id.bt_search).performClick();
        assertEquals("SearchActivity", screen(next(main)));
        // The like button needs a login, so while logged out it opens LoginActivity.
        main.findViewById(R.id.tv_home_like).performClick();
        assertEquals("LoginActivity", screen(next(main)));
        main.findViewById(R.id.tv_home_location).performClick();
        assertEquals("LbsActivity", screen(next(main)));
    }

    @Test
    public void chosenCityShowsOnTheHomeTabAndIsStored() {
        MainActivity main = main();
        assertTrue("no city stored yet: the label still shows", main.findViewById(R.id.tv_home_location).getWidth() > 0);
        main.findViewById(R.id.tv_home_location).performClick();
        LbsActivity lbs = follow(main, LbsActivity.class);
        RecyclerView cities = waitRows("cities", lbs.findViewById(R.id.recyclerView), 4);
        assertEquals("北京市", text(row(cities, 0), R.id.tv_city));
        assertEquals("上海市", text(row(cities, 1), R.id.tv_city));
        // Choosing 上海市 finishes the picker, sets the home label, and stores the city with its ad
        // code 310100.
        row(cities, 1).performClick();
        assertTrue(lbs.isFinishing());
        assertEquals("上海市", text(main, R.id.tv_home_location));
        assertEquals("上海市", stored("location_city"));
        assertEquals("310100", stored("ad_code"));
    }

    @Test
    public void menuKindsOpenTheirScreens() {
        MainActivity main = main();
        RecyclerView menu = menu(main);
        // null marks the entry that only toasts; entries 7 and 8 go to LoginActivity until
        // login().
        String[] expected = {"TbActivity", "TbActivity", null, "FactoryActivity", "LocalActivity", "TbActivity",
                "HelpListActivity", "LoginActivity", "LoginActivity", "WebviewActivity"};
        for (int i = 0; i < expected.length; i++) {
            row(menu, i).performClick();
            // getNextStartedActivity returns null when nothing was started, which the null entry
            // relies on.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals("menu " + i, expected[i], started == null ? null : screen(started));
            if (i == 2) assertEquals("功能即将开通，敬请关注", toast());
        }
        row(menu, 1).performClick();
        Intent jd = next(main);
        assertEquals("jd", jd.getStringExtra("platformId"));
        assertEquals("京东", jd.getStringExtra("title"));
        row(menu, 5).performClick();
        Intent themed = next(main);
        // The themed entry sends an empty platformId and chooses its products by kindData jx.
        assertEquals("", themed.getStringExtra("platformId"));
        assertEquals("jx", themed.getStringExtra("kindData"));
        row(menu, 9).performClick();
        // Only the end of the apply page's url is checked.
        assertTrue(next(main).getStringExtra("url").endsWith("/admin/webapp/apply/index.html"));

        login();
        // After login, entries 7 and 8 open their own screens instead of LoginActivity.
        row(menu, 7).performClick();
        Intent gas = next(main);
        assertEquals("GasActivity", screen(gas));
        assertTrue(gas.getStringExtra("url").endsWith("/admin/webapp/gas/index.html"));
        row(menu, 8).performClick();
        Intent charge = next(main);
        assertEquals("CallChargeActivity", screen(charge));
        assertEquals("充值中心", charge.getStringExtra("title"));
    }

    @Test
    public void productRowsOpenTheDetailScreenOfTheirPlatform() {
        MainActivity main = main();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        String[] expected = {"ProductDetailActivity", "ProductDetailActivity", "ProductDetailActivity",
                "ProductDetailActivity", "FactoryDetailActivity"};
        for (int i = 0; i < expected.length; i++) {
            // i + 1 skips the header row.
            row(feed, i + 1).performClick();
            Intent started = next(main);
            // The four affiliate products open ProductDetailActivity, while the fifth, the rice,
            // opens FactoryDetailActivity.
            assertEquals(names(feed).get(i), expected[i], screen(started));
            assertEquals(names(feed).get(i), product(started).getProductName());
        }
    }

    @Test
    public void pagingLoadsTheNextPageAndStopsAtTheLast() throws Exception {
        // 25 added products plus the 5 from the fixture make 30 rows, loaded as a page of 20 and
        // then a page of 10.
        addProducts("TB1002", 25);
        MainActivity main = main();
        RecyclerView feed = waitRows("page 1", main.findViewById(R.id.recyclerView), 20);
        assertEquals(20, names(feed).size());
        scrollToEnd(feed);
        waitRows("page 2", feed, 30);
        // Index 29, the last of the 30 rows, holds the rice.
        assertEquals("五常大米 5kg 工厂直供", names(feed).get(29));
        // Scrolling past the last page sends no request, so there are two loads in all.
        scrollToEnd(feed);
        quiet();
        assertEquals(2, calls("extend/product/getlist"));
        // Refresh goes back to page one, which leaves 20 rows and makes a third load.
        pull(main.findViewById(R.id.swipeRefreshLayout));
        waitFor("refresh", () -> names(feed).size() == 20);
        assertEquals(3, calls("extend/product/getlist"));

        main.showTab(1);
        View category = fragmentView(main, CategoryFragment.class);
        RecyclerView products = waitRows("食品", category.findViewById(R.id.recyclerView), 1);
        ((ViewGroup) ((ViewGroup) category.findViewById(R.id.navigation_tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        // 家居 had 2 products, and the 25 added make 27, loaded as 20 then 7. The three getApplist
        // loads are 食品, 家居 page 1 and 家居 page 2.
        waitRows("家居 page 1", products, 20);
        scrollToEnd(products);
        waitRows("家居 page 2", products, 27);
        scrollToEnd(products);
        quiet();
        assertEquals(27, names(products).size());
        assertEquals(3, calls("extend/product/getApplist"));
    }
}
