/*
 * Tests ApiRequest against MockWebServer. Responses are JSON envelopes of code, msg and data, and
 * every callback is recorded as a string. run points the builder at the server's /item path,
 * issues a GET or POST and runs the main looper until "finish" is seen. Each test can then compare
 * the full ordered list of start, outcome and finish.
 */
package com.ixbevia.lib_common.http;

import static org.junit.Assert.assertEquals;

import com.ixbevia.lib_common.Loopers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
  private final MockWebServer server = new MockWebServer();

  /**
   * Target type for data. Its name field is filled from the response's data object.
   */
  public static class Item {
    String name;
  }

  /**
   * Records each callback as a string, so both the order and the content are checked with one list
   * comparison.
   */
  static class Calls implements RequestCallback<Item> {
    final List<String> events = new ArrayList<>();
    @Override public void onSuccess(Item data) { events.add("success:" + data.name); }
    @Override public void onBusinessError(int code, String msg, Item data) { events.add("business:" + code + ":" + msg); }
    @Override public void onStart() { events.add("start"); }
    @Override public void onFinish() { events.add("finish"); }
    @Override public void onError() { events.add("error"); }
  }

  @After public void stop() throws Exception { server.shutdown(); }

  private List<String> run(boolean post, ApiRequest.Builder builder) throws Exception {
    Calls calls = new Calls();
    // setUrl is applied after the caller's builder options, so every request goes to the mock
    // server.
    ApiRequest request = builder.setUrl(server.url("/item").toString()).build();
    if (post) request.post(calls); else request.get(calls);
    // Callbacks arrive through the main looper, so it is run until "finish". If "finish" never
    // comes, polling stops after ten seconds and the assertion fails.
    Loopers.idleUntil(() -> calls.events.contains("finish"));
    return calls.events;
  }

  @Test public void getDeliversTheTypedDataWithHeadersAndQuery() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"lamp\"}}"));
    List<String> events = run(false, new ApiRequest.Builder().addParam("id", "7").addHeader("X-T", "t1"));
    assertEquals("[start, success:lamp, finish]", events.toString());
    RecordedRequest sent = server.takeRequest();
    // For a GET, the param becomes the query string: id=7 gives "/item?id=7".
    assertEquals("/item?id=7", sent.getPath());
    assertEquals("t1", sent.getHeader("X-T"));
  }

  @Test public void cachedGetsWithOtherParamsAreNotSharedAnswers() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"lamp\"}}"));
    server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"desk\"}}"));
    // The first call caches the "lamp" answer for id 1. Because the second call asks for id 2, it
    // must reach the server and get "desk".
    run(false, new ApiRequest.Builder().setUseCache(true).setCacheTime(-1).setReadCacheOnFailure(false).addParam("id", "1"));
    List<String> events = run(false, new ApiRequest.Builder().setUseCache(true).setCacheTime(-1).setReadCacheOnFailure(false).addParam("id", "2"));
    assertEquals("[start, success:desk, finish]", events.toString());
  }

  @Test public void postSendsJsonAndReportsABusinessError() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"code\":5,\"msg\":\"sold out\",\"data\":null}"));
    // JSON params form the body, and the number param stays numeric: {"sku":"A1","n":2}.
    List<String> events = run(true, new ApiRequest.Builder().addJsonParam("sku", "A1").addJsonNumberParam("n", 2));
    // A non-zero code (5) goes to onBusinessError with code and msg instead of onSuccess.
    assertEquals("[start, business:5:sold out, finish]", events.toString());
    RecordedRequest sent = server.takeRequest();
    assertEquals("POST", sent.getMethod());
    assertEquals("{\"sku\":\"A1\",\"n\":2}", sent.getBody().readUtf8());
  }

  @Test public void serverFailureIsAnError() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(500));
    // An HTTP 500 goes to onError, and the call is still bracketed by start and finish.
    assertEquals("[start, error, finish]", run(false, new ApiRequest.Builder()).toString());
  }
}
