/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.android.trade.AlibcTrade): a
 * small stand-in written from this app's callers. The Taobao trade service is outside this app and
 * not rebuilt: each open call only reports failure (code -1) through the callback passed to it.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    static final int FAILURE_CODE = -1;
    static final String FAILURE_MESSAGE = "淘宝交易服务不可用";

    private AlibcTrade() {
    }

    public static void openByBizCode(Activity activity, AlibcDetailPage page, WebView webView, WebViewClient webViewClient,
                                     WebChromeClient webChromeClient, String bizCode, AlibcShowParams showParams,
                                     AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback != null) callback.onFailure(FAILURE_CODE, FAILURE_MESSAGE);
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView, WebViewClient webViewClient,
                                 WebChromeClient webChromeClient, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback != null) callback.onFailure(FAILURE_CODE, FAILURE_MESSAGE);
    }
}
