/*
 * Robolectric tests that the agreement, sign-in, lottery and business links open WebviewActivity
 * at the expected server address. opens() taps a link and checks the new screen's title and the
 * address its X5 view loaded last. server() builds each expected address from the app's base URL.
 * When logged out, the sign-in, lottery and business entries lead to the login screen instead.
 */
package com.quarevel.yx.web;

import android.app.Activity;
import android.widget.TextView;

import com.quarevel.yx.AppTest;
import com.quarevel.yx.R;
import com.quarevel.yx.http.RetrofitHelper;
import com.quarevel.yx.ui.activity.LoginActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.RegisterActivity;
import com.quarevel.yx.ui.activity.SplashActivity;
import com.quarevel.yx.ui.activity.WebviewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: the web pages, opened from the agreement links, the Find tab and the Me tab. */
public class WebPagesTest extends AppTest {

    /** Taps link on from and checks the web page it opens: its title and the address its X5 view loads. */
    private void opens(Activity from, int link, String title, String address) {
        from.findViewById(link).performClick();
        WebviewActivity page = follow(from, WebviewActivity.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        // The X5 view's getView() is the platform WebView here, so Robolectric's shadow reports
        // the last loaded URL.
        assertEquals(address, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }

    private static String server(String path) {
        return RetrofitHelper.INSTANCE.getBaseUrl() + path; // the server_url setting
    }

    /** The main screen on the Find tab, once its header (sign-in, lottery) shows. */
    private MainActivity find() {
        MainActivity main = launch(MainActivity.class);
        main.showTab(2);
        // The Find tab's header appears only after the tab is shown, so the test waits for the
        // sign-in entry before tapping it.
        waitFor("find header", () -> main.findViewById(R.id.ll_sign) != null);
        return main;
    }

    @Test
    public void agreementSignInLotteryAndBusinessPagesOpenAtTheServerWithTheSession() {
        // The agreement opens at the same address, with no session, from the splash, login and
        // register screens.
        String agreement = server("admin/userdeal.html");
        opens(launch(SplashActivity.class), R.id.tv_xy, "隐私政策和用户协议", agreement);
        LoginActivity login = launch(LoginActivity.class);
        opens(login, R.id.tv_xy, "隐私政策和用户协议", agreement);
        login.findViewById(R.id.tv_sign_up).performClick();
        opens(follow(login, RegisterActivity.class), R.id.tv_xy, "隐私政策和用户协议", agreement);

        login();
        // Once logged in, the pages get the session as tok and cid query parameters: the stored
        // token and customer id C0001.
        String session = "?tok=" + stored("token") + "&cid=C0001";
        MainActivity main = find();
        opens(main, R.id.ll_sign, "签到", server("admin/webapp/sign/index.html") + session);
        opens(main, R.id.ll_lottery, "抽奖", server("admin/webapp/cj/index.html") + session);
        main.showTab(4);
        opens(main, R.id.ll_business, "", server("admin/webapp/apply/index.html") + session); // titled by the page itself
    }

    @Test
    public void signInLotteryAndBusinessAskForLoginFirst() {
        MainActivity main = find();
        // Logged out, each entry opens the login screen instead of a page; sign-in and lottery
        // also show a toast asking the user to log in first.
        main.findViewById(R.id.ll_sign).performClick();
        assertEquals("请登录后签到", ShadowToast.getTextOfLatestToast());
        follow(main, LoginActivity.class);
        main.findViewById(R.id.ll_lottery).performClick();
        assertEquals("请登录后抽奖", ShadowToast.getTextOfLatestToast());
        follow(main, LoginActivity.class);
        main.showTab(4);
        main.findViewById(R.id.ll_business).performClick();
        follow(main, LoginActivity.class);
    }
}
