// Stand-in for BaseRecyclerViewAdapterHelper 3's BaseBinderAdapter: each item class is bound by its binder.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's BaseBinderAdapter, which extends BaseQuickAdapter and so can add header,
 * footer, empty and load-more rows, this stub is a plain RecyclerView adapter whose rows are only
 * the items given to setList.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BaseBinderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<BaseItemBinder> binders = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();

    public <T> BaseBinderAdapter addItemBinder(Class<T> clazz, BaseItemBinder<T, ?> binder) {
        classes.add(clazz);
        binders.add(binder);
        return this;
    }

    public void setList(List<?> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = classes.indexOf(data.get(position).getClass());
        if (type < 0) {
            throw new IllegalStateException("No binder for " + data.get(position).getClass());
        }
        return type;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseItemBinder binder = binders.get(viewType);
        binder.setContext(parent.getContext());
        return binder.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        binders.get(holder.getItemViewType()).convert(holder, data.get(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        binders.get(holder.getItemViewType()).onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        binders.get(holder.getItemViewType()).onViewDetachedFromWindow(holder);
    }
}
