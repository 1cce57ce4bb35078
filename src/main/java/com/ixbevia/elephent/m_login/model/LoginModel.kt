/*
 * Wraps the login module's network calls: each method builds an HttpRequest, sends it, and relays
 * the result to the caller's BaseMvpContract.CallBack as onSuccess, onFailed with code, message
 * and data, or onError, while onStart and onComplete do nothing. verifyGeetest saves the Geetest
 * result in shared state and then calls sendSmsCode, which reads that state along with the phone
 * number. sendSmsCode and verifySmsCode turn a false server answer into a failure, whereas
 * loadUserInfo, loadCaptcha and login forward whatever object arrives, null included.
 */
package com.ixbevia.elephent.m_login.model

import com.ixbevia.appbase.bean.AppConstants
import com.ixbevia.appbase.http.HttpRequest
import com.ixbevia.appbase.http.ResultCallback
import com.ixbevia.appbase.ui.mvp.contract.BaseMvpContract
import com.ixbevia.appbase.utils.ContextUtils
import com.ixbevia.appbase.utils.d.UserSession
import com.ixbevia.elephent.m_login.R
import com.ixbevia.elephent.m_login.contract.LoginContract

class LoginModel : LoginContract.Model {
  /**
   * Shared by every LoginModel instance, so a result stored through one model is sent by another's
   * sendSmsCode.
   */
  companion object {
    // Geetest result kept for the following SMS code request
    private var geetestResult: GeetestParams? = null
  }

  /**
   * Posts flashToken under the JSON key token to flashLoginUrl and hands the UserSession, which
   * may be null even on success, to callBack.
   */
  override fun loadUserInfo(
      callBack: BaseMvpContract.CallBack<UserSession?>, flashToken: String?
  ) {
    HttpRequest.RequestBuilder()
        .setTag(this)
        .setUrl(AppConstants.ApiUrls.flashLoginUrl)
        .addJsonParam("token", flashToken)
        .build().post(
            object : ResultCallback<UserSession?> {
              override fun onStart() {}
              override fun onSuccess(session: UserSession?) {
                callBack.onSuccess(session)
              }

              override fun onFailed(code: Int, msg: String?, data: UserSession?) {
                callBack.onFailed(code, msg, data)
              }

              override fun onComplete() {}
              override fun onError() {
                callBack.onError()
              }
            })
  }


  /**
   * The result is stored before sendSmsCode runs because sendSmsCode reads it. Reversing the two
   * sends the previous Geetest fields, or null ones.
   */
  override fun verifyGeetest(phone: String,
                             result: GeetestParams, callBack: BaseMvpContract.CallBack<Boolean>) {
    geetestResult = result
    sendSmsCode(phone, callBack)
  }

  /**
   * Sends a GET with no parameters to geetestRegisterUrl and, unlike loadUserInfo, sets no tag.
   */
  override fun loadCaptcha(callBack: BaseMvpContract.CallBack<CaptchaResult>) {
    HttpRequest.RequestBuilder()
        .setUrl(AppConstants.ApiUrls.geetestRegisterUrl)
        .build()
        .get(object : ResultCallback<CaptchaResult?> {
          override fun onStart() {}
          override fun onSuccess(captcha: CaptchaResult?) {
            callBack.onSuccess(captcha)
          }

          override fun onFailed(code: Int, msg: String?,
                                data: CaptchaResult?) {
            callBack.onFailed(code, msg, data)
          }

          override fun onComplete() {}
          override fun onError() {
            callBack.onError()
          }
        })
  }

  /**
   * Posts the four gt fields from geetestResult beside the phone number; if verifyGeetest has not
   * run yet in this process, each gt value is null.
   */
  override fun sendSmsCode(phoneNum: String,
                           callBack: BaseMvpContract.CallBack<Boolean>) {
    HttpRequest.RequestBuilder()
        .setUrl(AppConstants.ApiUrls.sendSmsUrl)
        .addJsonParam("gtChallenge", geetestResult?.gtChallenge)
        .addJsonParam("gtSeccode", geetestResult?.gtSeccode)
        .addJsonParam("gtUserId", geetestResult?.gtUserId)
        .addJsonParam("gtValidate", geetestResult?.gtValidate)
        .addJsonParam("phone", phoneNum)
        .build()
        .post(object : ResultCallback<Boolean> {
          override fun onStart() {}
          override fun onSuccess(success: Boolean) {
            // A true answer reaches callBack.onSuccess; false is rerouted to this callback's own
            // onFailed with code -1, the verify_code_error text and data false, so the caller
            // never gets onSuccess(false).
            if (success) {
              callBack.onSuccess(success)
            } else {
              onFailed(-1, ContextUtils.getString(
                  R.string.verify_code_error), success)
            }
          }

          // Server failures and the rerouted false answer both end here, so callBack.onFailed sees
          // code -1 for a false answer and the server's code otherwise.
          override fun onFailed(code: Int, msg: String?,
                                data: Boolean?) {
            callBack.onFailed(code, msg, data)
          }

          override fun onComplete() {}
          override fun onError() {
            callBack.onError()
          }
        })
  }

  /**
   * Posts the entered code and phone to verifySmsUrl; with a null callBack the request is still
   * sent but its outcome is dropped.
   */
  override fun verifySmsCode(
      content: String, phoneNum: String, callBack: BaseMvpContract.CallBack<Boolean>?
  ) {
    HttpRequest.RequestBuilder()
        .setUrl(AppConstants.ApiUrls.verifySmsUrl)
        .addJsonParam("code", content)
        .addJsonParam("phone", phoneNum)
        .build()
        .post(object : ResultCallback<Boolean> {
          override fun onStart() {}
          // As in sendSmsCode, false becomes onFailed with code -1.
          override fun onSuccess(success: Boolean) {
            if (success) {
              callBack?.onSuccess(success)
            } else {
              onFailed(-1, ContextUtils.getString(R.string.verify_code_error), success)
            }
          }

          override fun onFailed(code: Int, msg: String?,
                                data: Boolean?) {
            callBack?.onFailed(code, msg, data)
          }

          override fun onComplete() {}
          // Every call on callBack is null-guarded because the parameter is nullable.
          override fun onError() {
            callBack?.onError()
          }
        })
  }

  /**
   * Posts code and phone to loginUrl and forwards the UserSession unchanged, so callBack may
   * receive null on success.
   */
  override fun login(
      code: String, phone: String, callBack: BaseMvpContract.CallBack<UserSession>
  ) {
    HttpRequest.RequestBuilder()
        .setUrl(AppConstants.ApiUrls.loginUrl)
        .addJsonParam("code", code)
        .addJsonParam("phone", phone)
        .build()
        .post(object : ResultCallback<UserSession?> {
          override fun onStart() {}
          override fun onSuccess(session: UserSession?) {
            callBack.onSuccess(session)
          }

          override fun onFailed(code: Int, msg: String?,
                                data: UserSession?) {
            callBack.onFailed(code, msg, data)
          }

          override fun onComplete() {}

          override fun onError() {
            callBack.onError()
          }
        })
  }

  /**
   * HttpRequest.cancel is given this model, the tag only loadUserInfo's request carries; the other
   * requests are built without a tag.
   */
  override fun onDestroy() {
    HttpRequest.cancel(this)
  }
}
