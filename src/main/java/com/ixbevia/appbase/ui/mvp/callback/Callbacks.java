package com.ixbevia.appbase.ui.mvp.callback;

import com.ixbevia.appbase.ui.mvp.contract.BaseMvpContract;

public interface Callbacks {

    /**
     * The presenters' name of BaseMvpContract.CallBack: one callback type.
     */
    interface Callback<T> extends BaseMvpContract.CallBack<T> {
    }
}
