/*
 * Stand-in for the JD Kepler SDK (com.kepler.jd.login.KeplerApiManager): a small stand-in written
 * from this app's callers. The JD trade service is outside this app and not rebuilt:
 * openAppWebViewPage only reports failure (status 4: this app is not authorised by the service)
 * through the OpenAppAction passed to it.
 */
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    static final int STATUS_NOT_AUTHORISED = 4;
    private static final KeplerApiManager WEB_VIEW_SERVICE = new KeplerApiManager();

    private KeplerApiManager() {
    }

    public static KeplerApiManager getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        if (action != null) action.onStatus(STATUS_NOT_AUTHORISED, url);
    }
}
