/*
 * Stand-in for AndPermission's NotifyOption: the notification permission.
 */
package com.yanzhenjie.permission.notify.option;

import android.content.Context;

import com.yanzhenjie.permission.notify.PermissionRequest;

public class NotifyOption {
    private final Context context;

    public NotifyOption(Context context) {
        this.context = context;
    }

    public PermissionRequest permission() {
        return new PermissionRequest(context);
    }
}
