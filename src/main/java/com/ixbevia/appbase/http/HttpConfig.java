/*
 * Sets up the app's HTTP stack once. It installs a shared OkHttpClient and a common User-Agent
 * header into OkGo, and separates WebView data by process. init builds the header from the WebView
 * default agent and then lazily creates the single static client. That client has short timeouts,
 * body logging in debug builds, a platform trust manager on pre-Lollipop devices, and
 * RequestInterceptor on every call. setupWebViewSuffix is a separate step that gives each non-main
 * process its own WebView data directory.
 */
package com.ixbevia.appbase.http;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.CompatSslSocketFactory;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.UserAgentUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpConfig {

    /**
     * This is the only client instance. It stays null until the first getClient call creates it,
     * and every later call reuses it.
     */
    private static OkHttpClient client = null;

    /**
     * It needs an Application so WebSettings can read the default WebView user agent. OkGo retries
     * each failed request up to two more times and sends this User-Agent with every request.
     */
    public static void init(Application application) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", UserAgentUtils.getUserAgent(WebSettings.getDefaultUserAgent(application)));
        OkGo.getInstance().init(application)
                .setRetryCount(2)
                .addCommonHeaders(headers)
                .setOkHttpClient(getClient());

    }

    /**
     * It checks for null before creating, so the client is built at most once per process under
     * normal single-threaded startup.
     */
    private static OkHttpClient getClient() {
        if (client == null) {
            client = createClient();
        }
        return client;
    }

    /**
     * Connect and read each time out after 2 s, but writes get 20 s so large uploads have room to
     * finish.
     */
    private static OkHttpClient createClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .readTimeout(2000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS);
            // Body logging is added only in debug builds.
            if (AppUtils2.isAppDebug()) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("OkGo");
                //log打印级别
                httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
                //log颜色级别
                httpLoggingInterceptor.setColorLevel(Level.INFO);
                builder.addInterceptor(httpLoggingInterceptor);
            }
            // Below Lollipop, CompatSslSocketFactory is given the system's X509 trust manager. If
            // none can be found, the builder keeps OkHttp's default socket factory.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                X509TrustManager trustManager = platformTrustManager();
                if (trustManager != null) {
                    builder.sslSocketFactory(new CompatSslSocketFactory(trustManager), trustManager);
                }
            }
            // OkHttp runs application interceptors in the order they were added, so in debug
            // builds the logging interceptor runs before RequestInterceptor.
            builder.addInterceptor(new RequestInterceptor());
            client = builder.build();
        }
        return client;
    }

    /**
     * Gets the default X509 trust manager backed by the system key store, since init with a null
     * KeyStore uses the platform's CAs. It returns null if setup throws or no X509 manager is
     * present.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setupWebViewSuffix(Application app) {
        // 非主进程的 WebView 使用单独的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(ContextUtils.getContext());
            if (!"com.ixbevia.elephent".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * @return 获取进程名
     */
    private static String getProcessName(Context context) {
        // It finds the current process by matching its pid in the running-process list. It returns
        // null when the context is null or no entry matches.
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

}
