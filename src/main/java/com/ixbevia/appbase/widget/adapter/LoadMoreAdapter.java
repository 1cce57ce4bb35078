/*
 * Binder-based adapter that gains load-more support by implementing LoadMoreModule and adds no
 * members of its own.
 */
package com.ixbevia.appbase.widget.adapter;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class LoadMoreAdapter extends BaseBinderAdapter implements LoadMoreModule {
}
