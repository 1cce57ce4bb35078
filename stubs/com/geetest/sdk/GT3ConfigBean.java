// Stand-in for the Geetest GT3 SDK's GT3ConfigBean (com.geetest.sdk): the captcha flow's settings and the
// registration ("API1") answer.
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {
    private int pattern;
    private boolean canceledOnTouchOutside = true;
    private int timeout;
    private GT3Listener listener;
    private JSONObject api1Json;

    /**
     * Pattern, touch-outside and timeout are only stored in this stub and nothing here reads them,
     * whereas the real SDK applies them to its captcha dialog.
     */
    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public GT3Listener getListener() {
        return listener;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public JSONObject getApi1Json() {
        return api1Json;
    }

    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }
}
