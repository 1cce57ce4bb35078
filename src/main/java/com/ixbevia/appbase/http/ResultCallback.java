/*
 * Receives a request's lifecycle: start, success or failure, error, and completion.
 */
package com.ixbevia.appbase.http;

public interface ResultCallback<D> {
    void onSuccess(D data);

    void onFailed(int code, String msg, D data);

    void onStart();

    void onComplete();

    void onError();
}
