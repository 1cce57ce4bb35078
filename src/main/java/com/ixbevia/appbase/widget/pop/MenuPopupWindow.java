/*
 * Shows menu items in a focusable popup that can be dismissed by touching outside it, with the
 * list sized at 50 dp per item. The constructor inflates the content, configures the window, fixes
 * the list height from the item count and attaches a MenuAdapter that carries the caller's click
 * listener. setItems later recomputes that height and hands the new list to the same adapter.
 */
package com.ixbevia.appbase.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.bean.MenuItem2;
import com.ixbevia.appbase.utils.ScreenUtils;

import java.util.List;

public class MenuPopupWindow extends PopupWindow {
    private Context context;
    private List<MenuItem2> items;
    private int height;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;

    public MenuPopupWindow(Context context, List<MenuItem2> items, MenuAdapter.OnItemClickListener listener) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.appbase_view_popupwindow_menu, null, true);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background leaves only the content layout's own look visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is 50 dp per item converted to pixels; for example, 4 items give dp2px(200).
        height = ScreenUtils.dp2px(items.size() * 50);

        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // A one-column vertical staggered grid lays the rows out as a single vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView = view.findViewById(R.id.recycler_more_message);
        // Writing the height into the existing layout params fixes the list height instead of
        // letting it wrap its rows.
        recyclerView.getLayoutParams().height = height;
        recyclerView.setLayoutManager(manager);
        // With no item animator, the full refresh from setItems redraws rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        adapter = new MenuAdapter(context, items);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<MenuItem2> items) {
        this.items = items;
        // Uses the same 50 dp per item rule as the constructor, so the height matches the new list
        // before the adapter rebinds.
        this.height = ScreenUtils.dp2px(items.size() * 50);
        recyclerView.getLayoutParams().height = height;
        adapter.setItems(items);
    }
}
