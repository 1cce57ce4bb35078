/*
 * Carries only the source url, which stays null until setUrl is called.
 */
package com.ixbevia.lib_common.download;

/**
 * One file to download.
 */
public class DownloadRequest {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
