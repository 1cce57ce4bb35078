/*
 * Wraps ARouter. Each method builds a Postcard for a path, calls navigation(), and casts the
 * result to what the caller expects: a fragment, a provider or a raw object. Empty or null paths
 * make the methods return null or do nothing. The exception is navigateWithBundle, which passes
 * its path to ARouter unchecked.
 */
package com.ixbevia.appbase.route;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @desc: 路由跳转辅助类
 **/
public class RouteNavigator {

  public static Object navigateForObject(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    return buildPostcard(path).navigation();
  }

  public static void navigate(String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    buildPostcard(path).navigation();
  }

  public static void navigateWithBundle(String path, Bundle bundle) {
    buildPostcard(path).with(bundle).navigation();
  }

  public static <F extends Fragment> F navigateForFragment(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    // The cast is unchecked, so the caller's declared type must match what is registered at the
    // path, or a ClassCastException occurs where the result is assigned.
    return (F) buildPostcard(path).navigation();
  }

  public static Postcard buildPostcard(String path) {
    return ARouter.getInstance().build(path);
  }

  public static <T extends IProvider> T navigateForProvider(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    // Same unchecked cast as above. UrlRouter relies on it to obtain FlashLoginService from
    // FLASH_LOGIN_MANAGER_PATH.
    return (T) ARouter.getInstance().build(path).navigation();
  }
}
