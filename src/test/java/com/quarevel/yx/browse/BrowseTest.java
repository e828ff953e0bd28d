package com.quarevel.yx.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.quarevel.yx.AppTest;
import com.quarevel.yx.R;
import com.quarevel.yx.mvp.model.bean.HomeProduct;
import com.quarevel.yx.ui.activity.MainActivity;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the browsing tests: the main window, product lists, rows, toasts and requests. */
abstract class BrowseTest extends AppTest {

    /** MainActivity as the splash opens it, its home feed loaded. */
    protected MainActivity main() {
        MainActivity main = launch(MainActivity.class);
        waitRows("home feed", main.findViewById(R.id.recyclerView), 1);
        return main;
    }

    /** The home tab's service menu, its ten entries loaded. */
    protected static RecyclerView menu(MainActivity main) {
        RecyclerView menu = row(main.findViewById(R.id.recyclerView), 0).findViewById(R.id.recyclerview_menu);
        waitFor("menu", () -> menu.getAdapter().getItemCount() == 10);
        return menu;
    }

    /** Waits until the list's adapter holds at least n data rows. */
    protected static RecyclerView waitRows(String what, RecyclerView list, int n) {
        waitFor(what, () -> list.getAdapter() instanceof BaseQuickAdapter && data(list).size() >= n);
        return list;
    }

    protected static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The product names a list shows, in order. */
    protected static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : data(list)) out.add(((HomeProduct) o).getProductName());
        return out;
    }

    /** The view of the list's row at an adapter position (a header counts as position 0), laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not shown", holder);
        return holder.itemView;
    }

    /** Runs the main looper a little, so layout passes and posted work happen. */
    protected static void settle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A pull-to-refresh gesture: what the layout does when the user pulls far enough. */
    protected static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The root view of the first fragment of that class the activity holds. */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragmentView(activity, type, 0);
    }

    /** The root view of the activity's index-th fragment of that class (pages count in pager order). */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type, int index) {
        waitFor(type.getSimpleName(), () -> find(activity, type, index) != null && find(activity, type, index).getView() != null);
        return find(activity, type, index).getView();
    }

    private static Fragment find(FragmentActivity activity, Class<? extends Fragment> type, int index) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found.add(f);
        return index < found.size() ? found.get(index) : null;
    }

    /** A view of the popup window the screen shows, or null. */
    protected static View popup(Activity activity, int id) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until every row of the screen's picture list (recyclerView_imgs) shows its picture. */
    protected static void waitForPictures(View screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_imgs);
        waitFor("pictures", () -> {
            settle();
            int n = list.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                if (i >= list.getChildCount() || ((ImageView) list.getChildAt(i)).getDrawable() == null) return false;
            }
            return n > 0;
        });
    }

    /** Scrolls a list to its last row, which asks for the next page. */
    protected static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
    }

    /** Gives a request that should not be sent the time to reach the server. */
    protected static void quiet() throws InterruptedException {
        settle();
        Thread.sleep(300);
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with that text has been shown. */
    protected static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** How many requests for an API path the server has answered. */
    protected int calls(String path) {
        int n = 0;
        for (String line : server.log()) if (line.startsWith("POST /" + path + " ")) n++;
        return n;
    }

    /** The product a started screen was given as its "HomeProduct" extra. */
    protected static HomeProduct product(Intent started) {
        return (HomeProduct) started.getSerializableExtra("HomeProduct");
    }

    protected static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Adds n products (copies of a seed product under new ids) to the server's catalogue. */
    @SuppressWarnings("unchecked")
    protected void addProducts(String like, int n) throws ReflectiveOperationException {
        Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field tables = store.getClass().getDeclaredField("tables");
        tables.setAccessible(true);
        List<JsonObject> products = ((Map<String, List<JsonObject>>) tables.get(store)).get("products");
        JsonObject model = null;
        for (JsonObject p : products) if (p.get("productId").getAsString().equals(like)) model = p;
        for (int i = 0; i < n; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", "9" + i);
            copy.addProperty("productId", like + "X" + i);
            copy.addProperty("productUId", "UX" + i);
            copy.addProperty("productName", "加购商品" + i);
            copy.addProperty("volume", i);
            copy.addProperty("dsj_price", 1.0 + i);
            products.add(copy);
        }
    }
}
