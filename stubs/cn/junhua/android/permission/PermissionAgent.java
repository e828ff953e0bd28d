/*
 * Stand-in for PermissionAgent (cn.junhua.android.permission.PermissionAgent): a small stand-in
 * written from this app's callers. Grants come from the platform's permission state
 * (ContextCompat.checkSelfPermission on the application context). requestEach(...).apply()
 * reports at once when all are held, else PermissionRequestActivity (part of this stand-in, to be
 * declared in the manifest) asks the system first (onRationale before, for ones refused once).
 * Then onGranted gets the permissions held and onDenied those refused (each only if not empty).
 */
package cn.junhua.android.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.junhua.android.permission.agent.callback.OnDeniedCallback;
import cn.junhua.android.permission.agent.callback.OnGrantedCallback;
import cn.junhua.android.permission.agent.callback.OnRationaleCallback;

public final class PermissionAgent {
    private static final PermissionAgent INSTANCE = new PermissionAgent();
    private static final Map<Integer, Request> PENDING = new HashMap<>();
    private static int nextId;
    final Set<String> alwaysDenied = new HashSet<>();

    private PermissionAgent() {
    }

    public static PermissionAgent getInstance() {
        return INSTANCE;
    }

    /** The application context (this app makes no init call). */
    static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("PermissionAgent: no application context", e);
        }
    }

    static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermission(String... permissions) {
        Context context = context();
        for (String p : permissions) if (!granted(context, p)) return false;
        return true;
    }

    public Request requestEach(String... permissions) {
        return new Request(Arrays.asList(permissions));
    }

    /** True if one of these was refused with "don't ask again" (no system dialog any more). */
    public boolean hasAlwaysDeniedPermission(List<String> permissions) {
        for (String p : permissions) if (alwaysDenied.contains(p)) return true;
        return false;
    }

    /** Opens this app's page in the system settings (no activity receives the request code). */
    public void startSettingPage(int requestCode) {
        Context context = context();
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static synchronized Request take(int id) {
        return PENDING.remove(id);
    }

    public static final class Request {
        final List<String> permissions;
        OnGrantedCallback<List<String>> onGranted;
        OnDeniedCallback<List<String>> onDenied;
        OnRationaleCallback<List<String>> onRationale;

        Request(List<String> permissions) {
            this.permissions = new ArrayList<>(permissions);
        }

        public Request onGranted(OnGrantedCallback<List<String>> callback) {
            onGranted = callback;
            return this;
        }

        public Request onDenied(OnDeniedCallback<List<String>> callback) {
            onDenied = callback;
            return this;
        }

        public Request onRationale(OnRationaleCallback<List<String>> callback) {
            onRationale = callback;
            return this;
        }

        public void apply() {
            Context context = context();
            if (INSTANCE.checkPermission(permissions.toArray(new String[0]))) {
                deliver(context);
                return;
            }
            int id;
            synchronized (PermissionAgent.class) {
                PENDING.put(id = ++nextId, this);
            }
            context.startActivity(new Intent(context, PermissionRequestActivity.class)
                    .putExtra(PermissionRequestActivity.EXTRA_ID, id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        void deliver(Context context) {
            List<String> held = new ArrayList<>(), refused = new ArrayList<>();
            for (String p : permissions) (granted(context, p) ? held : refused).add(p);
            INSTANCE.alwaysDenied.removeAll(held);
            if (!held.isEmpty() && onGranted != null) onGranted.onGranted(context, held);
            if (!refused.isEmpty() && onDenied != null) onDenied.onDenied(context, refused);
        }
    }
}
