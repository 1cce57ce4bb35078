package com.ixbevia.appbase.ui.mvp.b;

import com.ixbevia.lib_common.ui.mvp.presenter.Presenter;

/**
 * The start/destroy life cycle of lib_common's Presenter under appbase's name.
 */
public interface BaseLifecycle extends Presenter {
}
