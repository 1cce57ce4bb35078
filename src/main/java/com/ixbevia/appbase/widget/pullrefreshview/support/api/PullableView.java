package com.ixbevia.appbase.widget.pullrefreshview.support.api;

/**
 * Content that tells whether it is scrolled to its top or bottom edge, where a pull may start.
 */
public interface PullableView extends Pullable {
    boolean isAtTop();

    boolean isAtBottom();
}
