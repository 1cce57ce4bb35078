package com.ixbevia.appbase.widget.pullrefreshview.support.api;

import com.ixbevia.appbase.widget.pullrefreshview.layout.PullRefreshLayout;

/**
 * The footer that a PullRefreshLayout moves; onMove returns true when it placed the content itself.
 */
public interface PullFooter {
    void setPullRefreshLayout(PullRefreshLayout layout);

    void showLoading();

    void stopLoading();

    boolean onMove(float offset);

    void onScrollStateChanged(int state);

    boolean onRelease(float offset);
}
