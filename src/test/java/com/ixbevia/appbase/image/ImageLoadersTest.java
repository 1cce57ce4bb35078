/*
 * Exercises three image paths under Robolectric: the singleton loader from the glide package,
 * SimpleImageLoader set up with one thread, and DiskImageCache. The helpers write a blank 40x30
 * PNG into the activity's cache directory and attach an ImageView as the content view. A third
 * helper then checks whether the view holds a real bitmap. The loading tests wait through
 * Loopers.idleUntil until that check passes. The skip test instead requires the drawable to stay
 * null.
 */
package com.ixbevia.appbase.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixbevia.appbase.image.cache.DiskImageCache;
import com.ixbevia.appbase.image.config.ImageLoaderConfig;
import com.ixbevia.appbase.image.display.SimpleImageLoader;
import com.ixbevia.appbase.image.glide.ImageLoader;
import com.ixbevia.appbase.image.request.ImageRequest;
import com.ixbevia.lib_common.Loopers;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadersTest {
  /**
   * Writes a blank 40x30 ARGB bitmap as a PNG to pic.png in the cache directory. Each call
   * overwrites the same file. The quality value of 100 has no effect, because PNG is lossless.
   */
  private File png(Activity activity) throws Exception {
    File file = new File(activity.getCacheDir(), "pic.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /**
   * Makes the view the activity's content with a fixed 40x30 size request, so it is attached to a
   * window rather than left detached.
   */
  private ImageView shown(Activity activity) {
    ImageView view = new ImageView(activity);
    activity.setContentView(view, new android.view.ViewGroup.LayoutParams(40, 30));
    return view;
  }

  /**
   * Returns true only when the drawable is a BitmapDrawable whose bitmap is non-null. A
   * placeholder of another drawable type, or no drawable at all, returns false.
   */
  private boolean showsBitmap(ImageView view) {
    return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
  }

  @Test public void glideLoaderShowsALocalFile() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ImageView view = shown(activity);
    ImageLoader.getInstance().loadImage(activity, png(activity).getAbsolutePath(), view, 0, 0f);
    // The loader does not fill the view within the call, so the test waits until the bitmap check
    // holds before asserting.
    Loopers.idleUntil(() -> showsBitmap(view));
    assertTrue(showsBitmap(view));
  }

  @Test public void glideLoaderSkipsAGoneActivityAndAnUnattachedFragment() throws Exception {
    ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
    ImageView view = new ImageView(gone.get());
    String path = png(gone.get()).getAbsolutePath();
    // The activity is destroyed before the load, and the Fragment is never attached to a host.
    // Neither call may put anything on the view.
    gone.destroy();
    ImageLoader.getInstance().loadImage(gone.get(), path, view);
    ImageLoader.getInstance().loadImage(new Fragment(), path, view, 0f);
    assertNull(view.getDrawable());
  }

  @Test public void simpleLoaderShowsAFileUrlOnItsView() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // init must run before getInstance is used, and it takes a config built with one thread.
    SimpleImageLoader.init(new ImageLoaderConfig.Builder().setThreadCount(1).build());
    ImageView view = shown(activity);
    String url = "file://" + png(activity).getAbsolutePath();
    view.setTag(url);
    SimpleImageLoader.getInstance().display(view, url);
    Loopers.idleUntil(() -> showsBitmap(view));
    assertNotNull(view.getDrawable());
    assertTrue(showsBitmap(view));
  }

  @Test public void diskCacheReadsBackABitmapStoredUnderTheSameUrl() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Puts Robolectric's external storage into the mounted state before either cache instance is
    // created.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    String url = "https://img.example.test/a/pic.jpg?w=40";
    // Writing and reading go through two separate cache instances and two different ImageViews.
    // The read can therefore only succeed if the entry is on disk and keyed by the url alone. The
    // url carries a query string with ? and = in it.
    new DiskImageCache(activity).put(new ImageRequest(new ImageView(activity), url), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    Bitmap read = new DiskImageCache(activity).get(new ImageRequest(new ImageView(activity), url));
    // Comparing one "40x30" string reports both dimensions in a single failure message.
    assertEquals("40x30", read.getWidth() + "x" + read.getHeight());
  }
}
