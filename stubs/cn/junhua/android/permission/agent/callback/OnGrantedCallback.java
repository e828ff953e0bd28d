/*
 * Stand-in for PermissionAgent's callback (cn.junhua.android.permission.agent.callback.OnGrantedCallback):
 * a small stand-in written from this app's callers.
 */
package cn.junhua.android.permission.agent.callback;

import android.content.Context;

public interface OnGrantedCallback<T> {
    void onGranted(Context context, T permissions);
}
