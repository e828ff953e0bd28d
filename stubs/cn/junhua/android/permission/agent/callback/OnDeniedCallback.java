/*
 * Stand-in for PermissionAgent's callback (cn.junhua.android.permission.agent.callback.OnDeniedCallback):
 * a small stand-in written from this app's callers.
 */
package cn.junhua.android.permission.agent.callback;

import android.content.Context;

public interface OnDeniedCallback<T> {
    void onDenied(Context context, T permissions);
}
