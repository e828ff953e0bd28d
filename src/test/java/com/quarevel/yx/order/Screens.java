package com.quarevel.yx.order;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarevel.yx.AppTest;
import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.FactoryDetailActivity;
import com.quarevel.yx.ui.activity.LoginActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.MyOrderActivity;
import com.quarevel.yx.ui.activity.SearchActivity;
import com.quarevel.yx.ui.activity.SubmitPayActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** What the order, address and VIP tests share: typing, tapping, rows of lists, toasts, the server's log. */
abstract class Screens extends AppTest {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** How many requests to path the server has answered. */
    long calls(String path) {
        return server.log().stream().filter(l -> l.startsWith("POST /" + path + " ")).count();
    }

    void waitCall(String path) {
        waitFor(path, () -> calls(path) > 0);
    }

    /** Lays list out tall enough for all its rows and gives the row view at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of list showing text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            row(list, i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row(list, i);
        }
        return null;
    }

    void loginAs(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkbox_xy)).setChecked(true);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
    }

    /** Registers a new account (no address yet) through the register screen; it stays logged in. */
    String registerNewUser() {
        String phone = "13700000007";
        register(phone, "1234");
        return phone;
    }

    /** The main window once its user state is read. */
    MainActivity main() {
        MainActivity main = launch(MainActivity.class);
        waitCall("cust/info/getInfo");
        return main;
    }

    /** Finds a product with the search screen, opens it as the results do and taps buy. */
    <T extends Activity> T buy(String query, Class<T> orderScreen) {
        SearchActivity search = launch(SearchActivity.class);
        type(search, R.id.et_search, query);
        click(search, R.id.bt_search);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor("results", () -> results.getAdapter().getItemCount() > 0);
        row(results, 0).performClick();
        FactoryDetailActivity detail = follow(search, FactoryDetailActivity.class);
        waitFor("specs", () -> detail.getFactoryProduct() != null);
        click(detail, R.id.bt_buy);
        return follow(detail, orderScreen);
    }

    /** Taps tab index (0 all, 1 unpaid, 2 to receive, 3 done) of My orders and gives its loaded list. */
    /** Pays an unpaid row of My orders again with Alipay; the pay screen closes with the unpaid answer. */
    SubmitPayActivity payAgain(MyOrderActivity orders, View row) {
        row.findViewById(R.id.item_pay_status).performClick();
        SubmitPayActivity pay = follow(orders, SubmitPayActivity.class);
        click(pay, R.id.rb_alipay);
        waitFor("pay answer", pay::isFinishing);
        assertEquals("支付失败，订单中心可重新支付", toast());
        return pay;
    }

    static RecyclerView tab(MyOrderActivity orders, int index) {
        ViewPager pager = orders.findViewById(R.id.viewPager);
        waitFor("order pages", () -> pager.getAdapter() != null);
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(index).view.performClick();
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        waitFor("page view", () -> page.getView() != null);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        waitFor("orders", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }
}
