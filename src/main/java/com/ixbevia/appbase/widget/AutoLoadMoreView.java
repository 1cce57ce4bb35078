/*
 * Supplies the load-more footer for a BaseLoadMoreView-based list adapter. getRootView inflates
 * one layout that holds the loading, complete, end and fail views, and the four getters find those
 * children by id in the holder. getRootView also builds a ProgressDrawable for the progress image.
 * convert starts that drawable while the status is Loading and stops it for every other status.
 * Clicks on the end view are passed to an optional OnLoadMoreListener set through
 * setOnLoadMoreListener.
 */
package com.ixbevia.appbase.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbevia.appbase.R;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

/**
 * 自动加载更多View
 */
public class AutoLoadMoreView extends BaseLoadMoreView implements View.OnClickListener {


    /**
     * A new one is created on every getRootView call, so this always refers to the drawable of the
     * most recently inflated footer. It is null until the first call.
     */
    private ProgressDrawable mProgressDrawable;

    private OnLoadMoreListener mLoadMoreListener;

    @org.jetbrains.annotations.NotNull
    @Override
    public View getLoadingView(@org.jetbrains.annotations.NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_loading_view);
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public View getLoadComplete(@org.jetbrains.annotations.NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_complete_view);
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public View getLoadEndView(@org.jetbrains.annotations.NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_end_view);
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public View getLoadFailView(@org.jetbrains.annotations.NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_fail_view);
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public View getRootView(@org.jetbrains.annotations.NotNull ViewGroup parent) {
        // The drawable is built here so it can be set on the progress image below and kept in the
        // field for convert to start and stop.
        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(0xff666666);

        View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.appbase_view_auto_load_more, parent, false);
        ImageView ivProgress = loadingView.findViewById(R.id.iv_progress);
        View loadEndView = loadingView.findViewById(R.id.load_more_load_end_view);
        // Only the end view gets this click handler, and onClick checks the id again before
        // calling the listener.
        loadEndView.setOnClickListener(this);//点击重新加载
        ivProgress.setImageDrawable(mProgressDrawable);
        return loadingView;
    }

    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, int position, @org.jetbrains.annotations.NotNull LoadMoreStatus loadMoreStatus) {
        super.convert(holder, position, loadMoreStatus);
        // Any status other than Loading stops the spinner, so it does not keep animating behind
        // the complete, end or fail view.
        if(loadMoreStatus == LoadMoreStatus.Loading){
            startProgressAnimation();
        }else {
            stopProgressAnimation();
        }
    }

    private void startProgressAnimation() {
        // The null check covers calls made before getRootView has run. The isRunning check keeps a
        // running animation from being restarted.
        if (mProgressDrawable != null && !mProgressDrawable.isRunning()) {
            mProgressDrawable.start();
        }
    }

    private void stopProgressAnimation() {
        if (mProgressDrawable != null && mProgressDrawable.isRunning()) {
            mProgressDrawable.stop();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.load_more_load_end_view){
            if(mLoadMoreListener != null){
                mLoadMoreListener.onLoadMore();
            }

        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener){
        mLoadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
