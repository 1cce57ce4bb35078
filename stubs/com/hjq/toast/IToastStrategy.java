/*
 * Stand-in for the Toast library's IToastStrategy (com.hjq.toast): decides how and when the one
 * shared Toast shows a text.
 */
package com.hjq.toast;

import android.widget.Toast;

public interface IToastStrategy {
    void bind(Toast toast);

    void show(CharSequence text);

    void cancel();
}
