/*
 * Drives the Me tab's messages and help-guide screens through real taps, checking the rows, the
 * page each row opens and the read marks the server logs. me() opens the Me tab, list() taps one
 * of its entries and waits until the new screen's list holds a set number of rows, row() waits for
 * one row to be bound, and rows() and open() build on row(). Read marks are counted from the
 * server's log, so each test waits for a cumulative count that includes every earlier open in that
 * test.
 */
package com.quarevel.yx.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.AppTest;
import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.ContentActivity;
import com.quarevel.yx.ui.activity.HelpListActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.MsgListActivity;
import com.quarevel.yx.ui.fragment.PersonFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29 (messages) and 30 (help guide), from the Me tab. */
public class MessagesTest extends AppTest {

    /**
     * Tab 4 is the Me tab that holds the message and guide entries; each test starts a fresh
     * MainActivity here.
     */
    private MainActivity me() {
        MainActivity main = launch(MainActivity.class);
        main.showTab(4);
        return main;
    }

    /** Opens the screen that the Me tab's entry `entry` starts, once its list shows `rows` rows. */
    private <T extends Activity> T list(MainActivity main, int entry, Class<T> screen, int rows) {
        // follow then takes the screen that the tap started, and waitFor holds until the adapter's
        // count equals rows exactly, so a short or duplicated list fails here.
        main.findViewById(entry).performClick();
        T list = follow(main, screen);
        RecyclerView view = list.findViewById(R.id.recyclerView);
        waitFor("list", () -> view.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(Activity list, int i) {
        RecyclerView view = list.findViewById(R.id.recyclerView);
        // The row is only bound once it is scrolled into view; findViewHolderForAdapterPosition
        // gives null for an unbound position, so the wait retries until it is laid out.
        view.scrollToPosition(i);
        View[] row = new View[1]; // taken when found: a reload may rebind the rows again before waitFor returns
        waitFor("row " + i, () -> (row[0] = view.findViewHolderForAdapterPosition(i) == null ? null
                : view.findViewHolderForAdapterPosition(i).itemView) != null);
        return row[0];
    }

    /** Each row's title, and whether its read marker shows. */
    private static List<String> rows(Activity list, int count) {
        // Titles get " read" or " unread" appended, so one list comparison checks order and read
        // state together, e.g. "欢迎加入 read".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(R.id.tv_help_title)).getText()
                    + (row.findViewById(R.id.iv_read).getVisibility() == View.VISIBLE ? " read" : " unread"));
        }
        return rows;
    }

    /** Taps row i and returns the HTML that the opened ContentActivity shows. */
    private String open(Activity list, int i) {
        // The page is added to cl_main only after its content arrives, so the wait on the child
        // count comes before reading the WebView, which is taken as cl_main's last child.
        row(list, i).performClick();
        ContentActivity content = follow(list, ContentActivity.class);
        ViewGroup page = content.findViewById(R.id.cl_main);
        waitFor("content", () -> page.getChildCount() > 0);
        return shadowOf((WebView) page.getChildAt(page.getChildCount() - 1)).getLastLoadDataWithBaseURL().data; // kept as written: UTF-8, not URL-encoded
    }

    private void waitForReadMarks(int count) {
        // Only successful editStatus answers are counted, and the count covers the whole test, so
        // callers pass the running total rather than the number from one open.
        waitFor("read on the server", () -> server.log().stream()
                .filter(l -> l.startsWith("POST /cust/message/editStatus -> 10000")).count() == count);
    }

