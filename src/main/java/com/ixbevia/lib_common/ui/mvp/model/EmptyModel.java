/*
 * A model that holds no resources, so its onDestroy does nothing.
 */
package com.ixbevia.lib_common.ui.mvp.model;

public class EmptyModel implements Model {
    @Override
    public void onDestroy() {

    }
}
