/*
 * Writes a small PNG into the activity's cache directory and asks ImageLoader.loadPlaceholder to
 * load that path into an ImageView shown in a live activity. The test then runs the main looper
 * until the decoded bitmap reaches the view and checks its size.
 */
package com.ixbevia.lib_common.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixbevia.lib_common.Loopers;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
  /**
   * Base64 text of a PNG that the assertions below expect to decode to a 40 by 30 bitmap.
   */
  private static final String RED_40X30_PNG = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAeCAIAAADRv8uKAAAAK0lEQVR42u3NMQ0AAAgDsDmafx0YQg"
      + "YcTfo3056IWCwWi8VisVgsFov/xguj8ZX8rHQiTAAAAABJRU5ErkJggg==";

  @Test public void loadsALocalFileIntoTheView() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    File file = new File(activity.getCacheDir(), "course.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(Base64.decode(RED_40X30_PNG, Base64.DEFAULT));
    }
    ImageView view = new ImageView(activity);
    // The view is attached with 40 by 30 layout params, matching the size that the assertions
    // expect.
    activity.setContentView(view, new FrameLayout.LayoutParams(40, 30));
    ImageLoader.getInstance().loadPlaceholder(activity, file.getPath(), view);
    // Loading finishes on other threads and posts back to the main looper. The width check tells
    // the loaded bitmap apart from any earlier drawable.
    Loopers.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
        && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40);
    assertTrue(view.getDrawable() instanceof BitmapDrawable);
    assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
  }
}
