/*
 * Checks under Robolectric that the DataStore singleton keeps common values and per-user maps, and
 * that SessionManager derives its login state from stored session JSON. The last test only needs a
 * parsed UserSession, nested profile included, to pass through Java serialization without
 * throwing.
 */
package com.ixbevia.appbase.utils.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.ixbevia.appbase.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

  @Test public void commonAndPrivateMapsRoundTrip() {
    DataStore store = DataStore.getInstance();
    Map<String, Object> values = new HashMap<>();
    values.put("city", "Hangzhou");
    assertTrue(store.saveCommonMap(values));
    // getCommonJsonValue hands back the stored value wrapped in a one-key JSON object named after
    // the key, not the bare string.
    assertEquals("{\"city\":\"Hangzhou\"}", store.getCommonJsonValue("city"));
    assertTrue(store.savePrivateMap("u1", Collections.singletonMap("tags", "[1,2]")));
    assertTrue(store.savePrivateValue("u1", "name", "Li"));
    // The map stored the string [1,2], yet it comes back unquoted as a JSON array, so stored text
    // that holds JSON is embedded as JSON.
    assertEquals("{\"tags\":[1,2]}", store.getPrivateJson("u1", "tags"));
    assertEquals("Li", store.getPrivateValue("u1", "name"));
    assertTrue(store.removePrivateValue("u1", "name"));
    assertNull(store.getPrivateValue("u1", "name"));
    // A null key is expected to succeed and drop the common entries, as the city lookup after it
    // shows.
    assertTrue(store.removeCommonValue(null));
    assertNull(store.getCommonValue("city"));
  }

  @Test public void sessionIsStoredReadAndCleared() {
    SessionManager sessions = SessionManager.getInstance();
    assertFalse(sessions.isLoggedIn());
    // The accepted shape has token and memberId at the top level and the user id nested under
    // users.
    sessions.saveSessionJson("{\"token\":\"t9\",\"memberId\":\"m1\",\"users\":{\"id\":\"42\"}}");
    assertTrue(sessions.isLoggedIn());
    assertEquals("t9", sessions.getToken());
    assertEquals("m1", sessions.getMemberId());
    assertEquals("42", sessions.getUserId());
    sessions.clearSession();
    assertFalse(sessions.isLoggedIn());
    // a page may write common data of another shape: no session, no crash
    DataStore.getInstance().saveCommonValue("users", "not an object");
    assertFalse(sessions.isLoggedIn());
    // A member id that cannot be read comes back as an empty string, not null.
    assertEquals("", sessions.getMemberId());
  }

  @Test public void aSessionWithItsProfileSerializes() throws Exception {
    UserSession session = GsonUtils.fromJson("{\"token\":\"t9\",\"users\":{\"id\":\"42\"}}", UserSession.class);
    // writeObject throws NotSerializableException unless UserSession and its nested users object
    // are both Serializable.
    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(session);
  }
}
