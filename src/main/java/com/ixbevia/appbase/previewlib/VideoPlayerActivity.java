/*
 * A full-screen video screen reads "videoUrl" from the bundle that BaseActivity provides and
 * starts playing it immediately. A close button finishes the screen. Playback is released whenever
 * the activity pauses, and the back key is first offered to the player before the activity handles
 * it.
 */
package com.ixbevia.appbase.previewlib;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.ui.BaseActivity;
import com.ixbevia.appbase.utils.StatusBarHelper;

public class VideoPlayerActivity extends BaseActivity {

    private MyJzvdStd videoPlayer;
    private ImageView closeButton;

    @Override
    public int getLayoutId() {
        return R.layout.appbase_activity_videoplayer;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarHelper.getInstance().setStatusBarColor(R.color.black, this);
        videoPlayer = findViewById(R.id.appbase_std_video);
        closeButton = findViewById(R.id.appbase_iv_vdclose);
        // With no bundle the player is never set up, and the screen shows only the close button.
        if (mBundle != null) {
            String videoUrl = mBundle.getString("videoUrl");

            // The title argument is passed empty.
            videoPlayer.setUp(videoUrl, "");
            videoPlayer.startVideo();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            // Stops and frees playback whenever the activity leaves the foreground, not only when
            // it is destroyed.
            videoPlayer.releaseAllVideos();
        }
        super.onPause();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the player reports true it has handled the back press itself, and the activity
        // stays open.
        if (videoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
