// Stand-in for DSBridge-Android's DWebView (wendu.dsbridge), the Java half of the bridge whose page half is
// npm's dsbridge script (assets/dsbridge.js). The page calls window._dsbridge.call("namespace.method", argJson);
// the call reaches the @JavascriptInterface method of the object registered under that namespace, and
// CompletionHandler.complete sends the answer to the page's callback. Native calls page handlers through
// window._handleMessageFromNative, and the page answers through "_dsb.returnValue".
package wendu.dsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlers = new HashMap<>();
    /** Native calls made before the page has registered its handlers ("_dsb.dsinit"). */
    private List<String> pendingCalls = new ArrayList<>();
    private int callId;

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), "_dsbridge");
        addJavascriptObject(new InnerApi(), "_dsb");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, OnReturnValue handler) {
        callHandler(method, null, handler);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callId;
        if (handler != null) handlers.put(id, handler);
        JSONObject info = new JSONObject();
        try {
            info.put("callbackId", id).put("method", method)
                    .put("data", new JSONArray(args == null ? new ArrayList<>() : Arrays.asList(args)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        String script = "window._handleMessageFromNative(" + info + ")";
        if (pendingCalls != null) pendingCalls.add(script);
        else runScript(script);
    }

    /** Asks the page whether it registered a handler by that name ("namespace.method" or "method"). */
    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> handler) {
        callHandler("_hasJavascriptMethod", new Object[]{handlerName, "all"}, handler);
    }

    @Override
    public void loadUrl(String url) {
        // A new page registers its handlers again, so native calls wait for its dsinit.
        if (url != null && !url.startsWith("javascript:")) {
            synchronized (this) {
                pendingCalls = new ArrayList<>();
            }
        }
        super.loadUrl(url);
    }

    private void runScript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }

    private Method findMethod(Object target, String name, Class<?>... params) {
        try {
            Method m = target.getClass().getMethod(name, params);
            if (!m.isAnnotationPresent(JavascriptInterface.class)) return null;
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The object the page script reaches as window._dsbridge. */
    public class PageBridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", -1);
                int dot = methodName.lastIndexOf('.');
                Object target = javascriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                JSONObject arg = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object data = arg.opt("data");
                if (data == JSONObject.NULL) data = null;
                final String callback = arg.optString("_dscbstub", null);
                if (target == null) {
                    Log.w(TAG, "No object registered for " + methodName);
                    return result.toString();
                }
                Method async = findMethod(target, name, Object.class, CompletionHandler.class);
                Method sync = findMethod(target, name, Object.class);
                if (async != null) {
                    // DSBridge's CompletionHandler also has complete() and setProgressData, which
                    // can send partial answers while keeping the page callback. This stub's
                    // CompletionHandler has only complete(T), and complete always deletes
                    // window.callback after the first answer.
                    async.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            if (callback == null) return;
                            JSONObject answer = new JSONObject();
                            try {
                                answer.put("data", retValue == null ? JSONObject.NULL : JSONObject.wrap(retValue));
                            } catch (JSONException e) {
                                throw new IllegalArgumentException(e);
                            }
                            runScript("window." + callback + "&&window." + callback + "(" + answer + ".data);delete window." + callback + ";");
                        }
                    });
                    result.put("code", 0);
                } else if (sync != null) {
                    Object ret = sync.invoke(target, data);
                    result.put("code", 0).put("data", ret == null ? JSONObject.NULL : JSONObject.wrap(ret));
                } else {
                    Log.w(TAG, "No @JavascriptInterface method " + methodName);
                }
            } catch (Exception e) {
                Log.e(TAG, "Call " + methodName + " failed", e);
            }
            return result.toString();
        }
    }

    /** The bridge's own namespace "_dsb" that the page script calls. */
    public class InnerApi {
        /**
         * DSBridge's _dsb namespace also answers closePage and disableJavascriptDialogBlock. This
         * stub has neither, so a page call to them logs a warning and gets code -1.
         */
        @JavascriptInterface
        public Object dsinit(Object arg) {
            List<String> calls;
            synchronized (DWebView.this) {
                calls = pendingCalls;
                pendingCalls = null;
            }
            if (calls != null) {
                for (String script : calls) runScript(script);
            }
            return null;
        }

        @JavascriptInterface
        public Object returnValue(Object arg) {
            JSONObject ret = (JSONObject) arg;
            int id = ret.optInt("id");
            OnReturnValue handler;
            synchronized (DWebView.this) {
                handler = ret.optBoolean("complete", true) ? handlers.remove(id) : handlers.get(id);
            }
            Object data = ret.opt("data");
            if (handler != null) handler.onValue(data == JSONObject.NULL ? null : data);
            return null;
        }

        @JavascriptInterface
        public Object hasNativeMethod(Object arg) {
            // The page sends a type ("all", "syn" or "asyn") with the name, and DSBridge uses it
            // to accept only the matching kind of method. This stub ignores the type and answers
            // true for either signature.
            String name = ((JSONObject) arg).optString("name");
            int dot = name.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
            String method = name.substring(dot + 1);
            return target != null && (findMethod(target, method, Object.class, CompletionHandler.class) != null
                    || findMethod(target, method, Object.class) != null);
        }
    }
}
