/*
 * Stand-in for OkGo 3's Progress: sizes of a running download.
 */
package com.lzy.okgo.model;

public class Progress {
    public long totalSize;
    public long currentSize;
}
