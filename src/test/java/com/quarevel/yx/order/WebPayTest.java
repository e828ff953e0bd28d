package com.quarevel.yx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.CallChargeActivity;
import com.quarevel.yx.ui.activity.GasActivity;
import com.quarevel.yx.ui.activity.LoginActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.MyOrderActivity;
import com.quarevel.yx.ui.activity.SubmitPayCallActivity;
import com.quarevel.yx.utils.PayResult;
import com.quarevel.yx.widget.X5WebView;
import com.quarevel.yx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.RuntimeEnvironment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 38 and 39 (call charge and gas web pages from the home menu) and WeChat's pay results. */
public class WebPayTest extends Screens {

    /**
     * Null at the start of each test, because JUnit makes a new instance per test method, so the
     * first openFromHome() in a test grants storage and logs in and later calls reuse the screen.
     */
    private MainActivity main;

    /** Taps the home menu entry name (logged in, storage and location allowed). */
    private <T extends Activity> T openFromHome(String name, Class<T> screen) {
        if (main == null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
            login();
            main = main();
        }
        main.showTab(0);
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // Row 0 of the feed holds the menu grid, so the feed must have more than one item before
        // that row is read; the grid's own adapter fills later still.
        waitFor("home feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        RecyclerView menus = row(feed, 0).findViewById(R.id.recyclerview_menu);
        waitFor("home menus", () -> menus.getAdapter().getItemCount() > 0);
        row(menus, name).performClick();
        return follow(main, screen);
    }

    private static WebView page(Activity screen) {
        // The X5 wrapper's getView() is cast to the platform WebView so that Robolectric's shadow
        // can be used on it.
        return (WebView) ((X5WebView) screen.findViewById(R.id.x5Webview)).getView();
    }

    /** The address of the page the screen loaded, which the server serves. */
    private static String loaded(Activity screen) throws IOException {
        String url = shadowOf(page(screen)).getLastLoadedUrl();
        // Opens a real connection to the loaded address and expects HTTP 200, so the check fails
        // if the page is not served; the url is the assertion message.
        assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url;
    }

    /** A volume key keeps the web screen open (only back goes back). */
    private static void volumeKey(Activity screen) {
        // Calls onKeyDown directly with a volume-up key-down event; only back is expected to close
        // the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(screen.isFinishing());
    }

    /** The page asks the app to pay its order (yxs://webview?orderid=...). */
    private SubmitPayCallActivity pageAsksToPay(CallChargeActivity charge) {
        WebView page = page(charge);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yxs://webview?orderid=H20240506000001");
        return follow(charge, SubmitPayCallActivity.class);
    }

    /** WeChat reporting a pay result to the app, sent the way its SDK channel sends messages. */
    private static Intent wechatPayResult(int errCode) {
        // toBundle writes the result fields, then WeChat's token key is added; the last test shows
        // that without this key WXPayEntryActivity finishes with no toast.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // send() starts the target activity through the context, so the intent is taken back from
        // the application's shadow and returned for launch().
        MMessageActV2.send(context(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void callChargePageHasTheSessionAndItsPayRequestAnswersUnpaid() throws IOException {
        CallChargeActivity charge = openFromHome("话费充值", CallChargeActivity.class);
        String url = loaded(charge);
        // The page address carries the stored session token and customer id C0001 as query
        // parameters.
        assertTrue(url, url.endsWith("/admin/webapp/hfhc/index.html?tok=" + stored("token") + "&cid=C0001"));
        volumeKey(charge);
        shadowOf(page(charge)).getWebViewClient().shouldOverrideUrlLoading(page(charge), "yxs://action?type=login");
        follow(charge, LoginActivity.class); // the page's login link, with no phone given

        SubmitPayCallActivity pay = pageAsksToPay(charge);
        // The pay sheet can be closed without paying, and the page can then ask again for the same
        // order.
        click(pay, R.id.tv_close);
        assertTrue(pay.isFinishing());
        pay = pageAsksToPay(charge);
        click(pay, R.id.rb_alipay);
        // Alipay's answer is a failure: the sheet closes with the retry message and exactly one
        // phone/order/pay request was sent.
        waitFor("pay answer", pay::isFinishing);
        assertEquals("支付失败，请重新提交支付", toast());
        assertEquals(1, calls("phone/order/pay"));
    }

    @Test
    public void gasPageOpensWithTheServersAuthCode() throws IOException {
        GasActivity gas = openFromHome("全国加油", GasActivity.class);
        waitFor("gas page", () -> shadowOf(page(gas)).getLastLoadedUrl() != null);
        // The auth code is fetched from the server before the page loads; the address must end
        // with that same code, after the fixed platformType parameter.
        assertFalse(gas.getAuthCode().isEmpty());
        String url = loaded(gas);
        assertTrue(url, url.endsWith("/admin/webapp/gas/index.html?platformType=PLATFORM_TYPE_PLACEHOLDER&authCode="
                + gas.getAuthCode()));
        volumeKey(gas);
    }

    @Test
    public void notVipPopupOpensTheVipTabOrClosesTheScreen() {
        CallChargeActivity charge = openFromHome("话费充值", CallChargeActivity.class);
        // Logged in as a user who is not VIP, the screen shows a popup at once; its confirm button
        // must switch main to the VIP tab (index 3) and close the call charge screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_save).performClick();
        waitFor("VIP tab", () -> main.getCurrentTab() == 3);
        assertTrue(charge.isFinishing());

        GasActivity gas = openFromHome("全国加油", GasActivity.class);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // On the gas screen the popup's close button instead only closes that screen, and the main
        // screen stays on the home tab.
        popup.getContentView().findViewById(R.id.pop_integral_close).performClick();
        assertTrue(gas.isFinishing());
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void wechatResultsReportToTheFlowThatPaid() {
        // A bundle without WeChat's token key is not taken as a pay result: the entry activity
        // finishes at once and shows no toast.
        Bundle notFromWechat = new Bundle();
        new PayResp().toBundle(notFromWechat);
        WXPayEntryActivity ignored = launch(WXPayEntryActivity.class,
                new Intent(context(), WXPayEntryActivity.class).putExtras(notFromWechat));
        assertTrue(ignored.isFinishing());
        assertNull(toast());

        SubmitPayCallActivity pay = pageAsksToPay(openFromHome("话费充值", CallChargeActivity.class));
        click(pay, R.id.rb_wxpay);
        // Waits until choosing WeChat pay has recorded the call charge flow in PayResult, so the
        // result below is reported to that flow.
        waitFor("pay parameters", () -> "callcharge".equals(PayResult.Companion.getType()));
        // errCode -2 is WeChat's user-cancel code; the call charge flow reports it with its retry
        // wording and starts no other screen.
        WXPayEntryActivity result = launch(WXPayEntryActivity.class, wechatPayResult(-2));
        assertTrue(result.isFinishing());
        assertEquals("支付失败，请重新提交支付", toast());
        assertNull(shadowOf(result).getNextStartedActivity());

        // The same cancel code now gets the My orders wording and opens MyOrderActivity, so the
        // test expects the first result to have ended the call charge flow; code 0, WeChat's
        // success code, then gives the success toast.
        result = launch(WXPayEntryActivity.class, wechatPayResult(-2));
        assertEquals("支付失败，订单中心可重新支付", toast());
        follow(result, MyOrderActivity.class);
        result = launch(WXPayEntryActivity.class, wechatPayResult(0));
        assertEquals("支付成功", toast());
    }
}
