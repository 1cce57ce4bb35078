/*
 * Stand-in for AndPermission's notification PermissionRequest: when notifications are off, the
 * app's notification settings open through BridgeActivity; on return onGranted or onDenied says
 * whether they are on.
 */
package com.yanzhenjie.permission.notify;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.bridge.BridgeActivity;

public class PermissionRequest {
    private final Context context;
    private Rationale<Void> rationale;
    private Action<Void> granted;
    private Action<Void> denied;

    public PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest rationale(Rationale<Void> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<Void> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<Void> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (enabled()) {
            report();
        } else if (rationale != null) {
            rationale.showRationale(context, null, new RequestExecutor() {
                @Override
                public void execute() {
                    ask();
                }

                @Override
                public void cancel() {
                    report();
                }
            });
        } else {
            ask();
        }
    }

    private void ask() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        BridgeActivity.startForResult(context, intent, this::report);
    }

    private void report() {
        if (enabled()) {
            if (granted != null) granted.onAction(null);
        } else if (denied != null) {
            denied.onAction(null);
        }
    }

    private boolean enabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
