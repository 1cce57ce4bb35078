/*
 * Single no-argument callback, onEnd, signalling that something has ended.
 */
package com.ixbevia.appbase.widget.pullrefreshview.support.api;

public interface OnEndListener {
    void onEnd();
}
