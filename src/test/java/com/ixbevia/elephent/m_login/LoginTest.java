/*
 * Exercises login and logout the way the home page's script calls them through the dsbridge
 * interface, and login URLs routed through UrlRouter. The app's requests go to an AppServer on a
 * local port. Each test starts a fresh server and home activity and points TestApp.backEnd at the
 * server; afterwards it restores the port-9 address and stops the server. Started activities are
 * taken from Robolectric's queue. Replies to the page are read from the last JavaScript the web
 * view evaluated, where the reply JSON appears with escaped quotes.
 */
package com.ixbevia.elephent.m_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.route.UrlRouter;
import com.ixbevia.appbase.utils.d.SessionManager;
import com.ixbevia.appbase.utils.d.UserSession;
import com.ixbevia.elephent.TestApp;
import com.ixbevia.elephent.m_login.widget.CodeInputView;
import com.ixbevia.elephent.m_main.H5HomeActivity;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.lib_common.Loopers;
import com.ixbevia.server.AppServer;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wendu.dsbridge.DWebView;

/** Login from a page and from a URL, against the app's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  private static final String PHONE = "13800138000";
  private final AppServer server = new AppServer();
  private Application app;
  private H5HomeActivity home;

  @Before public void startOnTheServerStandIn() throws Exception {
    app = RuntimeEnvironment.getApplication();
    server.start();
    TestApp.backEnd = HttpUrl.get("http://127.0.0.1:" + server.port() + "/");
    home = Robolectric.buildActivity(H5HomeActivity.class).setup().get();
  }

  @After public void stop() {
    TestApp.backEnd = HttpUrl.get("http://127.0.0.1:9/");
    server.stop();
  }

  /** The page calls userState.method through the bridge; returns what reaches the page's callback, if anything. */
  private String callPage(String method) {
    DWebView.PageBridge bridge = (DWebView.PageBridge) shadowOf(home.webView).getJavascriptInterface("_dsbridge");
    // The argument carries empty data and a callback stub named cb for the method's reply.
    bridge.call("userState." + method, "{\"data\":{},\"_dscbstub\":\"cb\"}");
    // The last script the web view evaluated, or null if it has evaluated none.
    return shadowOf(home.webView).getLastEvaluatedJavascript();
  }

  private Intent next() throws Exception {
    // Waits for a queued activity start, then removes it from the queue so that the next call sees
    // the one after it.
    Loopers.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    return shadowOf(app).getNextStartedActivity();
  }

  private LoginActivity openedLoginScreen() throws Exception {
    Intent intent = next();
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    // The login screen is built from the exact intent the app started, so its extras reach it.
    return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
  }

  private static void type(CodeInputView view, String code) {
    // Sets each character into whichever box is current, relying on the view to move on after each
    // digit.
    for (char c : code.toCharArray()) view.getCurrentEditText().setText(String.valueOf(c));
  }

  @Test public void aPageLogsInWithTheSmsCodeAfterAWrongOne() throws Exception {
    callPage("login");
    LoginActivity login = openedLoginScreen();
    CodeInputView codeInput = login.findViewById(R.id.civ_login_code);
    ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
    login.findViewById(R.id.btn_login_code).performClick();
    Loopers.idleUntil(() -> codeInput.getVisibility() == View.VISIBLE);
    // The server keeps the code it sent for the number, which must be six digits.
    String code = server.sentCode(PHONE);
    assertEquals(6, code.length());

    // A code sure to differ from the real one: 111111 when the real one is all zeros, otherwise
    // 000000.
    type(codeInput, code.equals("000000") ? "111111" : "000000");
    // A rejected code empties the boxes; the user stays logged out and the screen stays open.
    Loopers.idleUntil(() -> codeInput.getEditContent().isEmpty());
    assertFalse(SessionManager.getInstance().isLoggedIn());
    assertFalse(login.isFinishing());

    type(codeInput, code);
    // The right code finishes the screen, stores the phone and a token in the session, and sends
    // the page a reply with code 0.
    Loopers.idleUntil(login::isFinishing);
    UserSession session = SessionManager.getInstance().getSession();
    assertEquals(PHONE, session.users.phone);
    assertTrue(session.token.length() > 0);
    assertTrue(lastReply(), lastReply().contains("\\\"code\\\":\\\"0\\\""));
    assertNull(server.sentCode(PHONE)); // a code logs in once

    // Logged in: the one-tap login hands the stored token to the server, which knows it.
    callPage("login");
    LoginActivity again = openedLoginScreen();
    // This time the screen closes with no typing at all.
    Loopers.idleUntil(again::isFinishing);
    assertEquals(session.token, SessionManager.getInstance().getToken());
  }

  private String lastReply() {
    String js = shadowOf(home.webView).getLastEvaluatedJavascript();
    // Never null, so contains checks and assertion messages can use it directly.
    return js == null ? "" : js;
  }

  @Test public void aTokenTheServerRefusesAnswersMinusOne() throws Exception {
    UserSession stale = new UserSession();
    stale.token = "not-issued";
    // A token the server never issued; the page is expected to receive code -1.
    SessionManager.getInstance().saveSession(stale);
    callPage("login");
    openedLoginScreen();
    // Waits for any reply that has a code field before checking its value.
    Loopers.idleUntil(() -> lastReply().contains("code"));
    assertTrue(lastReply(), lastReply().contains("\\\"code\\\":\\\"-1\\\""));
  }

  @Test public void withTheBackEndUnreachableAPageLoginAnswersMinusOneAndTheCodeButtonStaysUsable() throws Exception {
    // With the server stopped, the app's requests to the back end cannot connect.
    server.stop();
    UserSession stored = new UserSession();
    stored.token = "t1";
    SessionManager.getInstance().saveSession(stored);
    callPage("login");
    LoginActivity login = openedLoginScreen();
    Loopers.idleUntil(() -> lastReply().contains("code"));
    assertTrue(lastReply(), lastReply().contains("\\\"code\\\":\\\"-1\\\""));
    View codeButton = login.findViewById(R.id.btn_login_code);
    // The code request fails as well, and the button is expected to stay enabled.
    codeButton.performClick();
    assertTrue(codeButton.isEnabled());
  }

  @Test public void logoutClearsTheSessionAndReopensTheHomePage() throws Exception {
    UserSession session = new UserSession();
    session.token = "t1";
    SessionManager.getInstance().saveSession(session);
    // Logout clears the session at once, starts a new home activity carrying
    // AppConstants.ApiUrls.oilUrl and finishes the current one.
    callPage("logout");
    assertFalse(SessionManager.getInstance().isLoggedIn());
    Intent intent = next();
    assertEquals(H5HomeActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(AppConstants.ApiUrls.oilUrl, intent.getStringExtra("browser_url"));
    assertTrue(home.isFinishing());
  }

  @Test public void aLoginUrlOpensTheLoginScreenOnlyWhileLoggedOut() throws Exception {
    // Logged out, this URL opens the login screen; with a session it opens BrowserActivity with
    // the URL unchanged.
    String url = "https://m.shop.example/person/message.html?logined=1";
    UrlRouter.routeUrl(url);
    openedLoginScreen();

    UserSession session = new UserSession();
    session.token = "t1";
    SessionManager.getInstance().saveSession(session);
    UrlRouter.routeUrl(url);
    Intent intent = next();
    assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(url, intent.getStringExtra("browser_url"));
  }
}
