/*
 * Stand-in for Umeng share's UMMin: a WeChat mini program to share.
 */
package com.umeng.socialize.media;

public class UMMin {
    public UMMin(String webpageUrl) {
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
