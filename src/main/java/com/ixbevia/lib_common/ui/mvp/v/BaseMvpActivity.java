/*
 * Activity base that gets its presenter from its first type argument through GenericUtils,
 * attaches itself as the presenter's view in init, and destroys the presenter before the
 * superclass onDestroy.
 */
package com.ixbevia.lib_common.ui.mvp.v;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.ui.mvp.presenter.BasePresenter;
import com.ixbevia.lib_common.util.GenericUtils;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    public P presenter;

    /**
     * A subclass that overrides init must call super, or the presenter is never set or attached.
     */
    @CallSuper
    @Override
    public void init(Bundle savedInstanceState) {
        //解析P泛型
        presenter = GenericUtils.getGenericType(this, 0);
        //绑定presenter 生命周期
        if (presenter != null)
            presenter.attachView(this);

    }

    @Override
    protected void onDestroy() {
        // The presenter is set to null after destroy, so a repeated onDestroy does not destroy it
        // twice.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        super.onDestroy();
    }
}
