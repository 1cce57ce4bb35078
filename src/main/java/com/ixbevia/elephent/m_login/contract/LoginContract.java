/*
 * Declares the login screen's MVP contract. Model lists the asynchronous requests, each answering
 * through a BaseMvpContract.CallBack instead of a return value. Presenter holds the screen and the
 * model for the login actions its subclasses implement. mView and mModel stay null until
 * attachView runs and become null again after onDestroy.
 */
package com.ixbevia.elephent.m_login.contract;

import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.ui.mvp.b.BaseLifecycle;
import com.ixbevia.appbase.ui.mvp.contract.BaseMvpContract;
import com.ixbevia.appbase.ui.mvp.m.BaseModel;
import com.ixbevia.appbase.utils.d.UserSession;
import com.ixbevia.elephent.m_login.model.GeeTestRegisterBean;
import com.ixbevia.elephent.m_login.model.GeetestParams;

/**
 * 登录 MVP: the model's requests (Model, implemented by LoginModel) and the presenter the login screen owns.
 */
public interface LoginContract {

    /**
     * Each request reports its outcome later through the given callback. A caller must not expect
     * the result to be ready when the method returns.
     */
    interface Model extends BaseModel {
        void loadUserInfo(BaseMvpContract.CallBack<UserSession> callBack, String flashToken);

        void verifyGeetest(String phone, GeetestParams result, BaseMvpContract.CallBack<Boolean> callBack);

        void loadCaptcha(BaseMvpContract.CallBack<GeeTestRegisterBean> callBack);

        void sendSmsCode(String phone, BaseMvpContract.CallBack<Boolean> callBack);

        void verifySmsCode(String code, String phone, BaseMvpContract.CallBack<Boolean> callBack);

        void login(String code, String phone, BaseMvpContract.CallBack<UserSession> callBack);
    }

    abstract class Presenter implements BaseLifecycle {
        protected ViewHost mView;
        protected Model mModel;

        /** Binds the screen and its model, then starts the presenter. */
        public void attachView(ViewHost view, Model model) {
            mView = view;
            mModel = model;
            // onStart runs only after both fields are set, so an override may use mView and
            // mModel.
            onStart();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onDestroy() {
            // A presenter destroyed before attachView, or destroyed twice, has no model. The check
            // skips the call in that case.
            if (mModel != null) {
                mModel.onDestroy();
            }
            // Dropping both references releases the screen; any later action finds them null.
            mModel = null;
            mView = null;
        }

        public abstract void userLogin(String authCode, String phone);

        public abstract void verifyCode(String content, String phoneNum);

        public abstract void flashLogin(String flashToken);

        public abstract void registerGeetest(String phone);

        public abstract void getCode(String phone);
    }
}
