/*
 * A RecyclerView that reports it cannot scroll horizontally or vertically. Any code that checks
 * canScrollHorizontally or canScrollVertically, such as an enclosing scrolling parent, therefore
 * treats it as unable to scroll.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecyclerView extends RecyclerView
{
    public NoScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollHorizontally(int direction)
    {
        // The direction is ignored, so both negative and positive directions report false.
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction)
    {
        return false;
    }
}
