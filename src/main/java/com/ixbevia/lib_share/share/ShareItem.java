/*
 * Holds one share target: its label, icon resource, optional SHARE_MEDIA, numeric id and string
 * key. ShareDialog builds items from the KEY_ constants, and SharePluginAdapter renders their text
 * and icon.
 */
package com.ixbevia.lib_share.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareItem {

    private int id;
    private String text;
    private int iconRes;
    private SHARE_MEDIA media;
    private String key;

    /**
     * Ids 1001 to 1008 identify targets to listeners; ShareDialog assigns only the Weixin, Weixin
     * circle, copy and photo share ids.
     */
    public static final int ID_WEIXIN = 1001;
    public static final int ID_WEIXIN_CIRCLE = 1002;
    public static final int ID_SINA = 1003;
    public static final int ID_QQ = 1004;
    public static final int ID_QQZONE = 1005;
    public static final int ID_COPY = 1006;
    public static final int ID_DRIVING_CLUB = 1007;
    public static final int ID_PHOTO_SHARE = 1008;


    /**
     * These are the strings callers pass to ShareDialog. They are compared case-sensitively, so
     * Weixin must keep its capital W.
     */
    public static final String KEY_WEIXIN = "Weixin";
    public static final String KEY_WXTIMELINE = "wxtimeline";
    public static final String KEY_SINA = "sina";
    public static final String KEY_QQ = "qq";
    public static final String KEY_QQZONE = "qqzone";
    public static final String KEY_COPY = "copy";
    public static final String KEY_DRIVING_CLUB = "drivingClub";
    public static final String KEY_PHOTO_SHARE = "photoShare";



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }

    public void setMedia(SHARE_MEDIA media) {
        this.media = media;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int icRes) {
        this.iconRes = icRes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
