/*
 * Exercises the find tab and the recommendations screen reached from it. findList switches
 * MainActivity to tab 2 and waits for the FindFragment list; its row 0 is a header holding the
 * sign-in, lottery and share buttons, and the rows after it are hot products. The first test
 * checks that sign-in and lottery toast and send the user to LoginActivity until login(), and open
 * web pages after it. The second checks copying the share text, requesting a poster, and saving
 * pictures once storage permissions are granted.
 */
package com.quarevel.yx.browse;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.RecommendActivity;
import com.quarevel.yx.ui.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab [37] with its login-gated pages, and the hot recommendations [36]. */
public class FindTest extends BrowseTest {

    private RecyclerView findList(MainActivity main) {
        main.showTab(2);
        return waitRows("hot list", fragmentView(main, FindFragment.class).findViewById(R.id.recyclerView), 4);
    }

    @Test
    public void findTabShowsTheHotListAndOpensSignInAndLotteryOnlyWhenLoggedIn() {
        MainActivity main = main();
        RecyclerView hot = findList(main);
        assertEquals(Arrays.asList("纯棉短袖T恤 男女同款", "浓缩洗衣液 3kg", "无线蓝牙耳机 降噪版", "智能电饭煲 4L"), names(hot));
        // Row 2 is the second hot product, 浓缩洗衣液 3kg, which ShopsTest lists under the factory
        // tabs, so it opens FactoryDetailActivity.
        row(hot, 2).performClick();
        assertEquals("FactoryDetailActivity", screen(next(main)));
        View header = row(hot, 0);
        header.findViewById(R.id.ll_sign).performClick();
        assertEquals("请登录后签到", toast());
        assertEquals("LoginActivity", screen(next(main)));
        header.findViewById(R.id.ll_lottery).performClick();
        assertEquals("请登录后抽奖", toast());
        assertEquals("LoginActivity", screen(next(main)));

        // The same header views, still attached, now route to WebviewActivity with a relative url
        // and a title instead of toasting.
        login();
        header.findViewById(R.id.ll_sign).performClick();
        Intent sign = next(main);
        assertEquals("WebviewActivity", screen(sign));
        assertEquals("admin/webapp/sign/index.html", sign.getStringExtra("url"));
        assertEquals("签到", sign.getStringExtra("title"));
        header.findViewById(R.id.ll_lottery).performClick();
        Intent lottery = next(main);
        assertEquals("admin/webapp/cj/index.html", lottery.getStringExtra("url"));
        assertEquals("抽奖", lottery.getStringExtra("title"));
    }

    @Test
    public void recommendationsCopyTheShareTextRequestThePosterAndSaveThePictures() {
        login();
        MainActivity main = main();
        // The header's share button opens RecommendActivity.
        row(findList(main), 0).findViewById(R.id.ll_share).performClick();
        RecommendActivity recommend = follow(main, RecommendActivity.class);
        RecyclerView list = waitRows("recommendations", recommend.findViewById(R.id.recyclerView), 3);
        assertEquals(Arrays.asList("纯棉短袖T恤 男女同款", "五常大米 5kg 工厂直供", "老北京铜锅涮肉 双人套餐"), names(list));

        // Tapping share copies the name, a tag line and the 39.9 price to the clipboard, then
        // shows the share popup.
        row(list, 0).findViewById(R.id.tv_share).performClick();
        assertEquals("分享文案复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("纯棉短袖T恤 男女同款，好物推荐，到手价39.9元", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        popup(recommend, R.id.bt_friend).performClick();
        waitFor("poster for a friend", () -> calls("shop/order/spread") == 1);

        // Storage permissions are granted only now, so saving the pictures can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        row(list, 0).findViewById(R.id.tv_share).performClick();
        popup(recommend, R.id.bt_save_pic).performClick();
        waitFor("pictures saved", () -> toasted("图片已保存到相册"));
        // Saving requests the poster again, which makes two spread calls in all.
        assertEquals(2, calls("shop/order/spread"));
        assertTrue(recommend.getFiles().size() >= 4);
        // Only the last four entries of getFiles are checked, so any earlier entries in that list
        // are not counted.
        for (File file : recommend.getFiles().subList(recommend.getFiles().size() - 4, recommend.getFiles().size())) {
            assertTrue(file + " saved", file.length() > 0);
        }
    }
}
