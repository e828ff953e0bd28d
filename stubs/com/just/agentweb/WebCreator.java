/*
 * Stand-in for AgentWeb's WebCreator (com.just.agentweb.WebCreator): a small stand-in written
 * from this app's callers; it gives the WebView an AgentWeb wraps.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
