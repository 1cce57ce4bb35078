/*
 * Binds ShareItem rows into a RecyclerView where each cell is a single TextView with its icon
 * drawn above the label. onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder
 * and bindItem. Each cell's click is forwarded to the ItemClickListener that ShareDialog sets.
 */
package com.ixbevia.lib_share.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.lib_share.R;

import java.util.List;

public class SharePluginAdapter extends RecyclerView.Adapter {

    private List<ShareItem> items;
    private Context context;

    public interface ItemClickListener {
        void onItemClick(int position, ShareItem item);
    }

    private ItemClickListener listener;
    private DisplayMetrics displayMetrics;


    public SharePluginAdapter(List<ShareItem> items, Context context) {
        this.items = items;
        this.context = context;
    }


    public SharePluginAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout parameters of the item layout are dropped
        // and RecyclerView gives the view default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.share_item_share_plugin, null);
        return new ItemViewHolder(view);
    }


    public void bindItem(final ItemViewHolder holder, int position) {
        final ShareItem item = items.get(position);
        // A null entry leaves the holder as it was, with no icon, text or click handler set for
        // it.
        if (item != null) {
            Drawable drawable = context.getResources().getDrawable(item.getIconRes());
            // The icon goes in the top compound drawable slot at its intrinsic size, which places
            // it above the label.
            holder.labelView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            holder.labelView.setText(item.getText());
            holder.labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        // getAdapterPosition is read at click time, so the reported position
                        // follows later list changes; it can be RecyclerView.NO_POSITION while the
                        // item is being removed.
                        listener.onItemClick(holder.getAdapterPosition(), item);
                    }

                }
            });
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int pos) {
        bindItem((ItemViewHolder) itemViewHolder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createItemViewHolder(viewGroup, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.share_item);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
