/*
 * Runs UmengHelper.getChannel against the bare Robolectric test application and expects the
 * channel string "fir", the only case covered here.
 */
package com.ixbevia.lib_share.umeng;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengHelperTest {
  @Test public void apkWithoutChannelOrMetaDataFallsBackToFir() {
    assertEquals("fir", UmengHelper.getChannel(RuntimeEnvironment.getApplication()));
  }
}
