/*
 * Contract that the base activity and fragment implement: a Context getter, plus loading and
 * message callbacks that default to doing nothing, so implementers override only what they need.
 */
package com.ixbevia.lib_common.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.mvp.model.Message;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

/**
 * <p>Description  : 基本view接口.
 */
public interface BaseView {

    Context getContext();

    default void showLoading(LoadingPage.State state){

    }

    default void hideLoading(){

    }

    default void onMessage(@NonNull Message message){

    }
}
