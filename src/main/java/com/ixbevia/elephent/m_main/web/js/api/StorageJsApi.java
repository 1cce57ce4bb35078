/*
 * Gives the page key-value storage under the "dataStorage" namespace, with add or update, read and
 * remove operations. Each operation parses a JsStorageBean from the argument's string form: type
 * "common" uses the DataStore common map, and any other non-empty type is used as the name of a
 * private store. Every path completes the callback exactly once with a JsCallBackBean string, "-1"
 * when the argument is null, does not parse or has an empty type.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.utils.d.DataStore;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.bean.JsCallBackBean;
import com.ixbevia.elephent.m_main.web.js.bean.JsStorageBean;

import wendu.dsbridge.CompletionHandler;

@TypeMarker
public class StorageJsApi extends BaseJsApi {
    /**
     * Type value that selects the shared store instead of a named private one.
     */
    public static final String COMMON_TYPE = "common";

    public StorageJsApi(@NonNull ViewHost host) {
        super(host);
    }

    @Override
    public String getNamespace() {
        // Namespace prefix under which the page reaches these methods through the bridge.
        return "dataStorage";
    }

    @JavascriptInterface
    public static void addOrUpdateData(Object value, final CompletionHandler<String> jsCallback) {

        if (value != null){
            JsStorageBean storageBean = GsonUtils.fromJson(value.toString(), JsStorageBean.class);
            if (storageBean != null
                    && !TextUtils.isEmpty(storageBean.type)) {

                switch (storageBean.type) {
                    case COMMON_TYPE:
                        boolean result1 = false;
                        if (storageBean.data != null && storageBean.data.size() > 0) {
                           result1   = DataStore.getInstance().saveCommonMap(storageBean.data);
                        }
                        jsCallback.complete(new JsCallBackBean(result1 ? "0" : "-1").getCallBackString());
                        break;
                    default:
                        boolean result2 = false;
                        if (!TextUtils.isEmpty(storageBean.type) && storageBean.data != null && storageBean.data.size() > 0
                                ) {
                          result2  =  DataStore.getInstance().savePrivateMap(storageBean.type, storageBean.data);
                        }
                        jsCallback.complete(new JsCallBackBean(result2 ? "0" : "-1").getCallBackString());
                        break;
                }

            } else {
                jsCallback.complete(new JsCallBackBean("-1").getCallBackString());
            }
        } else {
            jsCallback.complete(new JsCallBackBean("-1").getCallBackString());
        }

    }

    @JavascriptInterface
    public void getData(Object value, final CompletionHandler<String> jsCallback) {
        Log.d("jsApi-->", "getData()");
        if (value != null) {
            JsStorageBean storageBean = GsonUtils.fromJson(value.toString(), JsStorageBean.class);
            if (storageBean != null && !TextUtils.isEmpty(storageBean.type)) {
                switch (storageBean.type) {
                    case COMMON_TYPE:
                        String jsonString2 = DataStore.getInstance().getCommonJsonValue(storageBean.key);
                        jsCallback.complete(new JsCallBackBean("0", jsonString2).getCallBackString());
                        break;
                    default:

                        String jsonString = DataStore.getInstance().getPrivateJson(storageBean.type, storageBean.key);
                        jsCallback.complete(new JsCallBackBean("0", jsonString).getCallBackString());
                        break;

                }
            } else {
                jsCallback.complete(new JsCallBackBean("-1").getCallBackString());
            }

        } else {
            jsCallback.complete(new JsCallBackBean("-1").getCallBackString());
        }
    }

    @JavascriptInterface
    public void removeData(Object value, final CompletionHandler<String> jsCallback) {
        if (value != null) {
            JsStorageBean storageBean = GsonUtils.fromJson(value.toString(), JsStorageBean.class);
            if (storageBean != null
                    && !TextUtils.isEmpty(storageBean.type)) {

                switch (storageBean.type) {
                    case COMMON_TYPE:
                        boolean result1 = DataStore.getInstance().removeCommonValue(storageBean.key);
                        jsCallback.complete(new JsCallBackBean(result1 ? "0" : "-1").getCallBackString());

                        break;
                    default:
                        boolean result2 = DataStore.getInstance().removePrivateValue(storageBean.type, storageBean.key);
                        jsCallback.complete(new JsCallBackBean(result2 ? "0" : "-1").getCallBackString());
                        break;
                }

            } else {
                jsCallback.complete(new JsCallBackBean("-1").getCallBackString());
            }
        } else {
            jsCallback.complete(new JsCallBackBean("-1").getCallBackString());
        }

    }
}
