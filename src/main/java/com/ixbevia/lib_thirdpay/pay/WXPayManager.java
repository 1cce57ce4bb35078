/*
 * Starts third-party payments: a WeChat payment or entrust web page through the WeChat open SDK,
 * and an Alipay payment run on a new thread whose result map comes back to the caller's Handler as
 * a MSG_PAY_RESULT message. An Alipay signature string can also be sent to a server by GET, and
 * the reply is only logged. The one shared instance from getInstance has no instance fields, so
 * each method builds its own SDK objects on every call.
 */
package com.ixbevia.lib_thirdpay.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ixbevia.lib_thirdpay.pay.bean.WXPayOrderInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayManager {

    public final static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * volatile lets the unlocked first null check in getInstance see a fully built instance that
     * another thread published.
     */
    private static volatile WXPayManager instance = null;

    private WXPayManager(){ }

    public static WXPayManager getInstance() {
        if (instance == null) {
            synchronized (WXPayManager.class) {
                // Checked again under the lock so that two threads which both saw null at the
                // first check still create only one instance.
                if (instance == null) {
                    instance = new WXPayManager();
                }
            }
        }
        return instance;
    }

    public void payWithWeChat(Context context, WXPayOrderInfo.DataBean.ParamBean paramBean) {
        if (paramBean == null) {
            return;
        }
        // A fresh API object is made and registered with APP_ID on every call, so nothing depends
        // on a registration from an earlier call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(APP_ID);
        PayReq request = new PayReq();
        request.appId = paramBean.getAppid();
        request.partnerId = paramBean.getPartnerid();
        request.prepayId = paramBean.getPrepayid();
        request.nonceStr = paramBean.getNoncestr();
        // The SDK field is a String, so the numeric timestamp from the order data is converted
        // here.
        request.timeStamp = String.valueOf(paramBean.getTimestamp());
        request.packageValue = paramBean.getPackageX();
        request.sign = paramBean.getSign();
        request.extData	= "app data";
        api.sendReq(request);
    }

    /**
     * Opens the WeChat business web view for the given pre-entrust id, which is sent in queryInfo
     * under the key pre_entrustweb_id; a null id is passed on as is.
     */
    public void openEntrustWebview(Context context, String preEntrustWebId){
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(APP_ID);

        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> queryInfo = new HashMap<>();
        queryInfo.put("pre_entrustweb_id", preEntrustWebId);
        req.queryInfo = queryInfo;
        api.sendReq(req);
    }

    //支付宝支付业务
    public void payWithAlipay(final Activity activity, final String orderInfo, final Handler handler) {
        // payV2 is called on a new thread rather than on the caller's thread, and its result
        // reaches the caller only through handler, on that Handler's Looper thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                doAlipayPay(activity, orderInfo, handler);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts a message with what = MSG_PAY_RESULT and obj = the payV2 result map. handler must not
     * be null.
     */
    private static void doAlipayPay(Activity activity, String orderInfo, Handler handler) {
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.d(TAG, result.toString());
        //将支付结果通过消息传递给handler
        Message msg = new Message();
        msg.what = MSG_PAY_RESULT;
        msg.obj = result;

        handler.sendMessage(msg);
    }

    /**
     * Sends signStr with mode 1 as GET query parameters to url; the server's reply and any error
     * are only logged, and nothing is returned to the caller.
     */
    public void verifyAlipaySign(String url, String signStr) {
        Map<String, String> params = new HashMap<>();
        params.put("mode", "1");
        params.put("data", signStr);

        GetRequest<String> request = OkGo.<String>get(url).params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                if (result == null)
                    return;
                Log.d(TAG, "支付宝校验结果:" + result);
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Throwable throwable = response.getException();
                if (throwable == null)
                    return;
                Log.d(TAG, "支付宝校验结果错误:" + throwable.getMessage());
            }
        });
    }

    /**
     * The what value of the message posted by doAlipayPay; a Handler passed to payWithAlipay uses
     * it to tell the payment result apart from other messages.
     */
    public static final int MSG_PAY_RESULT = 1;

    private static final String TAG = "PayServerApi";
}
