/*
 * Holds what one CommonTypeView row displays: the icon, title and subtitle are fixed at
 * construction, while the icon's layout values stay unset until setImageLayout fills them.
 */
package com.ixbevia.appbase.bean;

/**
 * What a CommonTypeView shows: icon URL, title, subtitle and, when set, the icon's margins and
 * padding.
 */
public class CommonTypeData {
    private final String icon;
    private final CharSequence name;
    private final CharSequence subTitle;
    /**
     * False until setImageLayout runs; while it is false the three image fields stay 0, and
     * hasImageLayout lets the view skip them.
     */
    private boolean imageLayout;
    private int imageTopMargin;
    private int imageBottomMargin;
    private int imagePadding;

    public CommonTypeData(String icon, CharSequence name, CharSequence subTitle) {
        this.icon = icon;
        this.name = name;
        this.subTitle = subTitle;
    }

    /**
     * Returns this so it chains onto construction, e.g. new CommonTypeData(icon, name,
     * sub).setImageLayout(8, 4, 2) gives top margin 8, bottom margin 4 and padding 2.
     */
    public CommonTypeData setImageLayout(int topMargin, int bottomMargin, int padding) {
        imageLayout = true;
        imageTopMargin = topMargin;
        imageBottomMargin = bottomMargin;
        imagePadding = padding;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public boolean hasImageLayout() {
        return imageLayout;
    }

    public int getImageTopMargin() {
        return imageTopMargin;
    }

    public int getImageBottomMargin() {
        return imageBottomMargin;
    }

    public int getImagePadding() {
        return imagePadding;
    }
}
