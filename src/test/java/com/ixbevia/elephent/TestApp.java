package com.ixbevia.elephent;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;

/**
 * Plays the host's part for the app under Robolectric (every test and the start, see robolectric.properties):
 * ARouter finds its generated route classes by listing the APK's dex, which Robolectric lacks, so they are written
 * into ARouter's own route cache before the app's set-up runs; and requests to the hosts the app names go to this
 * machine ({@link #backEnd}) instead, while tests' own servers on localhost are reached as they are.
 */
public class TestApp extends ElephentApplication {
  /** Where requests to any host but this machine are sent (nothing listens on port 9 unless a test sets it). */
  public static HttpUrl backEnd = HttpUrl.get("http://127.0.0.1:9/");

  @Override public void onCreate() {
    Set<String> routes = new HashSet<>();
    for (String n : new File("target/classes/com/alibaba/android/arouter/routes").list()) {
      routes.add("com.alibaba.android.arouter.routes." + n.replace(".class", ""));
    }
    PackageInfo info;
    try {
      info = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", routes)
        .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode).commit();
    forgetEarlierStart();
    super.onCreate();
    OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
      HttpUrl url = chain.request().url();
      if (url.host().equals(backEnd.host()) || url.host().equals("localhost")) return chain.proceed(chain.request());
      HttpUrl local = url.newBuilder().scheme(backEnd.scheme()).host(backEnd.host()).port(backEnd.port()).build();
      return chain.proceed(chain.request().newBuilder().url(local).header("Host", url.host()).build());
    }).build());
    // What the start posted runs now (the equipment report goes out, to backEnd), not inside a test's own requests.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Each test starts the app afresh, as a new process would: ARouter (static state) forgets the earlier start. */
  private static void forgetEarlierStart() {
    try {
      Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
      clear.setAccessible(true);
      clear.invoke(null);
      for (String router : new String[] {"ARouter", "_ARouter"}) {
        Field hasInit = Class.forName("com.alibaba.android.arouter.launcher." + router).getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        hasInit.setBoolean(null, false);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
