/*
 * Holds a share request: a business type, a JS function name, platform lists, and a ParamBean with
 * title, content, link, image as data or URL, a screenshot flag and optional mini-program
 * parameters.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;
import java.util.List;

public class JsShareBean implements Serializable {
    /**
     * Pinned version id keeps serialized instances compatible across field-compatible changes.
     */
    private static final long serialVersionUID = -634404699790337487L;
    public String bizType;              //分享业务类型， news：图文  photo：图片
    public String name;                 //点击需要调的js方法名
    public List<String> platforms;      //第三方列表
    public List<String> onlySelectChannel;      //第三方列表
    public ParamBean param;

    public static class MiniProgram {
        public String base64Image;
        public String imageUrl;
        /**
         * withShareTicket and miniProgramType are plain ints, and no values are checked here.
         */
        public int withShareTicket;
        public String webpageUrl;
        public String userName;
        public String path;
        public int miniProgramType;
    }

    public static class ParamBean {
        public String title;            //分享标题
        public String content;          //分享内容
        public String url;              //链接
        public String imageData;        //图片数据字符串分享图片转base64分享
        public String imageUrl;         //图片Url分享
        public boolean captureScreen;   //是否转截图分享
        public MiniProgram miniProgramParams;
    }
}
