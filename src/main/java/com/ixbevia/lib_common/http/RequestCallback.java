/*
 * Callbacks ApiRequest drives: onStart first, onFinish last, with success, business error or error
 * between.
 */
package com.ixbevia.lib_common.http;

public interface RequestCallback<D> {
    void onSuccess(D data);

    /**
     * 业务错误
     */
    void onBusinessError(int errorCode, String errorMsg,D data);

    void onStart();

    void onFinish();

    void onError();
}
