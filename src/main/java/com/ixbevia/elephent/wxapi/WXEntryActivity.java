/*
 * Receives the WeChat SDK callback for a signing request and reports it as a PayResult. onCreate
 * and onNewIntent both pass the incoming Intent to the IWXAPI, which calls back onReq or onResp.
 * onReq ignores requests, while onResp maps the error code to a status and remark, publishes the
 * result on DataBus and finishes the activity.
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

/**
 * 微信签约结果回调页面，结果通过 DataBus 发出
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    private final String TAG = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see this one rather than the one
        // that started the activity.
        setIntent(intent);

        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //当前不做处理
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        String payStatus;
        String payRemark;
        // Cancel is told apart from other errors: ERR_OK gives "0", ERR_USER_CANCEL gives "1", and
        // any other code gives "-1".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            payStatus = "0";
            payRemark = "签约成功";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payStatus = "1";
            payRemark = "取消签约";
        } else {
            payStatus = "-1";
            payRemark = "签约失败";
        }
        Log.d(TAG, "payStatus = " + payStatus + " payRemark = " + payRemark);

        PayResult payResult = new PayResult();
        payResult.setPayStatus(payStatus);
        payResult.setPayRemark(payRemark);
        payResult.setType("wxSign");
        // Published under this fixed key with type wxSign before finishing, so a reader has to use
        // the same key.
        DataBus.put("key_jsbridge_data_payjsapi_wxentryactivity", payResult);
        this.finish();
    }
}
