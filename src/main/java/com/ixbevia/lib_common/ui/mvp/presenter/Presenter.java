/*
 * Lifecycle contract for a presenter: BasePresenter starts it on attach and destroys it along with
 * its view.
 */
package com.ixbevia.lib_common.ui.mvp.presenter;

public interface Presenter {

    void onStart();

    void onDestroy();
}
