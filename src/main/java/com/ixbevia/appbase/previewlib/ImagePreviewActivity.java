/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the activity bundle, opened at
 * the given position. Each URL gets its own inflated PhotoView page, and Glide loads the picture
 * into it. Tapping any photo closes the activity.
 */
package com.ixbevia.appbase.previewlib;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.ui.BaseActivity;
import com.ixbevia.appbase.widget.CustomBGABanner;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.appbase_activity_imagepreview;
    }

    @Override
    public void initView(Bundle savedInstance) {
        CustomBGABanner previewBanner = findViewById(R.id.appbase_preivew_banner);
        // Without a bundle the banner gets no pages; with a bundle, the "imgUrls" list must be
        // present because its size is read directly.
        if (mBundle != null) {
            ArrayList<String> imgUrls = mBundle.getStringArrayList("imgUrls");
            // getInt returns 0 when the key is absent, so the gallery then opens at the first
            // image.
            int imgPosition = mBundle.getInt("imgPosition");
            List<View> views = new ArrayList<>();
            for (int i = 0; i < imgUrls.size(); i++) {
                View view = View.inflate(this, R.layout.appbase_layout_photoview, null);
                PhotoView iv = view.findViewById(R.id.appbase_preview_ptv);
                iv.setOnClickListener(v -> onPhotoClick(v));
                String url = imgUrls.get(i);
                // Paths under storage that exist on disk load as files; anything else, such as a
                // web URL, is parsed as a Uri.
                if (url.contains("/storage") && new File(url).exists()) {
                    Glide.with(this).load(new File(url)).into(iv);
                } else {
                    Glide.with(this).load(Uri.parse(url)).into(iv);
                }
                views.add(view);
            }
            // All pages are created up front, one per URL, before the banner receives them.
            previewBanner.setData(views);
            previewBanner.getViewPager().setCurrentItem(imgPosition);
        }
    }

    private void onPhotoClick(View view) {
        finish();
    }

    @Override
    protected void onRetry() {

    }

}
