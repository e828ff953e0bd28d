/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface): a small stand-in written from this
 * app's callers. The push service is not rebuilt: nothing is registered, so the registration id
 * is ""; stopPush/resumePush only keep the stopped state, in memory, for isPushStopped.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile boolean stopped;

    private JPushInterface() {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
