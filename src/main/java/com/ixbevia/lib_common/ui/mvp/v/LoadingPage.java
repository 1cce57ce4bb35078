/*
 * Full-size overlay that shows one child page (error, loading or empty) or hides itself. init
 * builds each child once, hidden. setState and dismiss record the wanted state in mState under the
 * object lock and post refreshView through ThreadManager. refreshView then sets the visibility of
 * each child, and the loading animation, from mState. The error page's button calls the subclass's
 * onRetry.
 */
package com.ixbevia.lib_common.ui.mvp.v;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.util.ResourceUtils;
import com.ixbevia.lib_common.util.ThreadManager;

public abstract class LoadingPage extends FrameLayout {

    /**
     * These are private state codes; STATE_DISMISSED has no matching State and is set only by
     * dismiss.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_DISMISSED = 2;
    private View errorView;
    private View mEmptyView;
    private LoadingView loadingView;
    /**
     * The page starts as EMPTY, but every child stays hidden until the first refresh, so a new
     * page is blank until setState or dismiss is called.
     */
    private int mState = STATE_EMPTY;

    public LoadingPage(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Children are added in this order, so the empty page draws above loading, and loading
        // draws above error; refreshView makes at most one of them visible.
        errorView = createPageView(STATE_ERROR);
        if (errorView != null) {
            errorView.setVisibility(GONE);
            this.addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loadingView = (LoadingView) createPageView(STATE_LOADING);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
            this.addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mEmptyView = createPageView(STATE_EMPTY);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
            this.addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Returns null for a state with no case, such as STATE_DISMISSED, and init checks each result
     * for null.
     */
    private View createPageView(int state) {
        View view = null;
        switch (state) {
            case STATE_LOADING:
                view = new LoadingView(ResourceUtils.getContext());
                break;
            case STATE_EMPTY:
                view = View.inflate(ResourceUtils.getContext(), R.layout.appbase_loading_page_empty, null);
                break;
            case STATE_ERROR:
                view = View.inflate(ResourceUtils.getContext(), R.layout.appbase_loading_page_error, null);
                // The error layout must contain page_bt, and its click goes to the subclass's
                // onRetry.
                View bt = view.findViewById(R.id.page_bt);
                bt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Runs on the UI thread and reads mState when it runs, not when it was posted, so several
     * queued refreshes all show the latest state.
     */
    private void refreshView() {
        // This shows the whole page again, unless dismiss was the last call.
        setVisibility(mState == STATE_DISMISSED ? GONE : VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(mState == STATE_ERROR ? VISIBLE : GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(mState == STATE_LOADING ? VISIBLE : GONE);
            // The animation follows visibility: it starts when loading is shown and is cancelled
            // for every other state, dismissed included.
            if (mState == STATE_LOADING) {
                loadingView.startAnimation();
            } else {
                loadingView.stopAnimation();
            }
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mState == STATE_EMPTY ? VISIBLE : GONE);
        }
    }

    /**
     * Example: setState(LOADING) stores 0, then the posted refresh makes the page visible, shows
     * only loadingView and starts its animation. EMPTY falls through to STATE_EMPTY.
     */
    public synchronized void setState(State state) {
        switch (state) {
            case ERROR:
                mState = STATE_ERROR;
                break;
            case LOADING:
                mState = STATE_LOADING;
                break;
            case EMPTY:
            default:
                mState = STATE_EMPTY;
        }

        refreshOnUiThread();
    }

    private void refreshOnUiThread() {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    public synchronized void dismiss() {
        // Hides the page through the same UI-thread refresh as setState, so a refresh still queued
        // from an earlier setState cannot show it again; the next setState shows it.
        mState = STATE_DISMISSED;
        refreshOnUiThread();
    }

    /**
     * Called from the error button's click; the page does not change state by itself, so any
     * switch, such as to LOADING, must come from the subclass.
     */
    public abstract void onRetry();

    /**
     * value mirrors the private STATE_ constants (dismiss's has no State), but setState switches on
     * the enum itself, not on value.
     */
    public enum State {
        ERROR(STATE_ERROR),
        LOADING(STATE_LOADING),
        EMPTY(STATE_EMPTY);

        int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
