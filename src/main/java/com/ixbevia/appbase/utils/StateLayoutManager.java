/*
 * Stacks a content view with optional loading, empty and error views inside one FrameLayout and
 * switches which of them is visible. StateLayoutBuilder collects the optional views and build
 * creates the manager; one of the inflate or wrap methods then creates the container and sets the
 * content view, which the show and hide methods rely on. Each state view can have only one parent,
 * so a manager's container should be built once.
 */
package com.ixbevia.appbase.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class StateLayoutManager {

    private Context mContext;

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mContentView;

    private StateLayoutManager(Context context, View loadingView, View emptyView, View errorView) {
        mContext = context;
        mLoadingView = loadingView;
        mEmptyView = emptyView;
        mErrorView = errorView;
    }

    public View buildInflatedLayout(@LayoutRes int contentViewRes, boolean show) {
        // A null root means the layout's own root layout parameters are not applied.
        mContentView = LayoutInflater.from(mContext).inflate(contentViewRes, null);

        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Order matters: FrameLayout draws later children on top, so loading sits above empty,
        // error and content.
        frameLayout.addView(mContentView);
        if (null != mErrorView) frameLayout.addView(mErrorView);
        if (null != mEmptyView) frameLayout.addView(mEmptyView);
        if (null != mLoadingView) frameLayout.addView(mLoadingView);

        if (show)
            showContent();
        else
            showLoading();

        return frameLayout;
    }

    public View wrapView(@NonNull View view, boolean show) {
        View resultView;
        ViewGroup parent = (ViewGroup) view.getParent();
        int position = -1;
        if (null != parent) {
            position = parent.indexOfChild(view);
            // The view is detached and its index kept so the container can take the same slot.
            parent.removeViewAt(position);
        }
        mContentView = view;
        FrameLayout frameLayout = new FrameLayout(mContext);
        resultView = frameLayout;
        if (null != parent)
            frameLayout.setLayoutParams(mContentView.getLayoutParams());
        else
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(mContentView);
        if (null != mErrorView) frameLayout.addView(mErrorView);
        if (null != mEmptyView) frameLayout.addView(mEmptyView);
        if (null != mLoadingView) frameLayout.addView(mLoadingView);

        if (null != parent) {
            parent.addView(frameLayout, position);
            // With a parent, the parent is returned rather than the new container; a detached view
            // returns the container itself.
            resultView = parent;
        }

        if (show)
            showContent();
        else
            showLoading();

        return resultView;
    }

    public View inflateLayout(@LayoutRes int contentViewRes) {
        return buildInflatedLayout(contentViewRes, false);
    }

    public View wrapViewDefault(@NonNull View view) {
        return wrapView(view, false);
    }

    public void setRetryListener(final View.OnClickListener listener) {
        // There is nothing to attach when neither retry-capable view exists.
        if (null == mEmptyView && null == mErrorView) return;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to loading before delegating, so the retry work starts with the loading
                // view already shown.
                showLoading();
                listener.onClick(v);
            }
        };
        if (null != mEmptyView)
            mEmptyView.setOnClickListener(onClickListener);
        if (null != mErrorView)
            mErrorView.setOnClickListener(onClickListener);
    }

    public void hideLoading() {
        setViewVisible(mLoadingView, false);
    }

    public void hideContent() {
        // Also hides empty and error, but only when a content view is set.
        if (setViewVisible(mContentView, false)) {
            setViewVisible(mEmptyView, false);
            setViewVisible(mErrorView, false);
        }
    }

    public void showLoading() {
        // Content is left as it is, so loading overlays it; empty and error are hidden only if a
        // loading view exists.
        if (setViewVisible(mLoadingView, true)) {
            setViewVisible(mEmptyView, false);
            setViewVisible(mErrorView, false);
        }
    }

    public void showContent() {
        // Each show method changes the other views only when its own view exists, so a missing
        // state view makes the call a no-op.
        if (setViewVisible(mContentView, true)) {
            setViewVisible(mLoadingView, false);
            setViewVisible(mEmptyView, false);
            setViewVisible(mErrorView, false);
        }
    }

    public void showEmpty() {
        if (setViewVisible(mEmptyView, true)) {
            setViewVisible(mContentView, false);
            setViewVisible(mLoadingView, false);
            setViewVisible(mErrorView, false);
        }
    }

    public void showError() {
        if (setViewVisible(mErrorView, true)) {
            setViewVisible(mLoadingView, false);
            setViewVisible(mEmptyView, false);
            setViewVisible(mContentView, false);
        }
    }

    /**
     * Returns whether the view existed, which the callers use to decide whether to touch the other
     * views.
     */
    private boolean setViewVisible(View view, boolean visible) {
        if (null != view) {
            // GONE rather than INVISIBLE, so hidden views take no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return true;
        }
        return false;
    }

    public View getContentView() {
        return mContentView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public static class StateLayoutBuilder {

        private Context mContext;

        private View mLoadingView;
        private View mErrorView;
        private View mEmptyView;

        public StateLayoutBuilder(Context mContext) {
            this.mContext = mContext;
        }

        public StateLayoutBuilder setLoadingView(View loadingView) {
            mLoadingView = loadingView;
            return this;
        }

        public StateLayoutBuilder setErrorView(View errorView) {
            mErrorView = errorView;
            return this;
        }

        public StateLayoutBuilder setEmptyView(View emptyView) {
            mEmptyView = emptyView;
            return this;
        }

        /**
         * Any of the three views may be left null; the manager then skips that state.
         */
        public StateLayoutManager build() {
            return new StateLayoutManager(mContext, mLoadingView, mEmptyView, mErrorView);
        }

    }

}
