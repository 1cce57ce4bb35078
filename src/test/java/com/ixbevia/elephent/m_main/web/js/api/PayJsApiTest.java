/*
 * Drives the page bridge's pay module under Robolectric. A Page calls or sends "pay.*" actions,
 * and the test plays WeChat's side: it reads the requests captured by the WeChatApp shadow and
 * fires successful responses into the WeChat entry activities. Each sent action returns a callback
 * id, and its answer is read back from the page once the response arrives. Closing the page before
 * a response arrives means that action is never answered.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixbevia.elephent.m_main.web.js.Page;
import com.ixbevia.elephent.wxapi.WXEntryActivity;
import com.ixbevia.elephent.wxapi.WXPayEntryActivity;
import com.ixbevia.lib_thirdpay.pay.WXPayManagerTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Page.Scripts.class, WXPayManagerTest.WeChatApp.class}, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
public class PayJsApiTest {
  // Flattens an answer into "code type status message" so that one assertEquals checks all four
  // fields. A successful WeChat payment reads "0 wxpay 0 支付成功".
  private static String result(JSONObject answer) throws Exception {
    JSONObject d = answer.getJSONObject("data");
    return answer.getString("code") + " " + d.getString("type") + " " + d.getString("status") + " " + d.getString("message");
  }

  // Marks any response as ERR_OK so that the entry activity reports success back to the module.
  private static BaseResp weChatAnswers(BaseResp resp) {
    resp.errCode = BaseResp.ErrCode.ERR_OK;
    return resp;
  }

  // The received list is static, so it is cleared on both sides of every test. This keeps indexes
  // 0 and 1 below pointing at this test's requests.
  @Before @After public void forgetRequests() {
    WXPayManagerTest.WeChatApp.received.clear();
  }

  @Test public void pagePaysWithWeChatAndAlipayAndSignsWithWeChat() throws Exception {
    // Only this package is installed, yet the expected answer is "true true false": wxpay and
    // alipay are reported as available, and unionpay is not.
    Page.installApp("com.eg.android.AlipayGphone", "10.0");
    Page page = new Page("https://m.example.test/a");
    JSONObject platforms = page.call("pay.checkPayPlatform", json("{types:['wxpay','alipay','unionpay']}")).getJSONObject("data");
    assertEquals("true true false", platforms.getBoolean("wxpay") + " " + platforms.getBoolean("alipay") + " " + platforms.getBoolean("unionpay"));
    // Without a types list, checkPayPlatform gives no answer at all.
    assertNull(page.call("pay.checkPayPlatform", json("{}")));

    // send returns only a callback id. The answer comes later, after WeChat's response is
    // delivered.
    String cb = page.send("pay.nativePay", json("{type:'wxpay',data:{appid:'wx1',partnerid:'p2',prepayid:'pp3',noncestr:'n4',"
        + "timestamp:1700000000,'package':'Sign=WXPay',sign:'s5'}}"));
    // The PayReq handed to WeChat carries the prepayid and timestamp taken from the page's data.
    PayReq req = (PayReq) WXPayManagerTest.WeChatApp.received.get(0);
    assertEquals("pp3 1700000000", req.prepayId + " " + req.timeStamp);
    // Creating the entry activity and calling onResp stands in for WeChat returning to the app.
    // That call is what lets the module answer cb.
    Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(weChatAnswers(new PayResp()));
    assertEquals("0 wxpay 0 支付成功", result(page.answer(cb)));

    // A wxSign action opens a WXOpenBusinessWebview request whose queryInfo carries
    // pre_entrustweb_id. Its response comes through WXEntryActivity, not WXPayEntryActivity.
    cb = page.send("pay.nativePay", json("{type:'wxSign',data:{pre_entrustweb_id:'E1'}}"));
    assertEquals("E1", ((WXOpenBusinessWebview.Req) WXPayManagerTest.WeChatApp.received.get(1)).queryInfo.get("pre_entrustweb_id"));
    Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(weChatAnswers(new WXOpenBusinessWebview.Resp()));
    assertEquals("0 wxSign 0 签约成功", result(page.answer(cb)));

    // No alipay response is faked here. await waits for the answer, which comes back with status 1
    // and the cancel message.
    assertEquals("0 alipay 1 取消支付", result(page.await(page.send("pay.nativePay", json("{type:'alipay',data:'order=1',url:''}")))));

    // A closed page's module no longer answers.
    cb = page.send("pay.nativePay", json("{type:'wxpay',data:{prepayid:'pp9'}}"));
    // The page closes while the wxpay request is still pending. The response that arrives
    // afterwards therefore produces no answer.
    page.close();
    Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(weChatAnswers(new PayResp()));
    assertNull(page.answer(cb));
  }
}
