/*
 * Tests three WXPayManager paths under Robolectric. For WeChat, a shadow swaps
 * WXAPIFactory.createWXAPI for a proxy that records each request sent, so the test can read back
 * the PayReq built from a Gson-parsed order. For Alipay, the test waits on the main looper until
 * its handler gets a message and checks the status it carries. For the sign check, a MockWebServer
 * captures the request so its path and query can be checked.
 */
package com.ixbevia.lib_thirdpay.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.ixbevia.lib_common.Loopers;
import com.ixbevia.lib_thirdpay.pay.bean.WXPayOrderInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WXPayManagerTest.WeChatApp.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
public class WXPayManagerTest {
  /** Plays the WeChat app: keeps the requests handed to the SDK. */
  @Implements(WXAPIFactory.class)
  public static class WeChatApp {
    /**
     * The proxy below appends here; the WeChat test reads entry 0 as the request it caused.
     */
    public static final List<BaseReq> received = new ArrayList<>();

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId) {
      // One handler serves every IWXAPI method: sendReq has its request stored, methods with a
      // boolean result answer true, and all others answer null.
      return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
        if (method.getName().equals("sendReq")) received.add((BaseReq) args[0]);
        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
      });
    }
  }

  /**
   * setup() takes the activity through create, start and resume, so the manager receives a running
   * activity.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test public void weChatPayRequestIsBuiltFromTheOrderFields() {
    // The timestamp is a JSON number, but the test expects it back as the text "1700000000" in
    // PayReq.timeStamp. Joining the seven fields in one string lets a single assertion show every
    // mismatch at once.
    WXPayOrderInfo.DataBean.ParamBean order = new Gson().fromJson("{\"appid\":\"wx1\",\"partnerid\":\"p2\",\"prepayid\":\"pp3\","
        + "\"noncestr\":\"n4\",\"timestamp\":1700000000,\"package\":\"Sign=WXPay\",\"sign\":\"s5\"}", WXPayOrderInfo.DataBean.ParamBean.class);
    WXPayManager.getInstance().payWithWeChat(activity, order);
    PayReq req = (PayReq) WeChatApp.received.get(0);
    assertEquals("wx1 p2 pp3 n4 1700000000 Sign=WXPay s5", String.join(" ",
        req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
  }

  @Test public void alipayAnswersUnpaid() throws Exception {
    List<Message> answers = new ArrayList<>();
    // Message.obtain(msg) keeps a copy, because the looper recycles the original once
    // handleMessage returns.
    WXPayManager.getInstance().payWithAlipay(activity, "order=1", new Handler(Looper.getMainLooper()) {
      @Override public void handleMessage(Message msg) { answers.add(Message.obtain(msg)); }
    });
    // The condition holds once the handler has stored a message.
    Loopers.idleUntil(() -> !answers.isEmpty());
    assertEquals(WXPayManager.MSG_PAY_RESULT, answers.get(0).what);
    // 6001 is Alipay's status for a payment the user left unfinished.
    assertEquals("6001", new AlipayResult((Map<String, String>) answers.get(0).obj).getResultStatus());
  }

  @Test public void signCheckSendsTheResultByGet() throws Exception {
    MockWebServer server = new MockWebServer();
    server.enqueue(new MockResponse().setBody("ok"));
    // The test expects the request to reach /verify with mode=1 and the result text as the data
    // parameter.
    WXPayManager.getInstance().verifyAlipaySign(server.url("/verify").toString(), "resultText");
    // A count above zero means the request has arrived, so takeRequest below returns at once.
    Loopers.idleUntil(() -> server.getRequestCount() > 0);
    HttpUrl sent = server.takeRequest().getRequestUrl();
    assertEquals("/verify 1 resultText", sent.encodedPath() + " " + sent.queryParameter("mode") + " " + sent.queryParameter("data"));
    server.shutdown();
  }
}
