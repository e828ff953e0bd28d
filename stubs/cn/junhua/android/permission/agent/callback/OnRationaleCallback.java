/*
 * Stand-in for PermissionAgent's callback (cn.junhua.android.permission.agent.callback.OnRationaleCallback):
 * a small stand-in written from this app's callers. Called before asking again for permissions
 * the user has refused once; executor.execute() goes on with the system request.
 */
package cn.junhua.android.permission.agent.callback;

import android.content.Context;

import cn.junhua.android.permission.agent.AgentExecutor;

public interface OnRationaleCallback<T> {
    void onRationale(Context context, T permissions, AgentExecutor executor);
}
