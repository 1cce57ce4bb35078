/*
 * Holds a list of banners plus a sort position inherited from SortedItem, so a BannerData can be
 * ordered with other Sortable items by SortIdComparator. Ratio, width, height and banner count are
 * transient, so Java serialization skips them and they read back as 0 until a caller sets them
 * again. sortId lives in SortedItem, which is not Serializable, so it is not stored either and
 * comes back as 0.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;
import java.util.List;

public class BannerData extends SortedItem implements Serializable {
    private transient float ratio;
    private transient int width;
    private transient int height;
    private transient int bannerCount;
    /**
     * The getter and setter pass this list through without copying, so callers share it.
     */
    private List<Banner> bannerList;

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBannerCount() {
        return bannerCount;
    }

    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Each banner carries an id, image, jump object, name and an optional ThemeColor. No
     * serialVersionUID is declared, so the JVM derives one from the class shape, and member
     * changes can stop older stored copies from loading.
     */
    public static class Banner implements Serializable {
        private String bannerId;
        private String bannerImg;
        private String jumpObject;
        private String bannerName;
        private ThemeColor mColorBean;

        public String getBannerId() {
            return bannerId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public String getBannerImg() {
            return bannerImg;
        }

        public void setBannerImg(String bannerImg) {
            this.bannerImg = bannerImg;
        }

        public String getJumpObject() {
            return jumpObject;
        }

        public void setJumpObject(String jumpObject) {
            this.jumpObject = jumpObject;
        }

        public String getBannerName() {
            return bannerName;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }

        public ThemeColor getColorBean() {
            return mColorBean;
        }

        public void setColorBean(ThemeColor mColorBean) {
            this.mColorBean = mColorBean;
        }
    }
}
