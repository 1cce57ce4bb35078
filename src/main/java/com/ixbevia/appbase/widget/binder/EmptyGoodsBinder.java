/*
 * Full-span item binder for a Placeholder entry; it supplies only the empty-goods layout and adds
 * no binding of its own.
 */
package com.ixbevia.appbase.widget.binder;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.bean.Placeholder;
import com.ixbevia.appbase.widget.FullSpanItemBinder;

public class EmptyGoodsBinder extends FullSpanItemBinder<Placeholder> {

    @Override
    public int getLayoutId() {
        return R.layout.appbase_item_binder_empty_goods;
    }


}
