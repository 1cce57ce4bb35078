/*
 * Overlays three full-size state views on this page: an error view whose button calls the
 * subclass's onRetry, a LoadingView, and an empty view. init adds all three hidden, so nothing
 * shows until the first setState. setState records the new state and posts updateStateViews to the
 * UI thread through ThreadManager. updateStateViews shows only the matching view and starts or
 * stops the loading animations to match. dismiss hides the whole page, and the next state update
 * makes it visible again.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.ThreadManager;
import com.ixbevia.appbase.utils.ContextUtils;

/**
 * 数据加载页面
 */
public abstract class LoadingPage extends FrameLayout {
    /**
     * These constants are the values carried by LoadingState, and mState holds one of them.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;

    private int mState;

    private View errorView;

    private LoadingView loadingView;

    private View mEmptyView;

    public LoadingPage(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // The recorded state starts as EMPTY, but the empty view stays hidden until
        // updateStateViews first runs.
        mState = STATE_EMPTY;
        errorView = createStateView(STATE_ERROR);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // The cast holds because createStateView builds a LoadingView for STATE_LOADING.
        loadingView = (LoadingView) createStateView(STATE_LOADING);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        mEmptyView = createStateView(STATE_EMPTY);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View createStateView(int state) {
        View view = null;
        switch (state) {
            case STATE_ERROR:
                // The state views are built from ContextUtils' context rather than this view's
                // context, so they take their theme from it.
                view = View.inflate(ContextUtils.getContext(), R.layout.appbase_loading_page_error, null);
                // The error layout must contain page_bt.
                view.findViewById(R.id.page_bt).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRetry();
                    }
                });
                break;
            case STATE_LOADING:
                view = new LoadingView(ContextUtils.getContext());
                break;
            case STATE_EMPTY:
                view = View.inflate(ContextUtils.getContext(), R.layout.appbase_loading_page_empty, null);
                break;
        }
        return view;
    }

    private void updateStateViews() {
        // This always shows the page again, undoing an earlier dismiss.
        setVisibility(VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(mState == STATE_ERROR ? VISIBLE : GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(mState == STATE_LOADING ? VISIBLE : GONE);
            // The animations run only while the loading view is visible.
            if (mState == STATE_LOADING) {
                loadingView.startAnimations();
            } else {
                loadingView.stopAnimations();
            }
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(mState == STATE_EMPTY ? VISIBLE : GONE);
        }
    }

    public abstract void onRetry();

    /**
     * The posted update reads mState when it runs, so after several quick calls every pending
     * update shows only the last state.
     */
    public synchronized void setState(LoadingState loadingState) {
        mState = loadingState.getValue();
        postUpdateStateViews();
    }

    private void postUpdateStateViews() {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStateViews();
            }
        });
    }

    public synchronized void dismiss() {
        // This changes visibility directly; an update already posted by setState will show the
        // page again when it runs.
        setVisibility(GONE);
    }

    public enum LoadingState {
        ERROR(STATE_ERROR),

        LOADING(STATE_LOADING),

        EMPTY(STATE_EMPTY);

        int value = 0;

        LoadingState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }
}
