/*
 * Bridges web pages to native payment under the "pay" namespace: it checks which payment apps are
 * present and starts WeChat pay, Alipay or a WeChat pre-signing page. nativePay stores the page's
 * CompletionHandler in a field and registers this object with EventBus. Results arrive later as
 * MainEvents, through EventBus on the main thread or directly from PayResultHandler for Alipay,
 * and payCallBack answers through the stored handler. Only one handler is kept, so a second
 * nativePay before the first result replaces it, and the earlier payment's result then answers the
 * newer call.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.utils.LogUtils;
import com.ixbevia.appbase.utils.event.EventHelper;
import com.ixbevia.appbase.utils.event.MainEvent;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.bean.JsPayBean;
import com.ixbevia.lib_thirdpay.pay.AlipayResult;
import com.ixbevia.lib_thirdpay.pay.PayResult;
import com.ixbevia.lib_thirdpay.pay.WXPayManager;
import com.ixbevia.lib_thirdpay.pay.bean.WXPayOrderInfo;
import com.ixbevia.lib_thirdpay.pay.bean.WXPreSignUpInfo;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

/**
 * @description: 支付API
 */
@TypeMarker
public class PayJsApi extends BaseJsApi {

    /**
     * Holds the handler of the latest nativePay call. payCallBack answers through it, and each new
     * payment overwrites it.
     */
    private CompletionHandler<String> callback;

    public PayJsApi(@NonNull ViewHost host) {
        super(host);
    }

    @Override
    public String getNamespace() {
        return "pay";
    }

