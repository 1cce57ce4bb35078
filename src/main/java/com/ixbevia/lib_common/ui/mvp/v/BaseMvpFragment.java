/*
 * Fragment base that mirrors the activity one: it resolves its presenter from the first type
 * argument in init, attaches itself, and releases the presenter in onDestroy.
 */
package com.ixbevia.lib_common.ui.mvp.v;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.ixbevia.lib_common.ui.BaseFragment;
import com.ixbevia.lib_common.ui.mvp.presenter.BasePresenter;
import com.ixbevia.lib_common.util.GenericUtils;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    public P presenter;

    @CallSuper
    @Override
    protected void init(Bundle bundle) {
        presenter = GenericUtils.getGenericType(this, 0);
        //绑定presenter 生命周期
        if (presenter != null) presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before super.onDestroy and then set to null, so a second call
        // skips it.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
