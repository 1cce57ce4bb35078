/*
 * Wraps an int code telling an observing screen to show or hide its dialog.
 */
package com.ixbevia.appbase.ui.mvvm;

public class ViewState {
    public static final int STATE_SHOW_DIALOG = 0;
    public static final int STATE_HIDE_DIALOG = 1;
    public int state;

    public ViewState(int state) {
        this.state = state;
    }
}
