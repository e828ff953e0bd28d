/*
 * Part of the PermissionAgent stand-in (cn.junhua.android.permission), written from this app's
 * callers: a translucent activity that asks the system for the permissions of one pending
 * request and reports the outcome through the request's callbacks. Manifest:
 * <activity android:name="cn.junhua.android.permission.PermissionRequestActivity"
 *     android:theme="@android:style/Theme.Translucent.NoTitleBar" android:exported="false"
 *     android:configChanges="orientation|screenSize|keyboardHidden"/>
 */
package cn.junhua.android.permission;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.junhua.android.permission.agent.AgentExecutor;

public class PermissionRequestActivity extends Activity {
    static final String EXTRA_ID = "permission_agent_request";
    private static final int REQUEST_CODE = 0x5041;
    private PermissionAgent.Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = PermissionAgent.take(getIntent().getIntExtra(EXTRA_ID, -1));
        if (request == null) {
            finish();
            return;
        }
        final List<String> missing = new ArrayList<>();
        List<String> refusedBefore = new ArrayList<>();
        for (String p : request.permissions) {
            if (!PermissionAgent.granted(this, p)) {
                missing.add(p);
                if (shouldShowRequestPermissionRationale(p)) refusedBefore.add(p);
            }
        }
        AgentExecutor executor = () -> requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        if (!refusedBefore.isEmpty() && request.onRationale != null) {
            request.onRationale.onRationale(this, refusedBefore, executor);
        } else {
            executor.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        for (String p : permissions) {
            if (!PermissionAgent.granted(this, p) && !shouldShowRequestPermissionRationale(p)) {
                PermissionAgent.getInstance().alwaysDenied.add(p);
            }
        }
        done();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        done(); // when the user leaves without answering: what is not held is reported denied
    }

    private void done() {
        if (request == null) return;
        PermissionAgent.Request r = request;
        request = null;
        r.deliver(getApplicationContext());
    }
}
