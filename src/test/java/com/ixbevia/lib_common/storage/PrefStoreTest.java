/*
 * Round-trips PrefStore. Private values are keyed by bucket and key, and global values by key
 * alone. Removing one key leaves the others in its bucket.
 */
package com.ixbevia.lib_common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixbevia.lib_common.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {
  @Test public void privateAndGlobalValuesRoundTrip() {
    ResourceUtils.init(RuntimeEnvironment.getApplication());
    PrefStore store = PrefStore.getInstance();
    store.putValue("cart", "sku", "A1");
    store.putValue("cart", "ids", "[1,2]");
    assertEquals("A1", store.getValue("cart", "sku"));
    // getValueJson wraps the value as a key/value object. The stored text "[1,2]" appears as a
    // JSON array, not a quoted string.
    assertEquals("{\"ids\":[1,2]}", store.getValueJson("cart", "ids"));
    store.removeValue("cart", "sku");
    assertNull(store.getValue("cart", "sku"));
    assertEquals("[1,2]", store.getValue("cart", "ids"));

    store.putGlobalValue("city", "sh");
    assertEquals("sh", store.getGlobalValue("city"));
    assertEquals("{\"city\":\"sh\"}", store.getGlobalValueJson("city"));
    store.removeGlobalValue("city");
    assertNull(store.getGlobalValue("city"));
  }
}
