/*
 * Bundles JavaScript-callable helpers under the common namespace: proxied HTTP GET/POST,
 * image-to-Base64 conversion, WebView database deletion, native alert dialogs that call back into
 * page functions, map navigation choice and QR scanning. Navigation is the stateful flow.
 * web_startNavigate stores the handler, candidate routes and requested permissions in fields, and
 * registers this object on EventBus when location permission is denied. Either the grant callback
 * or the main-thread event handler then finishes through replyNavigationAvailability. The fields
 * hold a single pending request, so a second navigation call replaces the first one's handler. The
 * base class's onDestroy removes the event registration.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.http.HttpRequest;
import com.ixbevia.appbase.http.ResultCallback;
import com.ixbevia.appbase.route.UrlRouter;
import com.ixbevia.appbase.ui.BaseActivity;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.AppUtils;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.utils.UriUtils;
import com.ixbevia.appbase.utils.UrlUtils;
import com.ixbevia.appbase.utils.event.MainEvent;
import com.ixbevia.appbase.widget.CustomDialog;
import com.ixbevia.elephent.m_main.R;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.base.JsModuleNames;
import com.ixbevia.elephent.m_main.web.js.bean.AlertBean;
import com.ixbevia.elephent.m_main.web.js.bean.JsCommonBean;
import com.ixbevia.elephent.m_main.web.js.bean.JsScanBean;
import com.ixbevia.lib_common.util.ResourceUtils;
import com.ixbevia.lib_scan.ScanActivity;
import com.ixbevia.lib_scan.ScanInfo;
import com.ixbevia.shopleader.location.region.NavigationHelper;
import com.ixbevia.shopleader.location.route.RouteInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

/**
 * 通用api模块，不方便归类的接口
 */
@TypeMarker
public class CommonJsApi extends BaseJsApi {
    /**
     * Handler of the latest navigation request. The grant path, the denial path and the
     * settings-return event all answer through it.
     */
    private CompletionHandler<String> navigationCallback;
    /**
     * Routes and permissions are saved on denial so the settings-return event can re-check
     * permission and show the same routes.
     */
    private List<RouteInfo> navigationApps;
    private List<String> locationPermissions;

    public CommonJsApi(@NonNull ViewHost host) {super(host);}

