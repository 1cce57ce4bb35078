package com.ixbevia.appbase.ui.mvp.contract;

import com.ixbevia.lib_common.ui.mvp.callback.MvpContract;

public interface BaseMvpContract {

    /**
     * lib_common's DataCallback; a model reports a refused request through onFailed, which is the
     * presenter's onFailure.
     */
    interface CallBack<T> extends MvpContract.DataCallback<T> {

        default void onFailed(int code, String msg, T data) {
            onFailure(code, msg, data);
        }
    }
}
