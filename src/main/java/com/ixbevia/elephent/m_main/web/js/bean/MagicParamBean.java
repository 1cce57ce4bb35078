/*
 * Holds page options as the strings "1" and "0" and turns them into booleans. Each is-method
 * compares its field with the exact string, so null or any other text reads as false; only
 * isReadTitle inverts, returning true when forbidTitle is "0".
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class MagicParamBean implements Serializable {
    private static final long serialVersionUID = -3856881610504143486L;

    public static final String TRUE_VALUE = "1";
    public static final String FALSE_VALUE = "0";

    public String title;
    /**
     * Defaults: loading is on and every other flag is off.
     */
    public String showLoading = TRUE_VALUE;                   //加载是否展示loading
    public String forbidTitle = FALSE_VALUE;
    public String isImmersive = FALSE_VALUE;
    public String noGoBack = FALSE_VALUE;
    public String currentPage = FALSE_VALUE;
    public String wholePage = FALSE_VALUE;
    public String newPage = FALSE_VALUE;

    public boolean isShowLoading() {
        return TRUE_VALUE.equals(this.showLoading);
    }

    /**
     * Example: forbidTitle "1" or null gives false, and "0" gives true.
     */
    public boolean isReadTitle() {
        return FALSE_VALUE.equals(this.forbidTitle);
    }

    public boolean isImmersive() {
        return TRUE_VALUE.equals(this.isImmersive);
    }

    public boolean isNoGoBack() {
        return TRUE_VALUE.equals(this.noGoBack);
    }

    public boolean isCurrentPage() {
        return TRUE_VALUE.equals(this.currentPage);
    }

    public boolean isWholePage() {
        return TRUE_VALUE.equals(this.wholePage);
    }

    public boolean isNewPage() {
        return TRUE_VALUE.equals(this.newPage);
    }

    @NonNull
    @Override
    public String toString() {
        // Parts are joined with no separators, e.g. title:nullshowLoading:1notReadTitle:0..., and
        // some labels differ from the field names.
        return "title:" + title + "showLoading:" + showLoading + "notReadTitle:" + forbidTitle + "isImeersive:" + isImmersive + "noGoBack:" + noGoBack +"currentPage:" + currentPage +"wholePage:" + wholePage + "newPage:" + newPage;
    }
}
