package com.ixbevia.appbase;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.lib_common.util.ResourceUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/** What the app's start does for appbase before any screen: the context holders and ARouter. */
public final class Appbase {
  public static Application init() {
    Application app = RuntimeEnvironment.getApplication();
    ContextUtils.init(app);
    ResourceUtils.init(app);
    // Robolectric has no dex for ARouter to list: hand it the generated route classes.
    Set<String> routes = new HashSet<>();
    String[] names = new File("target/classes/com/alibaba/android/arouter/routes").list();
    for (String name : names) routes.add("com.alibaba.android.arouter.routes." + name.replace(".class", ""));
    app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", routes)
        .putString("LAST_VERSION_NAME", "1.00.0").putInt("LAST_VERSION_CODE", 1000).commit();
    ARouter.init(app);
    return app;
  }
}
