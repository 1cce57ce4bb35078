/*
 * Shows a paged banner. setData either turns models into ImageViews, filled by the Adapter with
 * clicks sent to the Delegate, or takes ready views. showViews then puts the pages in a fresh
 * PagerAdapter and rebuilds the indicator points. The ViewPager's own listener updates the
 * selected point and forwards the selected, scrolled and scroll-state callbacks to the optional
 * outside listener. Auto play is a self-reposting Runnable on a main-looper Handler: startAutoPlay
 * arms it, and stopAutoPlay or detaching removes it. onMeasure can fix the height from the width
 * through the aspect ratio.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.widget.bgabanner.BannerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager of item views with a row of indicator points, auto play and an optional
 * width/height ratio. Item images are filled by the Adapter and clicks reach the Delegate.
 */
public class CustomBGABanner extends FrameLayout {

    /**
     * Called once per model during setData(List, List), before the item view goes into the pager;
     * it fills the empty CENTER_CROP ImageView.
     */
    public interface Adapter<M> {
        void fillBannerItem(CustomBGABanner banner, ImageView itemView, M model, int position);
    }

    /**
     * Receives clicks only on item views built by setData(List, List); views passed to
     * setData(List<View>) get no click listener here.
     */
    public interface Delegate<M> {
        void onBannerItemClick(CustomBGABanner banner, ImageView itemView, M model, int position);
    }

    /**
     * Delay in milliseconds between auto-play steps, and also before the first step.
     */
    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final LinearLayout pointContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pages shown now, in order; the PagerAdapter reads this list live, so it is only refilled in
     * showViews, which also installs a new adapter.
     */
    private final List<View> views = new ArrayList<>();
    /**
     * Models behind the current ImageViews, looked up at click time; never null after setData, and
     * empty after the view-only setData.
     */
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private float aspectRatio;
    private int pointDrawableResId = R.drawable.appbase_banner_point;
    private boolean autoPlayAble = true;

    /**
     * Advances one page and reposts itself. With 3 pages and page 2 current it goes to (2+1)%3 =
     * 0, wrapping to the first. With one page or none it only reposts.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
            }
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public CustomBGABanner(Context context) {
        this(context, null);
    }

    public CustomBGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pointContainer = new LinearLayout(context);
        // The points sit centred at the bottom, 8dp above the edge, and are drawn over the pager
        // because they are added after it.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = BannerUtil.dipToPx(context, 8);
        addView(pointContainer, lp);
        // This listener stays on the pager for its lifetime; setOnPageChangeListener only swaps
        // the outside listener it forwards to.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Width divided by height; 0 keeps the height the layout gives.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            // Example: a width of 1080 px and a ratio of 2.0 give an exact height of 540 px,
            // whatever height the parent offered.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public <M> void setAdapter(Adapter<M> adapter) {
        this.adapter = adapter;
    }

    public <M> void setDelegate(Delegate<M> delegate) {
        this.delegate = delegate;
    }

    public void setPointDrawableResId(int resId) {
        pointDrawableResId = resId;
        // Reapplies the new drawable to the existing points at once, keeping the current page
        // selected.
        updatePoints(viewPager.getCurrentItem());
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        // Turning it back on does not start playing; startAutoPlay must be called again.
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * One ImageView per model, filled by the Adapter. The tips are not shown.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> models, List<String> tips) {
        // A null list counts as empty, giving no pages and no points.
        this.models = models == null ? new ArrayList<>() : models;
        List<View> itemViews = new ArrayList<>();
        for (int i = 0; i < this.models.size(); i++) {
            final ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Per-iteration copy of i for the lambda; the model itself is read from this.models
            // when the click happens.
            final int position = i;
            itemView.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(this, itemView, this.models.get(position), position);
                }
            });
            // The adapter must be set before setData; setting it later does not refill views
            // already built.
            if (adapter != null) {
                adapter.fillBannerItem(this, itemView, this.models.get(i), i);
            }
            itemViews.add(itemView);
        }
        showViews(itemViews);
    }

    public void setData(List<View> views) {
        this.models = new ArrayList<>();
        showViews(views);
    }

    private void showViews(List<View> itemViews) {
        // Refills the list the adapter reads, then gives the pager a new adapter so it drops the
        // old pages and starts again at the first.
        views.clear();
        views.addAll(itemViews);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The View object itself is the page key, which is why isViewFromObject compares
                // by identity.
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pointContainer.removeAllViews();
        // Points are built only when there are at least two pages; a single page shows no
        // indicator.
        for (int i = 0; views.size() > 1 && i < views.size(); i++) {
            ImageView point = new ImageView(getContext());
            int margin = BannerUtil.dipToPx(getContext(), 3);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            pointContainer.addView(point, lp);
        }
        updatePoints(0);
    }

    private void updatePoints(int selected) {
        // Resets every point's image and marks only the one at index selected; an index with no
        // point, e.g. when none were built, selects nothing.
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            ImageView point = (ImageView) pointContainer.getChildAt(i);
            point.setImageResource(pointDrawableResId);
            point.setSelected(i == selected);
        }
    }

    public void startAutoPlay() {
        // Removing first keeps at most one task pending, so repeated calls do not speed up paging.
        stopAutoPlay();
        if (autoPlayAble && views.size() > 1) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending task so the Handler stops paging a banner that is no longer
        // attached.
        stopAutoPlay();
    }
}
