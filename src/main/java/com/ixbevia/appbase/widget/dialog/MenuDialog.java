/*
 * Shows a list of text rows with an optional title row and a cancel button, either pinned to the
 * bottom of the screen or centred. Items must be set through one of the set*Items methods before
 * the dialog is shown. BaseDialog.onCreate then calls createContentView, which turns each
 * MenuItem2 into its cached view and picks background drawable levels by row position. It also
 * tags each row with its index and the cancel button with -1. onClick reads the tag back and
 * either cancels, or updates the selection, dismisses and calls the item listener.
 */
package com.ixbevia.appbase.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends BaseDialog implements View.OnClickListener {
    private List<MenuItem2> items;
    private boolean dismissOnClick = true;
    private MenuItem2 titleItem;
    private boolean showCancel = true;
    private OnMenuItemClickListener itemClickListener;
    /**
     * -1 means no row starts selected. onClick clears the old selection only when this index lies
     * within the item list.
     */
    private int selectedIndex = -1;

    public MenuDialog(Context context) {
        // The one-argument form is a bottom menu that shows a cancel button.
        super(context, true);
    }

    public MenuDialog(Context context, boolean bottom) {
        super(context, bottom);
        // Centred menus start without a cancel button.
        this.showCancel = bottom;
    }

    public List<MenuItem2> getItems() {
        return items;
    }

    public MenuDialog setMenuItems(List<MenuItem2> items) {
        this.items = items;
        return this;
    }

    /**
     * Each set*Items call replaces the whole list. Passing null clears it, and showing the dialog
     * then throws.
     */
    public MenuDialog setStringItems(List<String> items) {
        if (items == null) {
            this.items = null;
        } else {
            this.items = new ArrayList<>();
            for (String item: items) {
                this.items.add(new MenuItem2(item));
            }
        }
        return this;
    }

    public MenuDialog setStringArrayItems(String... items) {
        if (items == null) {
            this.items = null;
        } else {
            this.items = new ArrayList<>();
            for (String item: items) {
                this.items.add(new MenuItem2(item));
            }
        }
        return this;
    }

    public MenuDialog setResIdItems(List<Integer> ids) {
        if (ids == null) {
            this.items = null;
        } else {
            this.items = new ArrayList<>();
            for (int id : ids) {
                // Resource ids are resolved when this method is called, using the dialog's
                // context.
                this.items.add(new MenuItem2(getContext().getString(id)));
            }
        }

        return this;
    }

    public MenuDialog setResIdArrayItems(int... ids) {
        if (ids == null) {
            this.items = null;
        } else {
            this.items = new ArrayList<>();
            for (int id : ids) {
                this.items.add(new MenuItem2(getContext().getString(id)));
            }
        }
        return this;
    }

    /**
     * A null or empty title is ignored, so any earlier title stays. A new title row gets the
     * textColor_66 colour, size 16 and a disabled state; a later call only changes the stored
     * text.
     */
    public MenuDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (this.titleItem == null) {
                this.titleItem = new MenuItem2(title, ContextCompat.getColor(AppUtils2.getApplication(), R.color.textColor_66), 16, false);
            } else {
                this.titleItem.text = title;
            }
        }

        return this;
    }

    public MenuDialog setTitleItem(MenuItem2 titleItem) {
        this.titleItem = titleItem;
        return this;
    }

    public MenuDialog setShowCancel(boolean showCancel) {
        // The cancel button can appear only on bottom menus. On a centred menu this always leaves
        // it hidden.
        this.showCancel = this.bottom && showCancel;
        return this;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MenuDialog setSelectedIndex(int position) {
        selectedIndex = position;
        return this;
    }

    public MenuDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public MenuDialog setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        // Called from onCreate, so items must be set before the dialog is first shown.
        if (items == null || items.size() == 0) {
            throw new RuntimeException("Set menu data first!");
        }

        LinearLayout mainLayout = (LinearLayout)View.inflate(getContext(), R.layout.commonlib_dialog_menu, null);
        int index = 0;
        boolean hasTitle = titleItem != null && !TextUtils.isEmpty(titleItem.text);
        if (hasTitle) {
            // The title uses background level 0 on a bottom menu and 1 on a centred one.
            // createView returns the same cached view both times.
            titleItem.createView(getContext()).getBackground().setLevel(bottom ? 0 : 1);
            mainLayout.addView(titleItem.createView(getContext()), index++);
        }

        for (int i = 0; i < items.size(); i++) {
            View child = items.get(i).createView(getContext());
            child.setSelected(i == selectedIndex);
            child.setTag(i);
            child.setOnClickListener(this);
            // The title takes layout slot 0, so the rows shift down by one when it exists.
            index = hasTitle ? i+1 : i;
            // On a centred menu, a single row with no title gets level 3.
            if (!hasTitle && items.size() == 1) {
               child.getBackground().setLevel(3);
            } else {
                // On a bottom menu every row uses level 0. Otherwise the row in slot 0 gets 1, the
                // last row gets 2 and the rest get 0. For example, three rows with no title get
                // levels 1, 0 and 2. With a title they get 0, 0 and 2, after the title's 1.
                child.getBackground().setLevel(bottom ? 0 : (index == 0 ? 1 : (i == items.size()-1 ? 2 : 0)));
            }

            mainLayout.addView(child, index);
        }

        View button = mainLayout.findViewById(R.id.menu_cancel_button);
        if (showCancel) {
            button.setVisibility(View.VISIBLE);
            // Tag -1 marks cancel, and onClick treats any negative tag this way.
            button.setTag(-1);
            button.setOnClickListener(this);
            // Level 2 on centred menus, 0 on bottom ones.
            button.getBackground().setLevel(bottom ? 0 : 2);
        } else {
            button.setVisibility(View.GONE);
        }

        return mainLayout;
    }

    @Override
    public void onClick(View v) {
        // The tags are the Integers set in createContentView, read back as an int through toString
        // and parseInt.
        int position = Integer.parseInt(v.getTag().toString());
        if (position < 0) {
            cancel();
            // Only a listener that also implements OnMenuCancelListener hears about cancel.
            // cancel() also triggers any OnCancelListener set on the dialog.
            if (itemClickListener != null && itemClickListener instanceof OnMenuCancelListener) {
                ((OnMenuCancelListener)itemClickListener).onCancel();
            }
        } else {
            MenuItem2 item = items.get(position);
            // A disabled row neither dismisses the dialog nor reaches the listener.
            if (!item.enabled) {
                return;
            }
            // A non-selectable row skips this block and leaves selectedIndex unchanged, but it
            // still dismisses and notifies.
            if (item.selectable) {
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    // createView returns the cached view already in the layout, so this clears the
                    // highlight on screen.
                    items.get(selectedIndex).createView(getContext()).setSelected(false);
                }
                item.createView(getContext()).setSelected(true);
                selectedIndex = position;
            }
            if (dismissOnClick) {
                // Dismissal comes before the callback. With dismissOnClick false the menu stays
                // open and shows the new selection.
                dismiss();
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(MenuDialog.this, position);
            }
        }
    }

    public static interface OnMenuItemClickListener {
        void onItemClick(MenuDialog dialog, int position);
    }

    /**
     * An implementation of this, passed to setOnItemClickListener, also receives cancel-button
     * clicks.
     */
    public interface OnMenuCancelListener extends OnMenuItemClickListener{
        void onCancel();
    }

    /**
     * A menu title row: the callers' name of a MenuItem2 built from its text, colour, size and
     * enabled state.
     */
    public static class TitleItem extends MenuItem2 {
        public TitleItem(String title, @ColorInt int titleColor, float textSize, boolean enabled) {
            super(title, titleColor, textSize, enabled);
        }
    }

    /**
     * Holds one row's data and its lazily built view. A MenuItem2 built from a View shows that
     * view as it is and ignores the text fields.
     */
    public static class MenuItem2 {
        public String text = "";
        public int textColor = 0;
        public float textSize = 0;
        public int textUnit = TypedValue.COMPLEX_UNIT_SP;
        public boolean enabled = true;
        public boolean selectable = true;
        /**
         * createView sets this on its first call and returns it from then on, so changes to the
         * text or colour after that do not reach the row.
         */
        public View view;

        public MenuItem2() {
        }

        public MenuItem2(String title) {
            this.text = title;
        }

        public MenuItem2(String title, @ColorInt int titleColor, float textSize, boolean enabled) {
            this.text = title;
            this.textColor = titleColor;
            this.textSize = textSize;
            this.enabled = enabled;
        }

        public MenuItem2(String title, boolean enabled) {
            this.text = title;
            this.enabled = enabled;
        }

        public MenuItem2(View view) {
            this.view = view;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }

        public View createView(Context context) {
            if (view == null) {
                // The row is styled through a ContextThemeWrapper with ButtonMenu_Selector.
                TextView textView = new TextView(new ContextThemeWrapper(context, R.style.ButtonMenu_Selector));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(50.0F));
                // Each row is 50 dp tall with a 1 px bottom margin, which leaves a gap between
                // rows.
                params.bottomMargin = 1;
                textView.setLayoutParams(params);
                textView.setText(text);
                // A size or colour of zero counts as unset and keeps the style's default, so the
                // colour value 0 cannot be applied this way.
                if (textSize > 0) {
                    textView.setTextSize(textUnit, textSize);
                }
                if(textColor != 0) {
                    textView.setTextColor(textColor);
                }
                if (!enabled) {
                    textView.setEnabled(false);
                }
                this.view = textView;
            }
            return this.view;
        }
    }
}
