/*
 * Page events that WebViewController reports to its host screen, such as the title, the loading
 * indicator and reload requests.
 */
package com.ixbevia.elephent.m_main.web;

public interface WebPageCallback {
    void onTitle(String title);

    void showLoading(boolean loading);

    void onResult(Object result);

    void onReload();


}
