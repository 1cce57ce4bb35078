/*
 * Holds a route path, a start page, an animation switch, an index, a JS function name and a nested
 * from/info data pair.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;

public class JsJumpBean implements Serializable {
    public static int NOANIM = 0;
    public static int USEANIM = 1;

    public String startPage;
    public String path; // jump.routeToPath 的路由
    /**
     * The default is read from USEANIM when an instance is created.
     */
    public int animation = USEANIM; // 动画切换 0 无动画 1 有动画
    public int index;
    public String jsFunName;
    public DataBean data;

    public String getPath() {
        return path;
    }

    public static class DataBean {
        public String from;

        public String info;
    }


}
