/*
 * Callback set that ChromeClientProxy forwards WebView page events to. A boolean method returns
 * true when the implementer handled the event itself; the dialog and console hooks default to
 * false, which leaves the framework's own handling in place.
 */
package com.ixbevia.elephent.m_main.web;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface ChromeCallback {
    void onProgress(int newProgress);

    void onTitle(String title);

    /**
     * Returning true means the implementer owns filePathCallback and must later pass it a result,
     * or null to cancel.
     */
    boolean chooseFile(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * Returning true takes over the dialog, so the implementer must then call confirm or cancel on
     * jsResult.
     */
    default boolean handleAlert(String url, String message, JsResult jsResult) {
        return false;
    }

    default boolean handlePrompt(String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return false;
    }

    default boolean handleConfirm(String url, String message, JsResult jsResult) {
        return false;
    }
    default boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
