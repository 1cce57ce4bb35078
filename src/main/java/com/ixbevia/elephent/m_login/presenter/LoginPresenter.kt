/*
 * Drives the phone login screen. It has the model send and check SMS codes, logs in with a code or
 * a one-tap token, and runs a GeeTest captcha before the phone is verified. Results reach the view
 * as Message objects whose what field is 16, 17, 18 or 19, along with toasts and loading-state
 * changes. The GeeTest helper is created in onStart and destroyed in onDestroy, so registerGeetest
 * must run between them. registerResult carries the captcha registration fetched on the button
 * click forward to the later dialog result.
 */
package com.ixbevia.elephent.m_login.presenter

import android.util.Log
import com.hjq.toast.ToastUtils
import com.ixbevia.appbase.ui.mvp.callback.Callbacks
import com.ixbevia.appbase.ui.mvp.m.Message
import com.ixbevia.appbase.utils.ContextUtils
import com.ixbevia.appbase.utils.GsonUtils
import com.ixbevia.appbase.utils.event.EventUtils
import com.ixbevia.appbase.utils.d.SessionManager
import com.ixbevia.appbase.utils.d.UserSession
import com.ixbevia.appbase.widget.LoadingPage
import com.ixbevia.elephent.m_login.R
import com.ixbevia.elephent.m_login.contract.LoginContract
import com.ixbevia.elephent.m_login.model.GeeTestRegisterBean
import com.ixbevia.elephent.m_login.model.GeetestParams
import com.quaremex.lib_analysis.tracking.TrackingUtils
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import org.json.JSONObject

class LoginPresenter : LoginContract.Presenter() {
    /**
     * A new instance is built on each registerGeetest call, and the listener's nested callbacks
     * later read it to attach the registration JSON.
     */
    private var configBean: GT3ConfigBean? = null
    /**
     * This is lateinit, so calling registerGeetest or onDestroy before onStart has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var geeTestUtils: GT3GeetestUtils
    /**
     * Set only when a registration answers with success == 1. Its gtUserId is copied into the
     * verify params in onDialogResult and stays null if no registration succeeded.
     */
    private var registerResult: GeeTestRegisterBean? = null
    val TAG = javaClass.simpleName

    override fun onStart() {
        super.onStart()
        geeTestUtils = GT3GeetestUtils(mView.context)
    }

    override fun userLogin(authCode: String, phone: String) {
        // No loading state is set here because verifyCode sets it first, and loginCallback
        // dismisses it on every outcome.
        mModel.login(authCode, phone, loginCallback())
    }

    /** What a login answer does, from a code (userLogin) or a one-tap token (flashLogin). */
    private fun loginCallback(): Callbacks.Callback<UserSession> {
        return object : Callbacks.Callback<UserSession> {
            override fun onSuccess(session: UserSession?) {
                mView?.dismissLoading()
                // A null session only clears the loading page: nothing is saved, and no event or
                // message is sent.
                if (null != session) {
                    EventUtils.onEvent("LOGIN_SUCCESS")
                    TrackingUtils.setRegisterWithAccountID(session.users.id)
                    // The session is saved before what = 18 is posted, so the view's handler can
                    // already read it.
                    SessionManager.getInstance().saveSession(session)
                    Message.obtain(mView).apply { what = 18 }.sendToTarget()
                }
            }

            /**
             * Unlike onFailure, this sends no toast and no what = 19 message to the view.
             */
            override fun onError() {
                EventUtils.onEvent("LOGIN_FAIL")
                mView?.dismissLoading()
            }

            override fun onFailure(code: Int, message: String?, data: UserSession?) {
                ToastUtils.show(message)
                EventUtils.onEvent("LOGIN_FAIL")
                mView?.dismissLoading()
                Message.obtain(mView).apply { what = 19 }.sendToTarget()
            }
        }
    }

    override fun verifyCode(content: String, phoneNum: String) {
        mView?.setLoadingState(LoadingPage.LoadingState.LOADING)
        // Success chains straight into userLogin with the same code and phone, so the loading page
        // set above stays up until loginCallback dismisses it.
        mModel?.verifySmsCode(content, phoneNum, object : Callbacks.Callback<Boolean> {
            override fun onSuccess(response: Boolean?) {
                userLogin(content, phoneNum)
            }

            override fun onError() {
                mView?.dismissLoading()
            }

            override fun onFailure(code: Int, message: String?, data: Boolean?) {
                ToastUtils.show(message)
                mView?.dismissLoading()
                // When data is null or false, what = 19 is posted. When data is true, the code
                // only shows the toast and clears loading.
                if (data != true) {
                    Message.obtain(mView).apply { what = 19 }.sendToTarget()
                }
            }
        })
    }

    override fun flashLogin(flashToken: String?) {
        mView?.setLoadingState(LoadingPage.LoadingState.LOADING)
        // Shares the callback with userLogin, so a token login ends in the same what = 18 or 19
        // messages.
        mModel.loadUserInfo(loginCallback(), flashToken)
    }

