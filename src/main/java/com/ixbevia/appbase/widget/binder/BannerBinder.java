/*
 * Binds BannerData to a CustomBGABanner item. It sets the aspect ratio, top margin, indicator
 * drawable, image loading and click routing, and turns on auto play only when there is more than
 * one banner. It posts the selected banner's theme color on the event bus, so the home background
 * follows the visible page. Auto play starts when the item's view is attached to the window and
 * stops when it is detached.
 */
package com.ixbevia.appbase.widget.binder;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.bean.BannerData;
import com.ixbevia.appbase.bean.ThemeColor;
import com.ixbevia.appbase.image.glide.ImageLoader;
import com.ixbevia.appbase.route.RouteLauncher;
import com.ixbevia.appbase.utils.event.EventBus;
import com.ixbevia.appbase.widget.CustomBGABanner;
import com.ixbevia.appbase.widget.FullSpanItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class BannerBinder extends FullSpanItemBinder<BannerData> {


    /**
     * Holds the view from the most recent convert. The attach and detach callbacks start and stop
     * the view looked up from their own holder.
     */
    private CustomBGABanner banner;

    @Override
    public int getLayoutId() {
        return R.layout.appbase_item_binder_banner;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BannerData data) {
        super.convert(helper, data);
        banner = helper.getView(R.id.appbase_banner_item_binder);
        List<BannerData.Banner> bannerList = data.getBannerList();
        banner.setAspectRatio(data.getRatio());
        layoutParams.topMargin = data.getWidth();
        banner.setAdapter(this::loadBannerImage);
        int bannerPoint = data.getBannerCount();
        // Zero means no custom indicator drawable, so the banner keeps its current one.
        if (bannerPoint != 0) banner.setPointDrawableResId(bannerPoint);
        // A single banner is shown without auto play.
        banner.setAutoPlayAble(bannerList.size() > 1);
        banner.setData(bannerList, null);
        // A click navigates to the item's jump target through RouteLauncher.
        banner.setDelegate(BannerBinder::openBannerLink);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the same list that was passed to setData.
                notifyBackgroundColor(data.getBannerList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Posts the first banner's color right away, because no page selection has happened yet
        // for this binding.
        notifyBackgroundColor(data.getBannerList().get(0));

    }

    /**
     * Loads the item's image into the page view with the placeholder drawable; banner and position
     * are not used.
     */
    private void loadBannerImage(CustomBGABanner banner, ImageView view, BannerData.Banner item, int position) {
        ImageLoader.getInstance().loadImage(
                getContext(), item.getBannerImg(), view,
                R.drawable.banner_placeholder, 0f
        );
    }

    private static void openBannerLink(CustomBGABanner banner, ImageView view, BannerData.Banner item, int position) {
        RouteLauncher.navigate(item.getJumpObject());

    }

    /**
     * A banner without a theme color posts nothing, so the background stays as it was.
     */
    private void notifyBackgroundColor(BannerData.Banner item) {
        ThemeColor themeColor = item.getColorBean();
        if (themeColor != null)
            EventBus.post("CHANGE_HOME_BG_COLOR", themeColor);
    }

    @Override
    public void onViewAttachedToWindow(@NotNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.<CustomBGABanner>getView(R.id.appbase_banner_item_binder).startAutoPlay();
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.<CustomBGABanner>getView(R.id.appbase_banner_item_binder).stopAutoPlay();
    }
}
