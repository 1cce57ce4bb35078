package com.ixbevia.appbase.widget.pullrefreshview.support.api;

import android.view.View;

/**
 * The content of a PullRefreshLayout.
 */
public interface Pullable {
    void scrollByDistance(int distance);

    View getView();
}
