/*
 * Holds six colour strings for a theme and compares them. equals checks all six, while three
 * isXChanged helpers each check one group, so callers can restyle only the background, the search
 * button or the tabs when just that group differs. The field defaults repeat the literals in
 * AppConstants.ThemeKeys.
 */
package com.ixbevia.appbase.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ThemeColor implements Serializable {
    /**
     * The initializers give every colour a value, so a new instance starts with the default theme;
     * the setters accept null or any string without checking.
     */
    private String bgColor = "#312921";
    private String searchBtnTextColor = "#F8E3C0";
    private String searchBtnBgColor = "#312921";
    private String tabIndicatorColor = "#F8E3C0";
    private String tabSelectTextColor = "#333333";
    private String tabNormalTextColor = "#CCFFFFFF";

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getSearchBtnTextColor() {
        return searchBtnTextColor;
    }

    public void setSearchBtnTextColor(String searchBtnTextColor) {
        this.searchBtnTextColor = searchBtnTextColor;
    }

    public String getSearchBtnBgColor() {
        return searchBtnBgColor;
    }

    public void setSearchBtnBgColor(String searchBtnBgColor) {
        this.searchBtnBgColor = searchBtnBgColor;
    }

    public String getTabIndicatorColor() {
        return tabIndicatorColor;
    }

    public void setTabIndicatorColor(String tabIndicatorColor) {
        this.tabIndicatorColor = tabIndicatorColor;
    }

    public String getTabSelectTextColor() {
        return tabSelectTextColor;
    }

    public void setTabSelectTextColor(String tabSelectTextColor) {
        this.tabSelectTextColor = tabSelectTextColor;
    }

    public String getTabNormalTextColor() {
        return tabNormalTextColor;
    }

    public void setTabNormalTextColor(String tabNormalTextColor) {
        this.tabNormalTextColor = tabNormalTextColor;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A null or non-ThemeColor argument gives false. TextUtils.equals is null-safe, so two
        // null colours count as equal.
        if (obj instanceof ThemeColor) {
            ThemeColor colorBean = (ThemeColor) obj;
            return TextUtils.equals(getBgColor(), colorBean.getBgColor()) && TextUtils.equals(getSearchBtnTextColor(), colorBean.getSearchBtnTextColor())
                    && TextUtils.equals(getSearchBtnBgColor(), colorBean.getSearchBtnBgColor()) && TextUtils.equals(getTabIndicatorColor(), colorBean.getTabIndicatorColor())
                    && TextUtils.equals(getTabSelectTextColor(), colorBean.getTabSelectTextColor()) && TextUtils.equals(getTabNormalTextColor(), colorBean.getTabNormalTextColor());
        } else {
            return false;
        }
    }

    /**
     * colorBean must be non-null, because its getter is called directly. For example, two
     * instances that differ only in tabNormalTextColor give false here and from
     * isSearchBtnColorChanged, true from isTabColorChanged, and false from equals.
     */
    public boolean isBgColorChanged(ThemeColor colorBean) {
        return !TextUtils.equals(getBgColor(), colorBean.getBgColor());
    }

    public boolean isSearchBtnColorChanged(ThemeColor colorBean) {
        return !TextUtils.equals(getSearchBtnTextColor(), colorBean.getSearchBtnTextColor()) ||
                !TextUtils.equals(getSearchBtnBgColor(), colorBean.getSearchBtnBgColor());
    }

    public boolean isTabColorChanged(ThemeColor colorBean) {
        // True if any one of the three tab colours differs, even when the other two match.
        return !TextUtils.equals(getTabIndicatorColor(), colorBean.getTabIndicatorColor())
                || !TextUtils.equals(getTabSelectTextColor(), colorBean.getTabSelectTextColor())
                || !TextUtils.equals(getTabNormalTextColor(), colorBean.getTabNormalTextColor());
    }
}
