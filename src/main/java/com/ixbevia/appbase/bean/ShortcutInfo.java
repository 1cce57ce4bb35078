/*
 * Serializable shortcut entry. Name, sub name, logo and URL persist, while the click count,
 * exposure count, max count and selected flag are transient, so Java serialization skips them and
 * they read back as 0 and false. The class keeps no rule linking the counts to maxCount; callers
 * must compare them.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;

public class ShortcutInfo implements Serializable {
    private String name;
    private String subName;
    private String logo;
    private String url;

    /**
     * Changed only through the setters; this class never increments or clamps them.
     */
    private transient int clickCount;
    private transient int exposureCount;
    private transient int maxCount;
    private transient boolean selected;

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
