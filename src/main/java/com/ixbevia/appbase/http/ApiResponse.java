/*
 * A serializable holder for a server reply: status and code, message, time values and untyped
 * payloads.
 */
package com.ixbevia.appbase.http;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    private static final long serialVersionUID = 750861767307479915L;

    public int status;
    public long expires, serverTime, timestamp;
    public String msg;
    public Object data, value;

    public int code;
}
