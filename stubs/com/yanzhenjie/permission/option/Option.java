/*
 * Stand-in for AndPermission's Option: picks the kind of request.
 */
package com.yanzhenjie.permission.option;

import android.content.Context;

import com.yanzhenjie.permission.notify.option.NotifyOption;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

/**
 * Offers only runtime and notification requests here; AndPermission's Option also has install and
 * overlay requests.
 */
public class Option {
    private final Context context;

    public Option(Context context) {
        this.context = context;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(context);
    }

    public NotifyOption notification() {
        return new NotifyOption(context);
    }
}
