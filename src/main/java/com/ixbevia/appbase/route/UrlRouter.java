/*
 * Decides what to do with a URL by testing conditions in a fixed order, and the first match ends
 * handling. A required version above the current build shows an upgrade dialog. logined=1 while
 * logged out starts one-tap login. browserOpen=1 hands the URL to an external viewer. The app
 * scheme opens a mini program or external page, or else routes by path. A query starting with
 * NativeRouterUrl is unwrapped and parsed again. http and https open the in-app browser, and
 * anything else is ignored.
 */
package com.ixbevia.appbase.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixbevia.appbase.BuildConfig;
import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.d.SessionManager;
import com.ixbevia.appbase.widget.CustomDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Url路由
 *
 */

public class UrlRouter {

  /**
   * scheme
   */
  public static final String SCHEME_APP = "elephantOil";
  /**
   * These two schemes are compared case-sensitively in isHttpScheme, unlike SCHEME_APP.
   */
  public static final String SCHEME_HTTP = "http";
  public static final String SCHEME_HTTPS = "https";

  /**
   * host
   */
  public static final String APP_HOST = "app.example";

  /**
   * 特殊的query参数
   */
  public static final String LOGINED_PARAM = "logined"; // 为1的时候拉起一键登录页面
  public static final String APP_VS_LIMIT_PARAM = "appVsLimit"; //打开APP的最低限制版本号，若无参数，不限制
  public static final String TAB_ID_PARAM = "tabId"; // Tab页选择
  public static final String BROWSER_OPEN_PARAM = "browserOpen"; //为1的时候由浏览器打开

  /**
   * Compared with the app-scheme URL's path exactly, including the leading slash.
   */
  public static final String OPEN_MINI_PROGRAM_PATH = "/expand/OpenMiniProgram";

  /********************************* UrlRouter功能 *****************************************************************/

  public static void routeUrl(String url) {
    // Null and empty URLs are dropped here, before Uri.parse is reached.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    //解析URL
    parseUrl(url);
  }

