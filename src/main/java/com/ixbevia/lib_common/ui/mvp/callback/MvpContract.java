/*
 * Shared result codes, plus a callback with three outcomes: success, failure with a code, message
 * and data, or error.
 */
package com.ixbevia.lib_common.ui.mvp.callback;

public interface MvpContract {
    int CODE_ERROR = -1;
    int CODE_OK = 0;

    interface DataCallback<D> {

        void onSuccess(D d);

        void onFailure(int code, String msg, D data);

        void onError();
    }
}
