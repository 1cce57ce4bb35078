package com.ixbevia.appbase.image.download;

/**
 * One image to download, by URL: lib_common's DownloadRequest under appbase's name.
 */
public class DownloadRequest extends com.ixbevia.lib_common.download.DownloadRequest {
}
