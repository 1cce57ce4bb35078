/*
 * Receives a view's new and old scroll positions, left and top.
 */
package com.ixbevia.appbase.widget.pullrefreshview.support.api;

import android.view.View;

public interface OnScrollListener {
    void onScrollChanged(View view, int l, int t, int oldl, int oldt);
}
