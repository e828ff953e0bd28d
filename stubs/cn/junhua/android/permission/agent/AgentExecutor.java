/*
 * Stand-in for PermissionAgent's AgentExecutor (cn.junhua.android.permission.agent.AgentExecutor):
 * a small stand-in written from this app's callers. execute() continues a pending request.
 */
package cn.junhua.android.permission.agent;

public interface AgentExecutor {
    void execute();
}
