package com.ixbevia.elephent.m_login

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.appbase.route.FlashLoginService
import com.ixbevia.appbase.route.RouteNavigator
import com.ixbevia.appbase.route.RoutePaths
import com.ixbevia.appbase.utils.d.SessionManager

/**
 * 一键登录: brings up the login screen. No carrier one-tap SDK is named, so the one-tap credential is the stored
 * session's token, which the screen hands to LoginPresenter.flashLogin; without one the screen logs in by SMS code.
 * The result reaches the caller as the LOGIN_SUCCESS / LOGIN_FAIL event.
 */
@Route(path = RoutePaths.FLASH_LOGIN_MANAGER_PATH)
class FlashLoginManager : FlashLoginService {
  companion object {
    /** Bundle key of the one-tap token that LoginActivity hands to LoginPresenter.flashLogin. */
    const val FLASH_TOKEN = "flash_token"
  }

  override fun init(context: Context?) {}

  override fun requestFlashLogin(callback: FlashLoginService.FlashLoginCallback?) {
    val bundle = Bundle()
    SessionManager.getInstance().token?.let { bundle.putString(FLASH_TOKEN, it) }
    RouteNavigator.navigateWithBundle(RoutePaths.LOGIN_ACTIVITY_PATH, bundle)
  }
}
