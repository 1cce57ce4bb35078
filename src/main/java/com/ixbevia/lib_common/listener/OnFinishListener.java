/*
 * Declares a single no-argument callback, onFinish, for signalling completion.
 */
package com.ixbevia.lib_common.listener;

public interface OnFinishListener {
    void onFinish();
}
