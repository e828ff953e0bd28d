/*
 * Robolectric tests of the points and coin screens opened from the Me tab. exchange() opens the
 * conversion screen and waits for its rule spinner, and exchangeAmount() types an amount and taps
 * exchange. records() opens the record pager, whose tabs are read through tab(), cell() and
 * rows(). The tests check which rules are offered, what an exchange does to the balances, how
 * empty or too large amounts are refused, and how each record list shows gains and deductions.
 */
package com.quarevel.yx.points;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarevel.yx.AppTest;
import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.IntegralExchangeActivity;
import com.quarevel.yx.ui.activity.IntegralRecordActivity;
import com.quarevel.yx.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs 27 (points and coin conversion) and 28 (records), from the Me tab. */
public class PointsTest extends AppTest {

    /** The Me tab, logged in as the seed user. */
    private MainActivity me() {
        // Tab 4 is the Me tab, which holds the entries to both screens and the balance fields.
        login();
        MainActivity main = launch(MainActivity.class);
        main.showTab(4);
        return main;
    }

    private IntegralExchangeActivity exchange() {
        MainActivity main = me();
        main.findViewById(R.id.ll_jb).performClick();
        IntegralExchangeActivity screen = follow(main, IntegralExchangeActivity.class);
        Spinner spinner = screen.findViewById(R.id.spinner);
        // The rules come from the server after the screen opens; until the adapter is set, the
        // spinner has nothing to select.
        waitFor("rules", () -> spinner.getAdapter() != null);
        return screen;
    }

    private static String detail(IntegralExchangeActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_rule_detail)).getText().toString();
    }

    /**
     * Returns the field so a test can tell whether a successful exchange cleared it or a refused
     * one kept the amount.
     */
    private static EditText exchangeAmount(IntegralExchangeActivity screen, String amount) {
        EditText field = screen.findViewById(R.id.et_vipcode);
        field.setText(amount);
        screen.findViewById(R.id.btn_exchange).performClick();
        return field;
    }

    @Test
    public void exchangeBeforeAnyRuleHasLoadedSendsNothing() {
        login();
        server.stop();
        server = null; // the rules can't load
        // With no server the spinner never gets rules, so tapping exchange with 10 must neither
        // crash nor close the screen.
        IntegralExchangeActivity screen = launch(IntegralExchangeActivity.class);
        exchangeAmount(screen, "10");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRuleFromTheServerExchangesCoins() {
        IntegralExchangeActivity screen = exchange();
        // Api's syst/config/score route returns only rules whose isvisable is "1", which is why
        // the count below is 3.
        Spinner spinner = screen.findViewById(R.id.spinner);
        assertEquals(3, spinner.getAdapter().getCount()); // the hidden rule is not offered
        waitFor("first rule's detail", () -> detail(screen).equals("100积分兑换1金豆"));
        spinner.setSelection(1, false); // the framework path (the shadow of setSelection(int) hands on no view)
        waitFor("second rule's detail", () -> detail(screen).equals("1金豆兑换10银豆"));
        assertEquals("金豆兑换银豆", spinner.getSelectedItem());

        // A successful exchange shows the success toast and empties the amount field.
        EditText amount = exchangeAmount(screen, "2");
        waitFor("exchange", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", amount.getText().toString());

        // A new main screen reloads the balances: 2 gold coins go and, at the second rule's ratio
        // of 10, 20 silver come in. The test expects gold 18.0 and silver 70.0; Api stores coin
        // balances as doubles, hence the ".0".
        MainActivity again = launch(MainActivity.class);
        again.showTab(4);
        TextView gold = again.findViewById(R.id.tv_jb);
        waitFor("balances", () -> gold.getText().toString().equals("18.0"));
        assertEquals("70.0", ((TextView) again.findViewById(R.id.tv_yb)).getText().toString());
    }

    @Test
    public void emptyAmountAsksForOneAndARefusedExchangeShowsTheServersReason() {
        IntegralExchangeActivity screen = exchange();
        exchangeAmount(screen, "");
        assertEquals("请输入兑换数量", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // No logged line contains integral/exchange, so the empty amount was refused on the
        // device.
        assertFalse(server.log().stream().anyMatch(l -> l.contains("integral/exchange")));

        // Api.exchangeCoins refuses when the balance is below the amount; the toast shows the
        // server's message and the field keeps 999.
        EditText amount = exchangeAmount(screen, "999"); // 500 points only
        waitFor("refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("999", amount.getText().toString());
    }

    private IntegralRecordActivity records() {
        MainActivity main = me();
        main.findViewById(R.id.ll_integral).performClick();
        IntegralRecordActivity screen = follow(main, IntegralRecordActivity.class);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The pager adapter appears only once the record screen has set it up, after which tab()
        // can read its pages.
        waitFor("pages", () -> pager.getAdapter() != null);
        return screen;
    }

    /** Selects tab i (checking its title) and returns its list once it has rows. */
    private static RecyclerView tab(IntegralRecordActivity screen, int i, String title) {
        TabLayout.Tab tab = ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(i);
        assertEquals(title, tab.getText().toString());
        tab.select();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The list is read from the fragment that getItem(i) returns; requireView() throws
        // IllegalStateException if that fragment has no view yet.
        RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).requireView()
                .findViewById(R.id.recyclerView);
        // Both counts are needed: the adapter can have rows before the RecyclerView has laid any
        // out as children, and cell() needs laid-out rows.
        waitFor("rows of tab " + title, () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static TextView cell(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // works only for rows on screen, as in the short lists here.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is joined as name, time and signed amount, so a check-in gain reads "签到
            // <time> + 10.0".
            rows.add(cell(list, i, R.id.tv_record_name).getText() + " " + cell(list, i, R.id.tv_record_time).getText()
                    + " " + cell(list, i, R.id.tv_record_type).getText());
        }
        return rows;
    }

    @Test
    public void theGoodsTabAndEachBalanceTabListTheirRecordsGainsPlusInGreenDeductionsMinusInRed() {
        IntegralRecordActivity screen = records();
        RecyclerView goods = tab(screen, 0, "商品");
        // The goods tab lists the products bought with points, here a single one.
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("纯棉短袖T恤 男女同款", cell(goods, 0, R.id.tv_product_title).getText().toString());

        RecyclerView points = tab(screen, 1, "积分");
        assertEquals(Arrays.asList("商品兑换 2024-04-21 10:00:00 - 200.0", "签到 2024-04-20 08:00:00 + 10.0"), rows(points));
        // The first points row is a deduction (minus, red) and the second a gain (plus, green);
        // colours are compared as resolved colour ints.
        assertEquals(ContextCompat.getColor(context(), R.color.Red), cell(points, 0, R.id.tv_record_type).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(context(), R.color.Green), cell(points, 1, R.id.tv_record_type).getCurrentTextColor());
        // Each coin tab shows only its own records, one gain each.
        assertEquals(Arrays.asList("与其他消费豆转换 2024-04-22 11:00:00 + 5.0"), rows(tab(screen, 2, "金豆")));
        assertEquals(Arrays.asList("积分大转盘 2024-04-23 12:00:00 + 50.0"), rows(tab(screen, 3, "银豆")));
        assertEquals(Arrays.asList("工厂直销 2024-04-24 13:00:00 + 100.0"), rows(tab(screen, 4, "铜豆")));
    }
}
