/*
 * Binds a list of MenuItem2 entries to the rows of a popup menu list. onCreateViewHolder inflates
 * one row layout, and MenuViewHolder finds its four child views. onBindViewHolder casts each
 * holder back to MenuViewHolder and hands it to bindItem. bindItem sets the row's background
 * level, icon, tint, title and divider from the item and its position. Clicks go to the one
 * listener set through setOnItemClickListener, which is read at click time, so it may be set after
 * binding. setItems swaps the whole list and redraws every row.
 */
package com.ixbevia.appbase.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.bean.MenuItem2;
import com.bumptech.glide.Glide;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list reference is kept as passed in, and getItemCount and bindItem read it directly;
     * changes the caller makes show up only after a notify call such as the one in setItems.
     */
    private List<MenuItem2> items;
    private Context context;
    private OnItemClickListener listener;

    public MenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.appbase_item_popupwindow_menu, parent, false);
        return new MenuViewHolder(view);
    }

    public void bindItem(final MenuViewHolder holder, final int position) {
        final MenuItem2 item;
        item = items.get(position);
        // 首项、末项和中间项使用不同的背景
        holder.itemLayout.getBackground().setLevel(position == 0 ? 1 : (position == items.size() - 1 ? 2 : 0));
        // A valid URL in the icon field is loaded with Glide. Otherwise, the icon or the id
        // matching one of four keywords picks a bundled drawable. When none of the branches match,
        // the image view keeps the image it already shows.
        if (!TextUtils.isEmpty(item.getIcon()) && URLUtil.isValidUrl(item.getIcon())) {
            Glide.with(context)
                    .load(item.getIcon())
                    .into(holder.icon);
        } else if ("home".equals(item.getIcon()) || "home".equals(item.getId())) {
            holder.icon.setImageResource(R.drawable.driving_club_right_home);
        } else if ("setting".equals(item.getIcon()) || "setting".equals(item.getId())) {
            holder.icon.setImageResource(R.drawable.driving_club_right_set);
        }else if ("del".equals(item.getIcon()) || "del".equals(item.getId())) {
            holder.icon.setImageResource(R.drawable.icon_recycle);
        }else if ("share".equals(item.getIcon()) || "share".equals(item.getId())) {
            holder.icon.setImageResource(R.drawable.driving_club_right_share);
        }

        // The color must be a string Color.parseColor accepts, or it throws. The same color tints
        // both the icon and the text; without one, a recycled row gets the layout's colours back.
        if (!TextUtils.isEmpty(item.getColor())) {
            holder.icon.setColorFilter(Color.parseColor(item.getColor()));
            holder.text.setTextColor(Color.parseColor(item.getColor()));
        } else {
            holder.icon.clearColorFilter();
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.appbase_text_dark));
        }
        // The title is used when present, else the text. When both are empty or null, the row
        // shows an empty string.
        String title = TextUtils.isEmpty(item.getTitle()) ? item.getText() : item.getTitle();
        holder.text.setText(TextUtils.isEmpty(title) ? "" : title);

        // The last row hides its divider, so no line is drawn below the final entry.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new click listener is attached on each bind. It captures this bind's item and
        // position, so a click reports the values the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    /**
     * Returns the concrete MenuViewHolder type, by the same inflation path the RecyclerView uses.
     */
    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MenuViewHolder.
        bindItem((MenuViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        ImageView icon;
        TextView text;
        View divider;

        public MenuViewHolder(View view) {
            super(view);
            // The row layout must contain these ids with these view types, or the assignments throw
            // ClassCastException.
            itemLayout = view.findViewById(R.id.item_layout);
            icon = view.findViewById(R.id.icon);
            text = view.findViewById(R.id.text);
            divider = view.findViewById(R.id.line);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(MenuItem2 item, int position);
    }

    /**
     * Replaces the list reference and rebinds every row. MenuPopupWindow.setItems calls this after
     * it resizes the list.
     */
    public void setItems(List<MenuItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
