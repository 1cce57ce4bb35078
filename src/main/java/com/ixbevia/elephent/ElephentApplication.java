package com.ixbevia.elephent;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.toast.ToastUtils;
import com.ixbevia.appbase.http.HttpConfig;
import com.ixbevia.appbase.route.RouteNavigator;
import com.ixbevia.appbase.route.RoutePaths;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.DeviceUtils;
import com.ixbevia.appbase.utils.EquipDataReporter;
import com.ixbevia.appbase.utils.LocaleUtils;
import com.ixbevia.appbase.utils.c.ToastQueue;
import com.ixbevia.lib_common.util.ResourceUtils;
import com.ixbevia.lib_share.config.ShareConfig;
import com.ixbevia.lib_share.umeng.UmengHelper;
import com.ixbevia.lib_thirdpay.pay.WXPayManager;
import com.quaremex.lib_analysis.tracking.TrackingUtils;

/**
 * The app's one-time set-up, in the order the helpers need it: the context first, then HTTP and the
 * router, then the SDKs, the device id, the saved language and the equipment report.
 */
public class ElephentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtils.init(this);
        // lib_common's context holder: the preferences (Prefs/SpUtils) read it.
        ResourceUtils.init(this);
        HttpConfig.setupWebViewSuffix(this);
        HttpConfig.init(this);
        if (AppUtils2.isAppDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        // ARouter hands the application to the login module's provider when it is first fetched.
        RouteNavigator.navigateForProvider(RoutePaths.APPLICATION_SERVICE_PATH);
        ToastUtils.init(this, new ToastQueue(this));
        ShareConfig.setAppKey("YOUR_UMENG_APP_KEY");
        ShareConfig.setWeixinAppId(WXPayManager.APP_ID);
        ShareConfig.setWeixinAppSecret("YOUR_WECHAT_APP_SECRET");
        UmengHelper.init(this);
        TrackingUtils.init(this, "YOUR_REYUN_APP_KEY");
        // Asks OaidHelper once; DeviceUtils keeps the OAID it reports.
        DeviceUtils.getOAID();
        LocaleUtils.applySavedLocale(this, false);
        EquipDataReporter.reportEquipData(this);
    }
}
