// Stand-in for the Geetest GT3 SDK's GT3Listener (com.geetest.sdk): the captcha flow's callbacks.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onReceiveCaptchaCode(int code);

    public abstract void onSuccess(String result);

    public abstract void onClosed(int status);

    public abstract void onFailed(GT3ErrorBean error);

    public abstract void onButtonClick();

    public abstract void onStatistics(String result);

    public void onDialogResult(String result) {
    }

    public void onDialogReady(String version) {
    }
}
