/*
 * Single-method callback that delivers one result of type T.
 */
package com.ixbevia.appbase.picker;

public interface ResultCallback<T> {
    void onResult(T r);
}
