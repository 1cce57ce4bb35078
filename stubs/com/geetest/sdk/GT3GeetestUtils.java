// Stand-in for the Geetest GT3 SDK's GT3GeetestUtils (com.geetest.sdk). A captcha service: no dialog is shown
// and nothing is sent. The custom flow asks the app for its registration (onButtonClick); getGeetest then
// reports the check as passed for that registration's challenge (onDialogResult), or a failure when the
// registration is missing or unsuccessful.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (config != null && config.getListener() != null) config.getListener().onButtonClick();
    }

    public void getGeetest() {
        if (config == null || config.getListener() == null) return;
        GT3Listener listener = config.getListener();
        JSONObject api1 = config.getApi1Json();
        String challenge = api1 == null ? "" : api1.optString("challenge");
        if (api1 == null || api1.optInt("success") != 1 || challenge.isEmpty()) {
            listener.onFailed(new GT3ErrorBean("-1", "no captcha registration"));
            return;
        }
        listener.onDialogReady("stand-in");
        listener.onReceiveCaptchaCode(1);
        try {
            listener.onDialogResult(new JSONObject().put("geetest_challenge", challenge)
                    .put("geetest_validate", challenge).put("geetest_seccode", challenge + "|jordan").toString());
        } catch (JSONException e) {
            listener.onFailed(new GT3ErrorBean("-2", e.getMessage()));
        }
    }

    public void showSuccessDialog() {
    }

    public void destory() {
        config = null;
    }
}