  public static void parseUrl(String url) {
    Uri uri = Uri.parse(url);
    // Null URI parts become empty strings, so the string tests below need no null checks.
    String scheme = uri.getScheme() == null ? "" : uri.getScheme();
    String host = uri.getHost() == null ? "" : uri.getHost();
    String path = uri.getPath() == null ? "" : uri.getPath();
    String query = uri.getQuery() == null ? "" : uri.getQuery();

    // For example, appVsLimit=120 with VERSION_CODE 110 shows the dialog and stops. A non-numeric
    // value only prints a stack trace, and routing continues.
    String appVsLimit = uri.getQueryParameter(APP_VS_LIMIT_PARAM);
    if (!TextUtils.isEmpty(appVsLimit)) {
      try {
        int requiredVersion = Integer.parseInt(appVsLimit);
        // 要求的版本高于当前版本时提示升级
        if (requiredVersion > BuildConfig.VERSION_CODE) {
          CustomDialog dialog = new CustomDialog(ActivityRegistry.getInstance().getCurrentActivity());
          // The dialog cannot be cancelled, and both button listeners return false without
          // starting any navigation.
          dialog.build().setCancelable(false).setContent(ContextUtils.getString(R.string.version_intercept_tip))
              .setTitle("升级提示").setNegativeButton(ContextUtils.getString(R.string.dialog_cancel_text), new CustomDialog.ButtonClickListener() {
                @Override
                public boolean onButtonClick(CustomDialog customDialog, View view) {
                  return false;
                }
              }).setPositiveButton(ContextUtils.getString(R.string.dialog_upgrade_text), new CustomDialog.ButtonClickListener() {
                @Override
                public boolean onButtonClick(CustomDialog customDialog, View view) {
                  return false;
                }
              }).show();
          // Returning here means the requested URL is not opened on an outdated build.
          return;
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }

    // 未登录一键登录拉起登录页面
    String logined = uri.getQueryParameter(LOGINED_PARAM);
    // Only the exact value "1" triggers this check. Logged-in users fall through to the remaining
    // steps.
    if (!TextUtils.isEmpty(logined) && "1".equals(logined)) {
      if (!SessionManager.getInstance().isLoggedIn()) {
        FlashLoginService flashLoginService = RouteNavigator.navigateForProvider(RoutePaths.FLASH_LOGIN_MANAGER_PATH);
        // The callback ignores the code, so routing of the original URL does not resume after
        // login.
        flashLoginService.requestFlashLogin(new FlashLoginService.FlashLoginCallback() {
          @Override
          public void onResult(String code) {
          }
        });
        return;
      }
    }

    String browserOpen = uri.getQueryParameter(BROWSER_OPEN_PARAM);
    if (!TextUtils.isEmpty(browserOpen) && "1".equals(browserOpen)) {
      // The external viewer receives the full original URL, including its query parameters.
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // NEW_TASK lets the intent start even if the current activity is finishing or not part of a
      // task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ActivityRegistry.getInstance().getCurrentActivity().startActivity(intent);
      return;
    }

    // App Scheme
    if (isAppScheme(scheme)) {

      // Every other app-scheme path falls to the route-by-path branch below.
      if (!TextUtils.isEmpty(path) && OPEN_MINI_PROGRAM_PATH.equals(path)) {

        String platform = uri.getQueryParameter("platform") == null ? "" : uri.getQueryParameter("platform");
        String appId = uri.getQueryParameter("appId") == null ? "" : uri.getQueryParameter("appId");
        // A missing type defaults to "0", while the other missing parameters become empty strings.
        String miniprogramType = uri.getQueryParameter("type") == null ? "0" : uri.getQueryParameter("type");
        String miniUrl = uri.getQueryParameter("path") == null ? "" : uri.getQueryParameter("path");
        String h5Url = uri.getQueryParameter("url") == null ? "" : uri.getQueryParameter("url");

        // A missing or non-numeric platform or type opens nothing.
        try {
          // platform 1 launches a WeChat mini program, and platform 0 opens the "url" parameter
          // with ACTION_VIEW. Any other number does nothing. For example,
          // platform=1&appId=a&path=p&type=2 calls launchMiniProgram("a", "p", 2).
          if (Integer.parseInt(platform) == 1) {
            launchMiniProgram(appId, miniUrl, Integer.parseInt(miniprogramType));
          } else {
            if (Integer.parseInt(platform) == 0) {
              Intent intent = new Intent();
              intent.setAction("android.intent.action.VIEW");
              Uri content_url = Uri.parse(h5Url);
              intent.setData(content_url);
              ActivityRegistry.getInstance().getCurrentActivity().startActivity(intent);
            }
          }
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        return;
      } else {
        //其他App Scheme,跳转页面
        Bundle b = new Bundle();
        b.putString(RoutePaths.URL_ROUTE_QUERY_KEY, query);
        RouteNavigator.navigateWithBundle(path, b);
        return;
      }
    }

    // 自定义高级URL，解析query参数
    if (query.startsWith(RoutePaths.NATIVE_ROUTER_URL_KEY)) {
      String[] seg = query.split("\\(");
      String nativeUrl = seg[1].substring(0, seg[1].length() - 1);
      // The inner URL goes through every check again, including the version, login and browser
      // checks.
      parseUrl(nativeUrl);
      return;
    }

    // Http/s Scheme,uses H5 BrowserActivity
    if (isHttpScheme(scheme)) {
      // 跳转Browser页面
      Bundle b = new Bundle();
      // The browser page receives the original URL unchanged, not just its path.
      b.putString(RoutePaths.BROWSER_URL_KEY, url);
      RouteNavigator.navigateWithBundle(RoutePaths.BROWSER_ACTIVITY_PATH, b);

    }
  }

  /**
   * 是否符合App Scheme
   */
  public static boolean isAppScheme(String scheme) {
    // The comparison ignores case, so "ELEPHANTOIL" also counts as the app scheme.
    if (SCHEME_APP.equalsIgnoreCase(scheme)) {
      return true;
    }
    return false;
  }

  /**
   * Http开头的Scheme
   */
  public static boolean isHttpScheme(String scheme) {
    return SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme);
  }

  /**
   * 拉起微信小程序
   */

  public static void launchMiniProgram(String userName, String path, int miniprogramType) {
    Context context = ContextUtils.getContext();
    // A new API object is created from the application context on every call.
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = userName; // 填小程序原始id
    // An empty path leaves req.path unset, so the library's default page is used.
    if (path != null && !path.isEmpty()) {
      req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
    }
    // Only -1 selects the release type, and every other number, including the "0" default from
    // parseUrl, is passed through as given.
    if (miniprogramType != -1) {
      req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
    } else {
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
    }
    api.sendReq(req);
  }

}
