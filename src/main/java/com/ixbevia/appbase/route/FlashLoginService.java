/*
 * A routable provider that starts one-tap login and reports its outcome as a string code.
 */
package com.ixbevia.appbase.route;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @desc: 一键登录
 **/
public interface FlashLoginService extends IProvider {
  void requestFlashLogin(FlashLoginCallback callback);

  public interface FlashLoginCallback {
    void onResult(String code);
  }

}
