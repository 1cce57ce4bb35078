/*
 * Full URLs go through UrlRouter's parsing, while plain route paths go to RouteNavigator with or
 * without a bundle.
 */
package com.ixbevia.appbase.route;

import android.os.Bundle;

/**
 * @desc: 路由跳转辅助类
 **/
public class RouteLauncher {

  public static void navigate(String url) {
    UrlRouter.routeUrl(url);
  }

  public static void navigateWithBundle(String path, Bundle bundle) {
    // A null bundle falls back to plain navigate, which also ignores empty paths.
    if (bundle == null) {
      RouteNavigator.navigate(path);
      return;
    }

    RouteNavigator.navigateWithBundle(path, bundle);
  }

}
