package com.ixbevia.appbase.widget.pullrefreshview.support.api;

import com.ixbevia.appbase.widget.pullrefreshview.layout.PullRefreshLayout;

/**
 * The header that a PullRefreshLayout moves; onMove returns true when it placed the content itself.
 */
public interface PullHeader {
    void setPullRefreshLayout(PullRefreshLayout layout);

    void startRefresh();

    void stopRefresh();

    boolean onMove(float offset);

    void onScrollStateChanged(int state);

    boolean onRelease(float offset);
}
