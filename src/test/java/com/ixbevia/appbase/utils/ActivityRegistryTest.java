/*
 * Checks that ActivityRegistry records screens as they are created, with no explicit registration
 * in the test. Three preview screens are opened, and finishTop and popToClass(null) then finish
 * them from the top down. The registry is a singleton, so the test first finishes anything left
 * over from earlier tests.
 */
package com.ixbevia.appbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixbevia.appbase.previewlib.ImagePreviewActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityRegistryTest {
  private Activity open() {
    Intent intent = new Intent().putStringArrayListExtra("imgUrls", new ArrayList<>());
    // Each preview screen gets an empty imgUrls list extra and is brought through setup before it
    // is returned.
    return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
  }

  @Test public void screensRegisterThemselvesAndAreFinishedFromTheTop() {
    ActivityRegistry registry = ActivityRegistry.getInstance();
    registry.finishAllActivities();
    Activity root = open(), second = open(), top = open();
    assertSame(top, registry.getCurrentActivity());
    // A count of exactly three holds only because finishAllActivities removed earlier entries
    // first.
    assertEquals(3, registry.getActivityCount());
    registry.finishTop();
    assertTrue(top.isFinishing());
    assertSame(second, registry.getCurrentActivity());
    // Given null, this finishes second and keeps root as the current screen. After it, the count
    // is expected to fall to 1.
    registry.popToClass(null);
    assertTrue(second.isFinishing());
    assertSame(root, registry.getCurrentActivity());
    assertEquals(1, registry.getActivityCount());
  }
}
