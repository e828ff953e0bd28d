/*
 * Drives the catalogue screens through their views and checks what they show and start: the
 * category tab's four tabs and their products, keyword search with its empty-keyword rule, the
 * platform and themed lists opened from the home menu, and the price and hot sort toggles of a
 * platform list. Each test gets its screen from main(), launch() or follow(), clicks views
 * directly, and then waits with waitRows or waitFor before it asserts, because the lists fill
 * after the screen shows. Request counts from calls(...), read after quiet(), check how many loads
 * the clicks caused.
 */
package com.quarevel.yx.browse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.SearchActivity;
import com.quarevel.yx.ui.activity.TbActivity;
import com.quarevel.yx.ui.fragment.CategoryFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The category tab [8], search [9] and the platform and themed lists [10], with the sort and keyword rules. */
public class CatalogueTest extends BrowseTest {

    @Test
    public void categoryTabsShowTheProductsOfTheSelectedOne() {
        MainActivity main = main();
        main.showTab(1);
        View category = fragmentView(main, CategoryFragment.class);
        // The tab strip's first child holds one view per tab, so child i is tab i, and tab() reads
        // its text.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) category.findViewById(R.id.navigation_tab_layout)).getChildAt(0);
        // The first tab's products arrive after the fragment shows, so the test waits for them
        // before asserting.
        RecyclerView products = waitRows("食品", category.findViewById(R.id.recyclerView), 1);
        assertEquals(Arrays.asList("食品", "家居", "数码", "服饰"), Arrays.asList(tab(tabs, 0), tab(tabs, 1), tab(tabs, 2),
                tab(tabs, 3)));
        assertEquals(Collections.singletonList("新疆和田红枣 1kg"), names(products));
        // Selecting the second tab refills the same RecyclerView, so the wait reuses products
        // rather than looking the list up again.
        tabs.getChildAt(1).performClick();
        waitRows("家居", products, 2);
        assertEquals(Arrays.asList("不锈钢保温杯 500ml", "智能电饭煲 4L"), names(products));
        // Row 1 is 智能电饭煲 4L, the second 家居 product, and its click must carry that product to the
        // started screen.
        row(products, 1).performClick();
        assertEquals("智能电饭煲 4L", product(next(main)).getProductName());
        category.findViewById(R.id.iv_search).performClick();
        assertEquals("SearchActivity", screen(next(main)));
    }

    /**
     * Casts the tab's view straight to TextView, so a tab view of any other type would throw here.
     */
    private static String tab(ViewGroup tabs, int i) {
        return ((TextView) tabs.getChildAt(i)).getText().toString();
    }

    @Test
    public void searchShowsTheProductsNamedByTheKeyword() {
        MainActivity main = main();
        main.findViewById(R.id.bt_search).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("米");
        search.findViewById(R.id.bt_search).performClick();
        // One fixture product matches 米, and its row opens FactoryDetailActivity rather than
        // ProductDetailActivity.
        RecyclerView results = waitRows("results", search.findViewById(R.id.recyclerView), 1);
        assertEquals(Collections.singletonList("五常大米 5kg 工厂直供"), names(results));
        row(results, 0).performClick();
        assertEquals("FactoryDetailActivity", screen(next(search)));
    }

    @Test
    public void searchRefusesAnEmptyKeywordButSendsWhitespace() throws Exception {
        SearchActivity search = launch(SearchActivity.class);
        search.findViewById(R.id.bt_search).performClick();
        assertEquals("请输入商品名称", toast());
        // The count is read only after quiet(), so a request still pending from the click would be
        // counted as well.
        quiet();
        assertEquals(0, calls("extend/product/getProduct"));
        ((EditText) search.findViewById(R.id.et_search)).setText(" ");
        search.findViewById(R.id.bt_search).performClick();
        // A single space is not treated as empty: the same click now sends exactly one search
        // request.
        waitFor("whitespace search", () -> calls("extend/product/getProduct") == 1);
    }

    @Test
    public void platformListShowsItsProductsAndRowsOpenTheirDetail() {
        MainActivity main = main();
        RecyclerView menu = menu(main);
        // Menu row 1 is the JD entry, which HomeFeedTest shows carries platformId jd.
        row(menu, 1).performClick();
        TbActivity jd = follow(main, TbActivity.class);
        RecyclerView list = waitRows("jd", jd.findViewById(R.id.recyclerView), 2);
        assertEquals(Arrays.asList("无线蓝牙耳机 降噪版", "智能电饭煲 4L"), names(list));
        row(list, 0).performClick();
        Intent detail = next(jd);
        assertEquals("ProductDetailActivity", screen(detail));
        // The detail intent carries the tapped product, here the first JD row.
        assertEquals("JD2001", product(detail).getProductId());

        // Menu row 5 is the themed entry, with an empty platformId and kindData jx, and it also
        // opens TbActivity.
        row(menu, 5).performClick();
        TbActivity themed = follow(main, TbActivity.class);
        list = waitRows("jx", themed.findViewById(R.id.recyclerView), 2);
        assertEquals(Arrays.asList("纯棉短袖T恤 男女同款", "不锈钢保温杯 500ml"), names(list));
    }

    @Test
    public void priceSortTogglesUpAndDownAndHotGoesBackToVolume() throws Exception {
        // Adds one product, listed as 加购商品0, so the list has three rows and its price order
        // differs from its hot order.
        addProducts("TB1002", 1);
        // Built by hand rather than through the menu, with the same three extras that the menu's
        // intents carry.
        Intent intent = new Intent(context(), TbActivity.class).putExtra("title", "淘宝").putExtra("platformId", "tb")
                .putExtra("kindData", "");
        TbActivity tb = launch(TbActivity.class, intent);
        RecyclerView list = waitRows("hot", tb.findViewById(R.id.recyclerView), 3);
        assertEquals(Arrays.asList("纯棉短袖T恤 男女同款", "不锈钢保温杯 500ml", "加购商品0"), names(list));
        // The first price tap sorts ascending, which puts 加购商品0 first.
        tb.findViewById(R.id.ll_price).performClick();
        waitFor("price up", () -> names(list).get(0).equals("加购商品0"));
        assertEquals(Arrays.asList("加购商品0", "纯棉短袖T恤 男女同款", "不锈钢保温杯 500ml"), names(list));
        // The second tap reverses the order, so the price button toggles between two directions.
        tb.findViewById(R.id.ll_price).performClick();
        waitFor("price down", () -> names(list).get(0).equals("不锈钢保温杯 500ml"));
        assertEquals(Arrays.asList("不锈钢保温杯 500ml", "纯棉短袖T恤 男女同款", "加购商品0"), names(list));
        // A third tap returns to ascending rather than to an unsorted state.
        tb.findViewById(R.id.ll_price).performClick();
        waitFor("price up again", () -> names(list).get(0).equals("加购商品0"));
        // Hot brings back the volume order that the list opened with.
        tb.findViewById(R.id.tv_hot).performClick();
        waitFor("hot", () -> names(list).get(0).equals("纯棉短袖T恤 男女同款"));
        assertEquals(Arrays.asList("纯棉短袖T恤 男女同款", "不锈钢保温杯 500ml", "加购商品0"), names(list));
        // Tapping hot while hot is already chosen sends no request: the five loads are the opening
        // one, the three price taps and the first hot tap.
        tb.findViewById(R.id.tv_hot).performClick();
        quiet();
        assertEquals(5, calls("extend/product/getlist"));
    }
}
