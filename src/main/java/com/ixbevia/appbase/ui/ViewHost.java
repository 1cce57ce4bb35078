/*
 * Defines the screen that a presenter talks to: only getContext must be implemented, and the
 * loading-state and message callbacks do nothing by default.
 */
package com.ixbevia.appbase.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixbevia.appbase.ui.mvp.m.Message;
import com.ixbevia.appbase.widget.LoadingPage;

public interface ViewHost
{
    Context getContext();
    default void setLoadingState(LoadingPage.LoadingState state){}
    default void dismissLoading(){}
    default void onMessage(@NonNull Message message){

    }
}
