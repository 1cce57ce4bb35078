package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

/** Plays the generated route table, which ARouter cannot find without a dex under Robolectric. */
public final class TestRoutes {
  public static void activity(String path, Class<?> target) {
    Warehouse.routes.put(path, RouteMeta.build(RouteType.ACTIVITY, target, path, path.split("/")[1], -1, Integer.MIN_VALUE));
  }
}
