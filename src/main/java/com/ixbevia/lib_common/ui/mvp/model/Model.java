/*
 * Contract for a model, so that its owner can release it on destroy.
 */
package com.ixbevia.lib_common.ui.mvp.model;

public interface Model {

    void onDestroy();
}
