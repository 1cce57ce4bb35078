/*
 * Opens a full-screen media preview. The nested builder fills in a launcher's context, video URL,
 * image URL list and start position. start() then packs those values into a Bundle and starts
 * either the video player or the image preview activity. A video URL takes precedence over images,
 * and when neither is set start() does nothing.
 */
package com.ixbevia.appbase.previewlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixbevia.appbase.utils.ContextUtils;

import java.util.ArrayList;

public class MediaPreviewLauncher {
    private Context mContext;
    private Intent mIntent;
    private Bundle mBundle;
    private String videoUrl;
    private ArrayList<String> imageUrls;
    /**
     * Index into imageUrls that the preview opens on; without a setter call it starts at the first
     * image.
     */
    private int imagePosition = 0;

    public void start() {
        mBundle = new Bundle();

        // Checked before the image list, so when both are set only the video is shown.
        if (videoUrl != null) {
            // The intent is built against the context from ContextUtils but started through
            // mContext, the context handed to the builder.
            mIntent = new Intent(ContextUtils.getContext(), VideoPlayerActivity.class);
            // VideoPlayerActivity reads this same "videoUrl" key from its bundle.
            mBundle.putString("videoUrl", videoUrl);
            mIntent.putExtras(mBundle);
            mContext.startActivity(mIntent);
            return;
        }
        if (imageUrls != null) {
            mIntent = new Intent(ContextUtils.getContext(), ImagePreviewActivity.class);
            mBundle.putStringArrayList("imgUrls", imageUrls);
            mBundle.putInt("imgPosition", imagePosition);
            mIntent.putExtras(mBundle);
            mContext.startActivity(mIntent);
            return;
        }
    }

    /**
     * Each setter writes straight into the one launcher made in the constructor, and build()
     * returns that same instance, so setter calls made after build() still change it.
     */
    public static class MediaPreviewBuilder {
        private MediaPreviewLauncher preview;

        public MediaPreviewBuilder(Context context) {
            preview = new MediaPreviewLauncher();
            preview.mContext = context;
        }

        public MediaPreviewBuilder setVideoUrl(String videoUrl) {
            preview.videoUrl = videoUrl;
            return this;
        }

        public MediaPreviewBuilder setImageUrls(ArrayList<String> imageUrls) {
            preview.imageUrls = imageUrls;
            return this;
        }

        public MediaPreviewBuilder setImagePosition(int position) {
            preview.imagePosition = position;
            return this;
        }

        public MediaPreviewLauncher build() {
            return this.preview;
        }
    }

}
