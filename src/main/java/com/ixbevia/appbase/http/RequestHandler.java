/*
 * The two ways to send a request, each reporting to a ResultCallback.
 */
package com.ixbevia.appbase.http;

public interface RequestHandler {
    <D> void get(final ResultCallback<D> callback);
    <D> void post(final ResultCallback<D> callback);
}