    @Test
    public void openingAMessageShowsThatMessageAndMarksItReadOnTheServer() {
        login();
        MainActivity main = me();
        MsgListActivity messages = list(main, R.id.ll_msg, MsgListActivity.class, 3);
        // Two of the three messages start unread; the welcome message is already read.
        assertEquals(Arrays.asList("订单已发货 unread", "五一活动公告 unread", "欢迎加入 read"), rows(messages, 3));

        // The row's preview text is the start of the message body, and the page opened from the
        // same row begins with it.
        assertEquals("欢迎注册！", ((TextView) row(messages, 2).findViewById(R.id.tv_center)).getText().toString());
        assertTrue(open(messages, 2).startsWith("欢迎注册！"));
        assertTrue(open(messages, 0).startsWith("您的订单 O20240503000003 已发货，请注意查收。"));
        waitForReadMarks(3); // the list marks the unread one, the content screen both
        MsgListActivity again = list(main, R.id.ll_msg, MsgListActivity.class, 3);
        // A newly opened list reloads the read states from the server, so the shipped-order
        // message now shows read while the event notice still shows unread.
        assertEquals(Arrays.asList("订单已发货 read", "五一活动公告 unread", "欢迎加入 read"), rows(again, 3));
        returnTo(main); // the Me tab's badge counts the unread messages again
        waitForBadge(main, 1);
    }

    @Test
    public void aMessageWithAnArticleShowsTheArticleAndOneWithNeitherClosesTheScreen() {
        login();
        MainActivity main = me();
        MsgListActivity messages = list(main, R.id.ll_msg, MsgListActivity.class, 3);
        // Row 1 carries an article, so its page is the article's HTML rather than plain message
        // text.
        assertTrue(open(messages, 1).startsWith("<p>五一期间工厂直销商品全场包邮，积分兑换翻倍。</p>"));
        // Opening row 1 gives two successful marks; opening row 0 next adds two more, for a total
        // of four.
        waitForReadMarks(2);
        MsgListActivity again = list(main, R.id.ll_msg, MsgListActivity.class, 3);
        assertEquals("五一活动公告 read", rows(again, 3).get(1));
        open(again, 0);
        waitForReadMarks(4);
        returnTo(main);
        // All three messages are read by now, so the badge falls to zero.
        waitForBadge(main, 0);

        // Started without extras, the content screen has nothing to show, so it toasts and
        // finishes itself at once.
        ContentActivity empty = launch(ContentActivity.class);
        assertEquals("数据为空，无法打开", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void anArticleThatIsGoneShowsNothing() {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // on a device what lands here ends the app
        try {
            // The extra's key is used exactly as the screen reads it; the id names an article the
            // server does not have.
            ContentActivity gone = launch(ContentActivity.class, new Intent(context(), ContentActivity.class)
                    .putExtra(" aticle_id", "999"));
            waitFor("article answer", () -> server.log().stream().anyMatch(l -> l.startsWith("POST /extend/help/getlist")));
            // Idling the main looper lets the server's answer be delivered before the empty page
            // is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, ((ViewGroup) gone.findViewById(R.id.cl_main)).getChildCount());
        } finally {
            // Resetting in finally puts the default error handler back even when an assertion
            // above fails, so later tests are not affected.
            RxJavaPlugins.reset();
        }
        // Any error the Rx chain raised while handling the missing article would have been
        // collected here, so the list must stay empty.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void anUnreadCountArrivingAfterTheMeTabClosedIsDropped() {
        // The test has no assertion: it passes only if the delayed count update posted below
        // throws nothing once the tab's activity has closed.
        MainActivity main = me();
        PersonFragment me = (PersonFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonFragment).findFirst().get();
        me.refreshMsgCount(3); // shown 2 s later, unless the tab is gone by then
        close(main);
        // Two seconds of main-looper time run the delayed update after the activity has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theHelpGuideListsItsEntriesAndShowsOne() {
        HelpListActivity help = list(me(), R.id.ll_guide, HelpListActivity.class, 3);
        List<String> titles = new ArrayList<>();
        // The guide rows use the same title view as the message rows, but they have no read
        // marker, so only the titles are read here.
        for (int i = 0; i < 3; i++) titles.add(((TextView) row(help, i).findViewById(R.id.tv_help_title)).getText().toString());
        assertEquals(Arrays.asList("如何注册账号", "积分怎么用", "会员权益说明"), titles);
        assertTrue(open(help, 1).startsWith("<p>积分可用于兑换优惠券、积分购商品"));
    }
}
