/*
 * Runs Robolectric tests of HttpRequest against a local MockWebServer. Each test builds a request
 * for /item, sends it as GET or POST and idles the main looper until the callback reports
 * complete. It then compares the recorded callback order and, where relevant, what the server
 * received. The tests cover decoding data into the callback type, a refusal code reaching
 * onFailed, cached GETs with different queries and an HTTP error reaching onError.
 */
package com.ixbevia.appbase.http;

import static org.junit.Assert.assertEquals;

import com.ixbevia.lib_common.Loopers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
  private final MockWebServer server = new MockWebServer();

  /**
   * Callback type; the envelope's data object fills name.
   */
  public static class Item { String name; }

  /**
   * Records every callback as text, so one string comparison checks both the order and the values.
   */
  static class Calls implements ResultCallback<Item> {
    final List<String> events = new ArrayList<>();
    @Override public void onSuccess(Item d) { events.add("success:" + d.name); }
    @Override public void onFailed(int code, String msg, Item d) { events.add("failed:" + code + ":" + msg); }
    @Override public void onStart() { events.add("start"); }
    @Override public void onComplete() { events.add("complete"); }
    @Override public void onError() { events.add("error"); }
  }

  @After public void stop() throws Exception { server.shutdown(); }

  private List<String> send(boolean post, HttpRequest.RequestBuilder builder) throws Exception {
    Calls calls = new Calls();
    HttpRequest request = builder.setUrl(server.url("/item").toString()).build();
    if (post) request.post(calls); else request.get(calls);
    // Callbacks are delivered through the main looper, which Robolectric runs only while idled.
    // Each test expects "complete" last.
    Loopers.idleUntil(() -> calls.events.contains("complete"));
    return calls.events;
  }

  @Test public void getTurnsDataIntoTheCallbackType() throws Exception {
    // Envelope code 200 with a data object reaches onSuccess with data decoded into Item.
    server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"lamp\"}}"));
    assertEquals("[start, success:lamp, complete]", send(false, new HttpRequest.RequestBuilder().addParam("id", "7")).toString());
    // On a GET, addParam ends up in the query string.
    assertEquals("/item?id=7", server.takeRequest().getPath());
  }

  @Test public void postSendsJsonAndReportsARefusal() throws Exception {
    // Envelope code 5 reaches onFailed with that code and msg.
    server.enqueue(new MockResponse().setBody("{\"code\":5,\"msg\":\"sold out\",\"data\":null}"));
    List<String> events = send(true, new HttpRequest.RequestBuilder().addJsonParam("sku", "A1"));
    assertEquals("[start, failed:5:sold out, complete]", events.toString());
    // On a POST, addJsonParam makes the body a JSON object.
    assertEquals("{\"sku\":\"A1\"}", server.takeRequest().getBody().readUtf8());
  }

  @Test public void cachedGetsKeepEachQueryApart() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"lamp\"}}"));
    server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"desk\"}}"));
    for (String[] idAndName : new String[][] {{"7", "lamp"}, {"8", "desk"}}) {
      // A fresh builder is used per pass, with caching on for 60000 ms and no cache fallback. The
      // id=8 request must return desk, not the cached lamp of id=7, so the cache is keyed by the
      // query too.
      HttpRequest.RequestBuilder cached = new HttpRequest.RequestBuilder().setUseCache(true).setReadCacheOnFail(false).setCacheTime(60000);
      assertEquals("[start, success:" + idAndName[1] + ", complete]", send(false, cached.addParam("id", idAndName[0])).toString());
    }
  }

  @Test public void serverErrorIsAnError() throws Exception {
    // A bare HTTP 500 goes to onError rather than onFailed, and complete still follows it.
    server.enqueue(new MockResponse().setResponseCode(500));
    assertEquals("[start, error, complete]", send(false, new HttpRequest.RequestBuilder()).toString());
  }
}
