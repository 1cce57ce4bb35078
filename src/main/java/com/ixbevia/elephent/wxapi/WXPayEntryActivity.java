/*
 * Receives the WeChat SDK callback for a payment and reports it as a PayResult. The Intent from
 * onCreate or onNewIntent goes to the IWXAPI, which calls onReq or onResp. onReq only logs, while
 * onResp turns the error code into a status and remark, posts the result on DataBus and closes the
 * activity.
 */
package com.ixbevia.elephent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixbevia.appbase.utils.bus.DataBus;
import com.ixbevia.lib_thirdpay.pay.PayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest Intent before it is handled.
        setIntent(intent);

        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG,"onReq: "+baseReq);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        String payStatus;
        String payRemark;
        // ERR_OK maps to "0", user cancel to "1", and every other code, including unknown ones, to
        // "-1".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            payStatus = "0";
            payRemark = "支付成功";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payStatus = "1";
            payRemark = "取消支付";
        } else {
            payStatus = "-1";
            payRemark = "支付失败";
        }
        Log.d(TAG, "payStatus = " + payStatus + " payRemark = " + payRemark);

        PayResult payResult = new PayResult();
        payResult.setPayStatus(payStatus);
        payResult.setPayRemark(payRemark);
        // The type wxpay and this key separate payment results from the signing results of
        // WXEntryActivity.
        payResult.setType("wxpay");
        DataBus.put("key_jsbridge_data_payjsapi_wxpayentryactivity", payResult);

        finish();
    }
}
