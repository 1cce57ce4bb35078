/*
 * Receives a payment record from page JavaScript under the analytics namespace, parses it as JSON
 * and passes its transaction id, payment type, currency type and amount to the tracking library,
 * then replies success.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.base.JsModuleNames;
import com.ixbevia.elephent.m_main.web.js.bean.JsPaymentBean;
import com.quaremex.lib_analysis.tracking.TrackingUtils;

import wendu.dsbridge.CompletionHandler;

/**
 * 数据分析模块
 */
@TypeMarker
public class AnalyticsJsApi extends BaseJsApi {
    public AnalyticsJsApi(@NonNull ViewHost host) {super(host);}

    @JavascriptInterface
    public void setTrakingPayment(Object msg, CompletionHandler<String> handler) {
       // A null payload returns without completing the handler, so the JavaScript caller gets no
       // reply.
       if (msg == null) return;
       JsPaymentBean paymentBean = GsonUtils.fromJson(msg.toString(), JsPaymentBean.class);
        TrackingUtils.setPayment(paymentBean.transactionId, paymentBean.paymentType, paymentBean.currencyType, paymentBean.currencyAmount);
        // Code "0" is sent after the tracking call returns, with no message or data.
        sendResponse(handler, "0",null, null);
    }

    @Override
    public String getNamespace() {
        return JsModuleNames.ANALYTICS;
    }
}
