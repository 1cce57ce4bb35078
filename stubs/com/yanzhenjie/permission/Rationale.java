/*
 * Stand-in for AndPermission's Rationale: shown before asking; the executor goes on or cancels.
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
