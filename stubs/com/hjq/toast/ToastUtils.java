/*
 * Stand-in for the Toast library's ToastUtils (com.hjq.toast): one application-wide Toast shown
 * through the strategy it is initialised with. It must be initialised first.
 */
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;
    private static IToastStrategy strategy;

    public static void init(Application app, IToastStrategy toastStrategy) {
        application = app;
        strategy = toastStrategy;
        strategy.bind(Toast.makeText(app, "", Toast.LENGTH_SHORT));
    }

    public static void show(CharSequence text) {
        if (strategy == null) throw new IllegalStateException("ToastUtils has not been initialized");
        if (text == null || text.length() == 0) return;
        strategy.show(text);
    }

    public static void show(int id) {
        if (application == null) throw new IllegalStateException("ToastUtils has not been initialized");
        show(application.getString(id));
    }
}
