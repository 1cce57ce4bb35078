/*
 * Carries the optional image URL and jump URL that ScanActivity receives; it is Serializable so it
 * can travel as the data extra of the launching Intent.
 */
package com.ixbevia.lib_scan;

import java.io.Serializable;

public class ScanInfo implements Serializable {

    private String imgUrl;
    private String jumpUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
