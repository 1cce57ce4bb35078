/*
 * Stand-in for OkGo 3's BodyRequest: a JSON body set by upJson, else the parameters as a form.
 */
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private String content;

    public BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upJson(String json) {
        content = json;
        return (R) this;
    }

    /**
     * Builds JSON or form bodies only; OkGo also sends multipart files, strings or bytes.
     */
    protected RequestBody generateRequestBody() {
        if (content != null) return RequestBody.create(MEDIA_TYPE_JSON, content);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) form.add(e.getKey(), value);
        }
        return form.build();
    }
}