    @JavascriptInterface
    public void checkPayPlatform (Object args, CompletionHandler<String> jsCallback) {
        if(args == null) {
            return;
        }
        JsPayBean payBean = GsonUtils.fromJson(args.toString(), JsPayBean.class);
        // A null bean or a missing types list returns with no reply.
        if(payBean == null || payBean.types == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Maps each requested type to a boolean, and unknown types report false. Example:
        // ["wxpay","card"] gives {wxpay: <WeChat installed>, card: false}.
        for(int i = 0;i < payBean.types.size();i++) {
            boolean installed;
            switch (payBean.types.get(i)) {
                case "wxpay":
                    installed = WXAPIFactory.createWXAPI(ActivityRegistry.getInstance().getTopActivity(), null).isWXAppInstalled();
                    break;
                case "alipay":
                    // Alipay is detected by the presence of its package name.
                    installed = AppUtils2.isAppInstalled("com.eg.android.AlipayGphone");
                    break;
                default:
                    installed = false;
                    break;
            }
            jsonObject.put(payBean.types.get(i),installed);
        }
        sendResponse(jsCallback,"0",null,jsonObject);
    }

    @JavascriptInterface
    public void nativePay(Object args, CompletionHandler<String> jsCallback) {
        if(args == null) {
            return;
        }
        this.callback = jsCallback;
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(PayJsApi.this)) {
            EventBus.getDefault().register(PayJsApi.this);
        }
        JsPayBean payBean = null;
        // A parse failure answers "-1", but execution goes on with a null bean, which then skips
        // every payment branch.
        try {
           payBean = GsonUtils.fromJson(args.toString(), JsPayBean.class);
        } catch (Exception e) {
            sendResponse(jsCallback,"-1","数据解析错误",null);
        }
        final Activity activity = ActivityRegistry.getInstance().getTopActivity();
        if (payBean != null && payBean.data != null) {
            if (TextUtils.equals(payBean.type, "wxpay")) {
                // Converts payBean.data to a fastjson object, serializes it, and parses the result
                // into WeChat's order-parameter bean.
                final WXPayOrderInfo.DataBean.ParamBean paramBean = GsonUtils.fromJson(((JSONObject) JSONObject.toJSON(payBean.data)).toJSONString(), WXPayOrderInfo.DataBean.ParamBean.class);
                // Each SDK call is posted to the activity's UI thread because the bridge call
                // arrives off it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WXPayManager.getInstance().payWithWeChat(activity, paramBean);
                    }
                });
            } else if (TextUtils.equals(payBean.type, "alipay")) {
                final JsPayBean alipayBean = payBean;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            // The data string is passed as the order string. The handler holds
                            // this API weakly, together with the return url used for verification
                            // after success.
                            WXPayManager.getInstance().payWithAlipay(activity, alipayBean.data.toString(), new PayResultHandler(PayJsApi.this, alipayBean.url));
                    }
                });
            } else if (TextUtils.equals(payBean.type, "wxSign")) {
                // wxSign parses data into pre-signing info and opens the entrust web page with its
                // id. Any other type does nothing.
                final WXPreSignUpInfo preSign = GsonUtils.fromJson(payBean.data.toString(), WXPreSignUpInfo.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WXPayManager.getInstance().openEntrustWebview(activity, preSign.pre_entrustweb_id);
                    }
                });
            }
        }
    }

    /**
     * Turns the Alipay result message into a page status and message and forwards them. It holds
     * PayJsApi through a WeakReference, so a pending payment does not keep the API alive.
     */
    private static class PayResultHandler extends Handler {
        WeakReference<PayJsApi> apiRef;
        String returnUrl;
        String payStatus;
        String payRemark;

        /**
         * The one-argument form uses an empty return url, which skips signature verification.
         */
        PayResultHandler(PayJsApi api) {
            this(api, "");
        }

        PayResultHandler(PayJsApi api, String url) {
            apiRef = new WeakReference<>(api);
            returnUrl = url;
        }


        @Override
        public void handleMessage(Message msg) {
            // Only MSG_PAY_RESULT is handled, and its msg.obj is cast to the result map that
            // AlipayResult reads.
            if (msg.what == WXPayManager.MSG_PAY_RESULT) {
                AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                String resultInfo = result.getResult();
                String resultStatus = result.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) { //支付成功
                    payStatus = "0";
                    payRemark = "支付成功";
                    notifyPayResult(apiRef, payStatus, payRemark);
                    // Signature verification runs only when a return url exists, and only after
                    // the page has already been told of success.
                    if (!TextUtils.isEmpty(returnUrl)) {
                        WXPayManager.getInstance().verifyAlipaySign(returnUrl, resultInfo);
                    }
                } else if (TextUtils.equals(resultStatus, "6001")) {//用户中途取消
                    payStatus = "1";
                    payRemark = "取消支付";
                    notifyPayResult(apiRef, payStatus, payRemark);
                } else {//支付失败
                    // Any status other than the two checked above maps to "-1".
                    payStatus = "-1";
                    payRemark = "支付失败";
                    notifyPayResult(apiRef, payStatus, payRemark);
                }
            }
        }

        /**
         * Delivers the result directly when the API is still alive. If the API has been collected,
         * it posts the same key through EventHelper instead, so a registered subscriber can still
         * receive it. The type here is always alipay.
         */
        private void notifyPayResult(WeakReference<PayJsApi> apiRef, String status, String remark) {
            PayResult payResult = new PayResult();
            payResult.setStatus(status);
            payResult.setMessage(remark);
            payResult.setType("alipay");
            PayJsApi api = apiRef.get();
            if (api != null) {
                api.payCallBack(new MainEvent("key_jsbridge_data_payjsapi_wxpayentryactivity", payResult));
            } else {
                EventHelper.post("key_jsbridge_data_payjsapi_wxpayentryactivity", payResult);
            }
        }
    }



    /**
     * Runs on the main thread. Both keys build the same {type, status, message} object and send it
     * with outer code "0", so the page reads the outcome from status. Other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payCallBack(MainEvent mainEvent) {
        switch (mainEvent.key) {
            case "key_jsbridge_data_payjsapi_wxpayentryactivity":
            case "key_jsbridge_data_payjsapi_wxentryactivity":
                PayResult result = (PayResult)mainEvent.object;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type",result.getType());
                jsonObject.put("status",result.getStatus());
                jsonObject.put("message",result.getMessage());
                // Replies through the stored callback field, which belongs to the most recent
                // nativePay call.
                sendResponse(callback,"0",null,jsonObject);
                LogUtils.log("PayJsApi", "回调给前端的支付结果" + jsonObject.toString());
                break;
        }
    }
}
