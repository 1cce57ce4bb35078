/*
 * Adapts WebChromeClient events to a ChromeCallback. Progress and title go to the framework first
 * and are then passed on. Dialog, console and file chooser events ask the callback first and fall
 * back to the framework default only when it returns false. A null callback gives plain
 * WebChromeClient behaviour.
 */
package com.ixbevia.elephent.m_main.web;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChromeClientProxy extends WebChromeClient {
    /**
     * May be null; every forward checks it before use.
     */
    private ChromeCallback listener;

    public ChromeClientProxy(ChromeCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (listener != null) {
            listener.onProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String receiveTitle) {
        super.onReceivedTitle(webView, receiveTitle);
        if (listener != null) {
            listener.onTitle(receiveTitle);
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // A true answer reaches WebView as handled, so it shows no alert of its own and waits on
        // jsResult; false lets the default decide.
        if (listener != null && listener.handleAlert(url, message, jsResult)) {
            return true;
        }
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        if (listener != null && listener.handlePrompt(url, message, defaultValue, jsPromptResult)) {
            return true;
        }
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        if (listener != null && listener.handleConfirm(url, message, jsResult)) {
            return true;
        }
        return super.onJsConfirm(webView, url, message, jsResult);
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (listener != null && listener.onConsoleMessage(consoleMessage)) {
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * 选图片
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // When the callback declines, the framework default runs, which opens no chooser and
        // returns false.
        if (listener != null && listener.chooseFile(filePathCallback, fileChooserParams)) {
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
