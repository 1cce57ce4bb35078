package com.ixbevia.shopleader.location.region;

import static org.junit.Assert.assertEquals;

import com.ixbevia.appbase.bean.CityItem;
import com.ixbevia.lib_common.Loopers;
import com.lzy.okgo.OkGo;
import java.util.ArrayList;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionQueryTest {
  private final MockWebServer server = new MockWebServer();
  private OkHttpClient original;

  @Before public void pointOkGoAtTheLocalServer() throws Exception {
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        double lat = Double.parseDouble(url.queryParameter("lat"));
        double lng = Double.parseDouble(url.queryParameter("lng"));
        if (lat == 0) return new MockResponse().setResponseCode(500);
        boolean shanghai = Math.abs(lat - 31.2) < 0.5 && Math.abs(lng - 121.5) < 0.5;
        return new MockResponse().setBody(shanghai
            ? "{\"Code\":0,\"Message\":[{\"city_cn\":\"上海\",\"city_id\":310100}]}" : "{\"Code\":0,\"Message\":[]}");
      }
    });
    server.start();
    original = OkGo.getInstance().getOkHttpClient();
    OkGo.getInstance().setOkHttpClient(original.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
        .url(chain.request().url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build())
        .build())).build());
  }

  @After public void restore() throws Exception {
    OkGo.getInstance().setOkHttpClient(original);
    server.shutdown();
  }

  @Test public void answersTheCityOfTheCoordinatesOrAnEmptyRecord() throws Exception {
    List<String> got = new ArrayList<>();
    RegionQuery.RegionCallback callback = new RegionQuery.RegionCallback() {
      @Override public void onRegionFound(CityItem c) {
        got.add("found " + c.getCityId() + " " + c.getCityCn() + " " + c.getLat() + "," + c.getLng());
      }

      @Override public void onRegionFailed(CityItem c) {
        got.add("failed " + c.getCityId());
      }
    };
    RegionQuery.requestRegion(31.23, 121.47, callback);
    Loopers.idleUntil(() -> got.size() == 1);
    RegionQuery.requestRegion(10, 10, callback);
    Loopers.idleUntil(() -> got.size() == 2);
    RegionQuery.requestRegion(0, 0, callback);
    Loopers.idleUntil(() -> got.size() == 3);

    assertEquals("[found 310100 上海 31.23,121.47, failed null, failed null]", got.toString());
    assertEquals("/api/v2/place/region?lat=31.23&lng=121.47", server.takeRequest().getPath());
  }
}
