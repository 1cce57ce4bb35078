// Stand-in for BaseRecyclerViewAdapterHelper 3's BaseItemBinder: binds one item type of a BaseBinderAdapter.
package com.chad.library.adapter.base.binder;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Unlike the library's binder, this stub keeps no link to its adapter and has no click, long-click
 * or child-click hooks.
 */
public abstract class BaseItemBinder<T, VH extends BaseViewHolder> {

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void convert(VH holder, T data);

    public void onViewAttachedToWindow(VH holder) {
    }

    public void onViewDetachedFromWindow(VH holder) {
    }
}
