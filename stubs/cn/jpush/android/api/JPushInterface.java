/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface): a small stand-in written from this
 * app's callers. The push service is not rebuilt: as JPush gives each installation a registration
 * id, the first call makes one up and keeps it in the app's files; stopPush/resumePush only keep
 * the stopped state, in memory, for isPushStopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static volatile boolean stopped;

    private JPushInterface() {
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences store = context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = store.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            store.edit().putString("registration_id", id).apply();
        }
        return id;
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
