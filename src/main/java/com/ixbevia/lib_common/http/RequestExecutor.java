/*
 * Sends a prepared request by GET or POST, reporting through the given callback.
 */
package com.ixbevia.lib_common.http;

public interface RequestExecutor {
    <D> void get(RequestCallback<D> cb);
    <D> void post(RequestCallback<D> cb);
}
