/*
 * Makes every item bound by a subclass span all columns when the RecyclerView uses a
 * StaggeredGridLayoutManager; with other layout managers the params are left untouched. convert()
 * keeps the holder's layout params and the staggered flag in fields that subclasses can read after
 * calling super.
 */
package com.ixbevia.appbase.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class FullSpanItemBinder<T> extends com.chad.library.adapter.base.binder.QuickItemBinder<T> {
    protected RecyclerView.LayoutParams layoutParams;
    protected boolean staggered;

    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder baseViewHolder, T data) {
        layoutParams = (RecyclerView.LayoutParams) baseViewHolder.itemView.getLayoutParams();
        staggered = (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams);
        if (staggered) {
            ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);
        }
    }
}