    override fun registerGeetest(phone: String) {
        configBean = GT3ConfigBean()
        // Pattern 1, no cancel on an outside touch and a timeout of 10000 are all set before the
        // listener is attached and init runs below.
        configBean.apply {
            this?.setPattern(1)
            this?.setCanceledOnTouchOutside(false)
            this?.setTimeout(10000)
        }
        configBean!!.setListener(object : GT3Listener() {
            override fun onReceiveCaptchaCode(code: Int) {
                Log.e(TAG, "GT3BaseListener-->onReceiveCaptchaCode-->$code")
            }

            override fun onSuccess(result: String?) {
                Log.e(TAG, "GT3BaseListener-->onSuccess-->$result")
            }

            override fun onClosed(status: Int) {
                Log.e(TAG, "GT3BaseListener-->onClosed-->$status")
            }

            override fun onFailed(error: GT3ErrorBean?) {
                Log.e(TAG, "GT3BaseListener-->onFailed-->$error")
            }

            override fun onButtonClick() {
                Log.e(TAG, "GT3BaseListener-->onButtonClick-->")
                // The SDK calls this after startCustomFlow, and the registration data is fetched
                // from the model only at this point.
                mModel.loadCaptcha(object : Callbacks.Callback<GeeTestRegisterBean> {
                    override fun onSuccess(response: GeeTestRegisterBean?) {
                        response?.let {
                            // Only success == 1 feeds the SDK: the bean is serialized to JSON, set
                            // as the api1 JSON, and then getGeetest opens the challenge. Any other
                            // value, for example 0, goes to onFailure(0, geetest_verify_error,
                            // bean), which toasts that text.
                            if (it.success == 1) {
                                registerResult = it
                                val json = GsonUtils.toJson(it)
                                configBean!!.setApi1Json(JSONObject(json))
                                geeTestUtils.getGeetest()
                            } else {
                                onFailure(it.success, ContextUtils.getString(R.string.geetest_verify_error), it)
                            }
                        }
                    }

                    // On a network error nothing is shown and the challenge is not opened.
                    override fun onError() {
                    }

                    override fun onFailure(code: Int, message: String?, data: GeeTestRegisterBean?) {
                        ToastUtils.show(message)
                    }
                })
            }

            override fun onStatistics(result: String?) {
                Log.e(TAG, "GT3BaseListener-->onStatistics-->$result")
            }

            override fun onDialogResult(result: String?) {
                super.onDialogResult(result)
                // The dialog result string is parsed into GeetestParams and given the gtUserId
                // from the earlier registration before the phone is verified.
                val params = GsonUtils.fromJson<GeetestParams>(result, GeetestParams::class.java)
                params.gtUserId = registerResult?.gtUserId
                mModel.verifyGeetest(phone, params, object : Callbacks.Callback<Boolean> {
                    override fun onSuccess(response: Boolean) {
                        // Every outcome of the verify call ends the SDK flow with
                        // showSuccessDialog. Success posts what = 17 with the Boolean, while error
                        // and failure post what = 16.
                        geeTestUtils.showSuccessDialog()
                        Message.obtain(mView).apply {
                            what = 17
                            obj = response
                        }.sendToTarget()
                    }

                    override fun onError() {
                        ToastUtils.show(R.string.net_error)
                        geeTestUtils.showSuccessDialog()
                        Message.obtain(mView).apply { what = 16 }.sendToTarget()
                    }

                    override fun onFailure(code: Int, message: String?, data: Boolean?) {
                        ToastUtils.show(message)
                        geeTestUtils.showSuccessDialog()
                        // Only failure clears registerResult; onError keeps it, so a retry reuses
                        // the old gtUserId.
                        registerResult = null
                        Message.obtain(mView).apply { what = 16 }.sendToTarget()
                    }
                })
            }

            override fun onDialogReady(version: String?) {
                super.onDialogReady(version)
            }
        })
        // init must receive the fully built config, listener included, before startCustomFlow
        // begins the flow that leads to onButtonClick.
        geeTestUtils.init(configBean)
        geeTestUtils.startCustomFlow()
    }

    override fun getCode(phone: String) {
        mModel.sendSmsCode(phone, object : Callbacks.Callback<Boolean> {
            override fun onSuccess(response: Boolean?) {
                // Posts the same what = 17 as a passed captcha verify, with the send result as
                // obj.
                Message.obtain(mView).apply {
                    what = 17
                    obj = response
                }.sendToTarget()
            }

            // No message is posted on error or failure, so on failure the view sees only the
            // toast.
            override fun onError() {

            }

            override fun onFailure(code: Int, message: String?, data: Boolean?) {
                ToastUtils.show(message)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Requires onStart to have run, since geeTestUtils is lateinit.
        geeTestUtils.destory()
    }
}
