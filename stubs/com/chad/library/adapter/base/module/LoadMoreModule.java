// Stand-in for BaseRecyclerViewAdapterHelper 3's LoadMoreModule marker interface.
package com.chad.library.adapter.base.module;

public interface LoadMoreModule {
}
