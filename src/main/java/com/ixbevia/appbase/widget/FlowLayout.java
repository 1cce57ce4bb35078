/*
 * Arranges children left to right, wrapping them into rows; each row is a FlowLine that records
 * its views, their summed width and its tallest height. onMeasure rebuilds the shared lines list
 * on every pass, and onLayout reads that list to place each row, shifted according to the
 * alignment. When expansion is enabled and the rows exceed maxLines, onMeasure inserts expandView
 * once at the end of the last visible row and measures again, and only the first maxLines rows
 * count toward the height. setItems inflates one view per data item, binds it through an
 * ItemBinder, and routes clicks to the OnItemClickListener. The spacing and alignment setters post
 * requestLayout to the main looper.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup
{
    /**
     * This is read once at class initialisation, so ContextUtils must be able to resolve
     * dimensions before FlowLayout is first used.
     */
    public static final int DEFAULT_SPACING = (int) ContextUtils.getDimension(R.dimen.size_750_20px);


    /**
     * The row currently being filled during onMeasure; resetLines replaces it at the start of each
     * pass.
     */
    private FlowLine currentLine = null;
    private int horizontalSpacing = DEFAULT_SPACING;

    private int verticalSpacing = DEFAULT_SPACING;
    /**
     * The running width of currentLine, including the spacing after each placed child.
     */
    private int currentLineWidth = 0;
    /**
     * The completed rows from the latest measure pass; onLayout positions exactly these rows.
     */
    private final List<FlowLine> lines = new ArrayList<>();


    @Alignment.AlignmentValue
    private int alignment = Alignment.LEFT;

    /**
     * startNewLine stops measuring once this many rows exist; no method here lowers it from
     * MAX_VALUE.
     */
    private int maxLineCount = Integer.MAX_VALUE;

    boolean needLayout = true;

    private boolean expandEnabled;

    private View expandView;

    /**
     * The number of rows shown while collapsed; 0 turns expansion off, as removeExpandView does.
     */
    private int maxLines;

    private int expandStart;

    /**
     * Child index at which expandView was inserted by the collapsed measure pass.
     */
    private int expandViewIndex;

    private boolean isDirty;

    private OnItemClickListener itemClickListener;

    public interface Alignment {
        int RIGHT = 0;
        int LEFT = 1;
        int CENTER = 2;

        @IntDef({RIGHT, LEFT, CENTER})
        @interface AlignmentValue {
        }
    }


    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This requests no layout, so the change takes effect at the next measure pass.
     */
    public void setExpand(boolean expand){
        this.expandEnabled = expand;
    }


    /**
     * Sets the alignment
     * @param alignment Alignment
     */
    public void setAlignment(@Alignment.AlignmentValue int alignment) {
        this.alignment = alignment;
        postRequestLayout();
    }

    /**
     * Like setExpand, this requests no layout; maxStartIndex is only stored in expandStart.
     */
    public void setExpandView(View expandView, int maxStartIndex, int linesMax) {
        this.expandView = expandView;
        this.maxLines = linesMax;
        this.expandStart = maxStartIndex;
    }

    /**
     * post request layout
     */
    private void postRequestLayout() {
        // Posting to the main looper lets the setters be called from any thread, because
        // requestLayout then runs on the main thread after the current message.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * remove expand view on parent
     */
    public void removeExpandView() {
        // Setting maxLines to 0 makes needExpand false, so the next measure pass shows every row.
        maxLines = 0;
        removeView(expandView);
    }

    public void setItems(List<?> itemDatas, int layoutId, ItemBinder itemBinder) {
        if (itemDatas == null) return;
        // This also detaches expandView if a previous measure pass had inserted it.
        removeAllViews();

        // Every call resets both spacings to 8dp, overriding earlier setter values.
        int spacing = dpToPx(getContext(), 8);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        for (int i = 0, itemDatasSize = itemDatas.size(); i < itemDatasSize; i++) {
            final Object data = itemDatas.get(i);
            // Inflating with a null root drops the item root's layout_ attributes, so addView
            // gives the item default wrap_content params.
            View itemView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            itemBinder.bind(data, new ViewHolder(itemView), itemView, i);
            addView(itemView);
            // Each click listener captures its own data item; onItemClick drops the click when no
            // listener is set.
            itemView.setOnClickListener(v -> onItemClick(data, v));
        }
    }

    private void onItemClick(Object data, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(data);
        }
    } 

    public static int dpToPx(Context context, float dp) {
        // Converts using display density and truncates, e.g. 8dp at density 2.0 gives 16px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * FlowLayout horizontal spacing
     *
     * @param horizontalSpacing Spacing
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Only an actual change posts a relayout.
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            postRequestLayout();
        }
    }

    /**
     * FlowLayout vertical spacing
     *
     * @param verticalSpacing Spacing
     */
    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            postRequestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The space available to children, excluding padding.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        resetLines();

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // An EXACTLY width or height is relaxed to AT_MOST so that children wrap their content
            // instead of filling the row; other modes pass through unchanged.
            int widthSpec = MeasureSpec.makeMeasureSpec(sizeWidth, modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeWidth);
            int heightSpec = MeasureSpec.makeMeasureSpec(sizeHeight, modeHeight == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeHeight);
            child.measure(widthSpec, heightSpec);

            if (currentLine == null) {
                currentLine = new FlowLine();
            }

            int childWidth = child.getMeasuredWidth();
            // The child's width is added before the overflow test, and the spacing is added only
            // after the child is accepted; e.g. with width 300 and spacing 16, children of 100
            // bring the running width to 116, then 232, and a third child makes 332, which
            // overflows.
            currentLineWidth += childWidth;
            boolean exceedMaxWidth = sizeWidth < currentLineWidth;
            if (!exceedMaxWidth) {
                currentLine.addView(child);
                currentLineWidth += horizontalSpacing;
                // A row whose width plus trailing spacing reaches the limit is closed immediately
                // rather than waiting for the next child.
                if (sizeWidth <= currentLineWidth) {
                    if (!startNewLine()) {
                        break;
                    }
                }
            } else if (0 == currentLine.getViewCount()) {
                currentLine.addView(child);
                if (!startNewLine()) {
                    break;
                }
            } else if (startNewLine()) {
                currentLine.addView(child);
                currentLineWidth = childWidth + horizontalSpacing;
            } else {
                // Once maxLineCount rows exist, the remaining children are neither measured nor
                // placed.
                break;
            }
        }

        // startNewLine never adds the last partial row; the contains check avoids adding a row
        // twice when the cap stopped the loop right after startNewLine had already added it.
        if (currentLine != null && currentLine.getViewCount() > 0 && !lines.contains(currentLine)) {
            lines.add(currentLine);
        }

        // The measured width is always the full spec size, whatever the content.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        int maxHeight = 0;

        int linesNum = lines.size();

        // For example, with maxLines 2 and 3 rows measured, expansion is needed.
        boolean needExpand = expandEnabled && maxLines > 0 && linesNum > maxLines;
        // expandView is inserted once; the passes after it measure and place it as an item.
        if (needExpand && expandView.getParent() != this) {

            //get all sub views num on expandable lines.
            int subViewNumOnExpandLines = 0;
            // This counts the children in the visible rows, e.g. rows of 3 and 4 views give 7.
            for (int i = 0; i < maxLines; i++) {
                FlowLine flowLine = lines.get(i);
                subViewNumOnExpandLines += flowLine.getViewCount();
            }
            // The test below checks whether the last visible row can take its summed widths, one
            // spacing per view and a fixed 29dp allowance within the available width.
            FlowLine flowLine = lines.get(maxLines - 1);
            //if the expand view can be inserted into the last visible line.
            if (flowLine.mWidth + ContextUtils.dip2px(29f) + flowLine.getViewCount() * horizontalSpacing < sizeWidth) {
                // Inserting at the count puts expandView right after the last visible item, e.g.
                // at index 7.
                expandViewIndex = subViewNumOnExpandLines;
            } else {
                // One position earlier puts expandView before the last visible item, pushing that
                // item into the hidden rows.
                expandViewIndex = subViewNumOnExpandLines - 1;
            }

            // addView requires a view without a parent, so expandView is first detached from any
            // other parent.
            ViewParent parent = expandView.getParent();

            if (parent != null) {
                ((ViewGroup) parent).removeView(expandView);
            }
            addView(expandView, expandViewIndex);
            // The recursive pass measures expandView as an ordinary item; now that its parent is
            // this layout, the guard above is false and the recursion stops.
            onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Rows beyond maxLines stay in lines, so onLayout still places them below the measured
        // height.
        int lineCount = needExpand ? maxLines : lines.size();

        for (int i = 0; i < lineCount; i++) {
            FlowLine line = lines.get(i);
            maxHeight += line.mHeight;
        }


        // For example, rows 40 and 50 high with spacing 16 and no padding need 106, which
        // resolveSize then fits to the height spec.
        setMeasuredDimension(maxWidth, resolveSize(maxHeight + verticalSpacing * (lineCount - 1) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private void resetLines() {
        lines.clear();
        // A fresh empty row lets the measure loop add to it straight away.
        currentLine = new FlowLine();
        currentLineWidth = 0;
    }

    /**
     * 重写此方法规定每个view如何放置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int top = getPaddingTop();
        int left = paddingLeft;
        for (int i = 0, size = lines.size(); i < size; i++) {
            FlowLine line = lines.get(i);
            // left is passed by value, so every row starts again at the left padding.
            line.layoutViews(left, top);
            top += line.mHeight + verticalSpacing;
        }
    }

    private boolean startNewLine() {
        // The current row is kept even when the cap is hit; the false return then tells onMeasure
        // to stop.
        lines.add(currentLine);
        // For example, with a cap of 3, adding the third row leaves the size at 3, which is not
        // below the cap, so the method returns false.
        if (lines.size() < maxLineCount) {
            currentLine = new FlowLine();
            currentLineWidth = 0;
            return true;
        }
        return false;
    }

    /**
     * single line
     */
    class FlowLine {
        /**
         * mWidth sums the children's widths without spacing, and mHeight is the height of the
         * tallest child.
         */
        int mWidth = 0;
        int mHeight = 0;
        List<View> views = new ArrayList<>();

        public void addView(View view) {
            views.add(view);
            mWidth += view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            mHeight = mHeight < childHeight ? childHeight : mHeight;
        }

        public int getViewCount() {
            return views.size();
        }

        public void layoutViews(int left, int top) {
            int viewNum = getViewCount();
            // The free space left after the children and the spacing between them; e.g. width 300
            // with no padding, 2 views totalling 200 and spacing 16 gives 84, so CENTER shifts by
            // 42 and RIGHT by 84.
            int gap = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mWidth - horizontalSpacing * (viewNum - 1);
            // A row wider than the space, such as one holding a single oversized child, gets no
            // layout call in this pass.
            if (gap < 0) {
                return;
            }
            for (int i = 0; i < viewNum; i++) {

                View view = views.get(i);
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();

                // This centres each child vertically with rounding, e.g. a row 50 high and a child
                // 35 high give 7.5 + 0.5, truncated to 8.
                int heightOffset = (int) (((double) (mHeight - childHeight)) / 2 + 0.5);
                heightOffset = heightOffset < 0 ? 0 : heightOffset;

                // The alignment offset is applied once, before the first child, and later children
                // follow from that position.
                if (i == 0) {
                    switch (alignment) {
                        case Alignment.CENTER:
                            left += gap/2;
                            break;
                        case Alignment.RIGHT:
                            left += gap;
                            break;
                        case Alignment.LEFT:
                        default:
                            break;
                    }
                }

                view.layout(left, top + heightOffset, left + childWidth, top + heightOffset + childHeight);

                left += view.getMeasuredWidth() + horizontalSpacing;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }

    /**
     * 绑定数据的接口
     *
     * @param <T>
     */
    public static abstract class ItemBinder<T> {
        /**
         * 将数据绑定到视图中
         *
         * @param t
         * @param viewHolder
         * @param itemView
         */
        public abstract void bind(T t, ViewHolder viewHolder, View itemView, int position);
    }

    /**
     * Each holder lazily caches its item's findViewById results, keyed by id.
     */
    public class ViewHolder {

        View itemView;
        private SparseArray<View> viewCache;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            // Each holder caches the views of its own item.
            viewCache = new SparseArray<>();
        }

        public <T extends View> T getView(int id) {
            View view = viewCache.get(id);
            if (null == view) {
                view = itemView.findViewById(id);
                // A null lookup result is indistinguishable from a missing entry, so a missing id
                // is searched again on every call.
                viewCache.put(id, view);
            }
            // The cast is unchecked, so a wrong type fails with ClassCastException where the
            // caller assigns the result.
            return (T) view;
        }

        public void setText(int viewId, String text) {
            // The id must refer to a TextView inside the item.
            TextView textView = getView(viewId);
            textView.setText(text);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