    @JavascriptInterface
    public void web_nativeRequest(Object msg, CompletionHandler<String> handler) {
        if (msg == null) return;
        final JsCommonBean commonBean = GsonUtils.fromJson(msg.toString(), JsCommonBean.class);
        // A null payload or bean ends the call with no reply.
        if (commonBean == null) return;

        ArrayMap<String, String> params = new ArrayMap<>();
        // Request parameters are copied into an ArrayMap. A missing or empty map leaves params
        // empty.
        if (commonBean.requestParam != null && !commonBean.requestParam.isEmpty()) {
            for (Map.Entry<String, String> entry: commonBean.requestParam.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        ResultCallback<Object> callback = null;
        // The payload must carry type, since it is compared directly here. Image requests are
        // answered by Glide or a file read below, so they get no HTTP callback.
        if (!commonBean.type.equals("image")) {
                callback = new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    JSONObject object = new JSONObject();
                    object.fluentPut("data", result);
                    sendResponse(handler, "0", null, object);
                }

                @Override
                public void onFailed(int code, String errCode, Object error) {
                    JSONObject object = new JSONObject();
                    object.fluentPut("data", error);
                    // On failure, errCode becomes the reply message and the error object goes
                    // under data.
                    sendResponse(handler, "-1", errCode, object);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError() {
                }
            };
        }
        // GET and POST share a 15-minute cache (15 * 60 * 1000 = 900000 ms) and tag the request
        // with this module. Any type other than get, post or image gets no reply.
        if (commonBean.type.equals("get")) {
            new HttpRequest.RequestBuilder().setTag(this).setUrl(commonBean.url).addParams(params).setCacheTime(15 * 60 * 1000L).build().get(callback);
        } else if (commonBean.type.equals("post")) {
            new HttpRequest.RequestBuilder().setTag(this).setUrl(commonBean.url).addParams(params).setCacheTime(15 * 60 * 1000L).build().post(callback);
        } else if (commonBean.type.equals("image")) {
            String tempUrl = UrlUtils.withHttpScheme(commonBean.url);
            Uri uri = Uri.parse(tempUrl);
            String scheme = uri.getScheme();
            // A URI without a scheme yields null, which is replaced by "" so the scheme test below
            // gets a string.
            scheme = scheme == null ? "" : scheme;
            String storagePath = null;
            if (UrlRouter.isHttpScheme(scheme)) {
                loadImageAsBase64(tempUrl, handler);
            } else if (commonBean.url.contains("/storage") && (storagePath = resolveStoragePath(commonBean.url)) != null) {
               String imageBase64 = UriUtils.fileToBase64(storagePath);
                JSONObject object = new JSONObject();
                JSONObject data = new JSONObject();
                data.fluentPut("data", imageBase64);
                // Local images are nested as data.data, while the remote branch puts the Base64
                // string directly under data.
                object.fluentPut("data", data);
                sendResponse(handler, "0", null, object);
            } else {
                sendResponse(handler, "-1", "图片URL有误", null);
            }
        }
    }

    /**
     * 清除缓存
     */
    @JavascriptInterface
    public void web_clearCache(Object msg, CompletionHandler<String> handler) {
        // Both WebView databases are deleted only when the current activity is a BaseActivity.
        // This method sends no reply in either case.
        if(ActivityRegistry.getInstance().getCurrentActivity() instanceof BaseActivity) {
            ActivityRegistry.getInstance().getCurrentActivity().deleteDatabase("webview.db");
            ActivityRegistry.getInstance().getCurrentActivity().deleteDatabase("webviewCache.db");
        }
    }

    /**
     * 警告弹窗，点击按钮后调用特定js函数
     */
    @JavascriptInterface
    public void web_showAlert(Object msg, final CompletionHandler<String> handler) {
        if (msg == null) return;
        final AlertBean alertBean = GsonUtils.fromJson(msg.toString(), AlertBean.class);

        // The bridge handler is never completed here. The page learns which button was pressed
        // only through the function name the alert supplied.
        new CustomDialog(ActivityRegistry.getInstance().getCurrentActivity())
                .build()
                .setCancelable(false)
                .setContent(alertBean.getMessage())
                .setTitle(alertBean.getTitle())
                .setNegativeButton(alertBean.getCancleText(), new CustomDialog.ButtonClickListener() {
                    @Override
                    public boolean onButtonClick(CustomDialog dialog, View v) {
                        // The cancel function is called only when a name is set and the current
                        // activity is a BrowserActivity, through its webHandler with no arguments.
                        // The confirm button below follows the same rule.
                        if (!TextUtils.isEmpty(alertBean.getCancleFunc()) && ActivityRegistry.getInstance().getCurrentActivity() instanceof BrowserActivity)
                            ((BrowserActivity) ActivityRegistry.getInstance().getCurrentActivity()).webHandler.callHandler(alertBean.getCancleFunc(), null, null);
                        return false;
                    }
                })
                .setPositiveButton(alertBean.getConfirmText(), new CustomDialog.ButtonClickListener() {
                    @Override
                    public boolean onButtonClick(CustomDialog dialog, View v) {
                        if (!TextUtils.isEmpty(alertBean.getConfirmFunc()) && ActivityRegistry.getInstance().getCurrentActivity() instanceof BrowserActivity)
                            ((BrowserActivity) ActivityRegistry.getInstance().getCurrentActivity()).webHandler.callHandler(alertBean.getConfirmFunc(), null, null);
                        return false;
                    }
                })
                .show();
    }

    @JavascriptInterface
    public void web_startNavigate(Object msg, CompletionHandler<String> handler) {
        if (msg == null) { // 参数为空时同样返回调用失败
            sendResponse(handler, "-1", "导航信息为空", null);
            return;
        }
        // The handler is stored before parsing so the denial path and the later settings event can
        // reply to it.
        navigationCallback = handler;
        final JsCommonBean commonBean = GsonUtils.fromJson(msg.toString(), JsCommonBean.class);
        final List<RouteInfo> navigation = new ArrayList<>();
        RouteInfo amapInfo = new RouteInfo();
        // Without an aMapGps object, the shared start and end coordinates are copied and
        // isTransLatLng is set. With one, that object is used as is, and only places, type and
        // menu text are overwritten.
        if (commonBean.aMapGps == null) {
            amapInfo.isTransLatLng = true;
            amapInfo.startLat = commonBean.startLat;
            amapInfo.startLng = commonBean.startLng;
            amapInfo.endLat = commonBean.endLat;
            amapInfo.endLng = commonBean.endLng;
        } else {
            amapInfo = commonBean.aMapGps;
        }

        amapInfo.startPlace = commonBean.startPlace;
        amapInfo.endPlace = commonBean.endPlace;
        amapInfo.type = 0;
        // A route enters the list only when its map app's package is installed. The list may
        // therefore hold zero, one or two entries, in type order 0 then 1.
        if (AppUtils.isAppInstalled("com.autonavi.minimap")) {
            amapInfo.menuText = ActivityRegistry.getInstance().getCurrentActivity().getString(R.string.nav_gaode);
            navigation.add(amapInfo);
        }

        RouteInfo baiduInfo = new RouteInfo();
        // The second provider follows the same selection as above, with type 1.
        if (commonBean.baiduGps == null) {
            baiduInfo.isTransLatLng = true;
            baiduInfo.startLat = commonBean.startLat;
            baiduInfo.startLng = commonBean.startLng;
            baiduInfo.endLat = commonBean.endLat;
            baiduInfo.endLng = commonBean.endLng;
        } else {
            baiduInfo = commonBean.baiduGps;
        }
        baiduInfo.startPlace = commonBean.startPlace;
        baiduInfo.endPlace = commonBean.endPlace;
        baiduInfo.type = 1;
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            baiduInfo.menuText = ActivityRegistry.getInstance().getCurrentActivity().getString(R.string.nav_baidu);
            navigation.add(baiduInfo);
        }
        // Location permission is requested before any dialog. When granted, it goes straight to
        // replyNavigationAvailability. When denied, it registers for the settings-return event and
        // saves the request, then either opens the permission settings screen if the user chose
        // never to be asked again or replies "-1" at once.
        AndPermission.with(ActivityRegistry.getInstance().getCurrentActivity()).runtime().
                permission("android.permission.ACCESS_FINE_LOCATION").onGranted(permissions -> onLocationPermissionGranted(navigation, permissions) ).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // 等待从设置页返回的事件
                if (!EventBus.getDefault().isRegistered(CommonJsApi.this)) {
                    EventBus.getDefault().register(CommonJsApi.this);
                }
                locationPermissions = permissions;
                navigationApps = navigation;
                // When permission is always denied, the settings screen is opened with
                // COMMON_JS_REQUEST_CODE, and the reply waits for the activity-result event
                // handled in onEventBusEvent.
                boolean hasPermissionDontAsked =  AndPermission.hasAlwaysDeniedPermission(ActivityRegistry.getInstance().getCurrentActivity(), permissions);
                if (hasPermissionDontAsked) {
                    AndPermission.with(ActivityRegistry.getInstance().getCurrentActivity()).runtime().setting().start(BaseActivity.COMMON_JS_REQUEST_CODE);
                } else {
                    sendResponse(navigationCallback, "-1", "用户没授权", null);
                }
            }
        }).start();
    }

    /**
     * The permissions list is not used; the granted path only shows the route choice.
     */
    private void onLocationPermissionGranted(List<RouteInfo> navigation, List<String> permissions) {
        replyNavigationAvailability(navigation);
    }

    /**
     * 扫描二维码
     */
    @JavascriptInterface
    public void scan(Object msg, CompletionHandler<String> handler) {
        if (msg == null) return;
        final JsScanBean scanBean = GsonUtils.fromJson(msg.toString(), JsScanBean.class);
        if (scanBean == null) return;
        ScanInfo scanInfo = new ScanInfo();
        // The image data and jump URL from the page are both passed to the scan screen unchanged.
        scanInfo.setImgUrl(scanBean.imageData);
        scanInfo.setJumpUrl(scanBean.jumpUrl);
        Activity activity = ActivityRegistry.getInstance().getCurrentActivity();
        ResourceUtils.init(activity.getApplication());

        ScanActivity.start(activity, scanInfo, new ScanActivity.ScanCallback() {
            @Override
            public void onResult(String code) {
                JSONObject object = new JSONObject();
                // An empty result code is reported as failure with state 1003 and empty data. A
                // non-empty one succeeds with state 1000 and the code as data.
                if (TextUtils.isEmpty(code)) {
                    object.fluentPut("state", 1003);
                    object.fluentPut("data", "");
                    sendResponse(handler, "-1", "扫码失败", object);
                } else {
                    object.fluentPut("state", 1000);
                    object.fluentPut("data", code);
                    sendResponse(handler, "0", "扫码成功", object);
                }
            }

            @Override
            public void cancel(int state) {
                // 用户未授权或者用户取消扫码
                JSONObject object = new JSONObject();
                object.fluentPut("state", state);
                object.fluentPut("data", "");
                // The cancel state is passed through. State 1001 gets the message asking to enable
                // scan permission, and any other state gets the cancelled message.
                sendResponse(handler, "-1", state == 1001 ? "请开启扫码权限" : "已取消", object);
            }
        });
    }

    /**
     * Runs on the main thread and handles only the activity-result key. It re-checks the location
     * permissions saved by the denial path in web_startNavigate, then either shows the saved
     * routes or replies "-1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MainEvent event) {
        String key = event.key;
        switch (key) {
            case "key_jsbridge_data_commonjsapi_activityresult":
                if (AndPermission.hasPermissions(ActivityRegistry.getInstance().getCurrentActivity(), locationPermissions.toArray(new String[locationPermissions.size()])))
                    replyNavigationAvailability(navigationApps);
                else sendResponse(navigationCallback, "-1", "用户没授权", null);
                break;
        }
    }

    private void replyNavigationAvailability(List<RouteInfo> navigation) {
         // State is 1 when showNavigationDialog returns true and 0 otherwise. The code is "0" in
         // both cases, so callers must read state.
         int state = NavigationHelper.showNavigationDialog(ActivityRegistry.getInstance().getCurrentActivity(), navigation) ? 1 : 0;
        JSONObject object = new JSONObject();
        object.fluentPut("state", state);
        sendResponse(navigationCallback, "0", null, object);
    }

    /**
     * Returns the canonical path only if it starts with /storage/ and exists; otherwise it returns
     * null, including on IOException. Example: "/storage/../data/a.jpg" canonicalizes to
     * "/data/a.jpg" and yields null.
     */
    private static String resolveStoragePath(String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            return canonical.startsWith("/storage/") && new File(canonical).exists() ? canonical : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void loadImageAsBase64(String tempUrl, CompletionHandler<String> handler) {
        Glide.with(ActivityRegistry.getInstance().getCurrentActivity()).asBitmap().load(tempUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Bitmaps larger than 900 pixels on both sides are scaled so the shorter side
                // becomes 900, keeping the aspect ratio. Example: 1200 wide by 1800 high becomes
                // 900 by 1800*900/1200 = 1350. A 2000 by 800 bitmap stays unscaled because one
                // side is under 900.
                int max = 900;
                Bitmap scaleBitmap = resource;
                int height = resource.getHeight();
                int width = resource.getWidth();
                if (height > max && width > max) {
                    if (height > width) {
                        scaleBitmap = Bitmap.createScaledBitmap(resource, max, height * max / width, true);
                    } else {
                        scaleBitmap = Bitmap.createScaledBitmap(resource, width * max / height, max, true);
                    }
                }
                if (scaleBitmap != null) {
                    // The scaled or original bitmap is encoded as JPEG Base64 and returned under
                    // data.
                    String encodeBase64 = UriUtils.bitmapToBase64(scaleBitmap, Bitmap.CompressFormat.JPEG);
                    JSONObject object = new JSONObject();
                    object.fluentPut("data", encodeBase64);
                    sendResponse(handler, "0", null, object);
                } else {
                    sendResponse(handler, "-1", "转换异常", null);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A load failure gets the same conversion-error message.
                sendResponse(handler, "-1", "转换异常", null);
            }
        });
    }

    @Override
    public String getNamespace() {
        return JsModuleNames.COMMON;
    }
}
