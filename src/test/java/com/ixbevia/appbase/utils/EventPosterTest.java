/*
 * Checks that EventPoster, EventHelper, the event-package EventBus, DataBus.put and
 * EventUtils.onEvent each post a MainEvent to the default greenrobot EventBus. The Page subscriber
 * records each event as "key=object". After it unregisters, a further post must not reach it. The
 * test runs on the plain JVM without a Robolectric runner.
 */
package com.ixbevia.appbase.utils;

import static org.junit.Assert.assertEquals;

import com.ixbevia.appbase.utils.bus.DataBus;
import com.ixbevia.appbase.utils.event.EventBus;
import com.ixbevia.appbase.utils.event.EventHelper;
import com.ixbevia.appbase.utils.event.EventPoster;
import com.ixbevia.appbase.utils.event.EventUtils;
import com.ixbevia.appbase.utils.event.MainEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class EventPosterTest {
  public static class Page {
    final List<String> got = new ArrayList<>();
    @Subscribe public void on(MainEvent event) { got.add(event.key + "=" + event.object); }
  }

  @Test public void everyNameDeliversAKeyedMainEventToSubscribers() {
    Page page = new Page();
    org.greenrobot.eventbus.EventBus.getDefault().register(page);
    EventPoster.post("a", 1);
    EventHelper.post("b", 2);
    EventBus.post("c", 3);
    DataBus.put("d", 4);
    // Posting with only a key is expected to send a null object, which shows up as
    // "LOGIN_SUCCESS=null".
    EventUtils.onEvent("LOGIN_SUCCESS");
    org.greenrobot.eventbus.EventBus.getDefault().unregister(page);
    // The page has unregistered, so this post must not add an "e=5" entry.
    EventPoster.post("e", 5);
    assertEquals("[a=1, b=2, c=3, d=4, LOGIN_SUCCESS=null]", page.got.toString());
  }
}
