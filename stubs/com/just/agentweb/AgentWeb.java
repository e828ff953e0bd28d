/*
 * Stand-in for AgentWeb (com.just.agentweb.AgentWeb): a small stand-in written from this app's
 * callers. Wraps a WebView: back() goes back in its history, getWebCreator().getWebView() gives it.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {
    private final WebCreator webCreator;

    public AgentWeb(final WebView webView) {
        webCreator = () -> webView;
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (webView == null || !webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }
}
