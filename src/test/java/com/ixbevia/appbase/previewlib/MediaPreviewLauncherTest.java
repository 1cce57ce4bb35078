/*
 * Checks that the MediaPreviewBuilder picks its target by content. Image urls start
 * ImagePreviewActivity, while a video url starts VideoPlayerActivity with the url in the videoUrl
 * extra. The image intent is then fed to a real preview activity, so the test covers both what the
 * launcher writes and what the preview reads.
 */
package com.ixbevia.appbase.previewlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.widget.CustomBGABanner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPreviewLauncherTest {
  @Test public void imagesOpenThePreviewAtTheirPositionAndAVideoOpensThePlayer() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    ArrayList<String> urls = new ArrayList<>(Arrays.asList("file:///tmp/1.png", "file:///tmp/2.png"));
    // Position 1 is the second of two urls, so the banner is expected to open on item 1.
    new MediaPreviewLauncher.MediaPreviewBuilder(host).setImageUrls(urls).setImagePosition(1).build().start();
    Intent images = shadowOf(host).getNextStartedActivity();
    assertEquals(ImagePreviewActivity.class.getName(), images.getComponent().getClassName());
    // Building the preview from the captured intent checks that the launcher's extras are the ones
    // the preview screen reads.
    Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, images).setup().get();
    CustomBGABanner banner = preview.findViewById(R.id.appbase_preivew_banner);
    // Two urls must give exactly two pages, with no extra pages added by the banner.
    assertEquals(2, banner.getViewPager().getAdapter().getCount());
    assertEquals(1, banner.getViewPager().getCurrentItem());

    new MediaPreviewLauncher.MediaPreviewBuilder(host).setVideoUrl("https://v.example.org/a.mp4").build().start();
    // The image intent was already taken off the queue, so this call returns only the video
    // launch.
    Intent video = shadowOf(host).getNextStartedActivity();
    assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
    assertEquals("https://v.example.org/a.mp4", video.getStringExtra("videoUrl"));
  }
}
