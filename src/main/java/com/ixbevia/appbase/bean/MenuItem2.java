package com.ixbevia.appbase.bean;

/**
 * One item of a page's option menu, parsed by Gson from the JS JSON (keys id, icon, title, text,
 * color).
 */
public class MenuItem2 {
    private String id;
    private String icon;
    private String title;
    private String text;
    private String color;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
