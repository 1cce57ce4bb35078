/*
 * Registered with ARouter, it keeps the application context taken from the context given to init.
 */
package com.ixbevia.elephent.m_login

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixbevia.appbase.route.ApplicationService

@Route(path = "/login/ApplicationService")
class LoginApplicationService : ApplicationService {
  /**
   * Reading it before init gets a non-null context throws UninitializedPropertyAccessException.
   */
  lateinit var application: Context

  override fun init(context: Context?) {
    context?.let {
      if (it.applicationContext != null) {
        application = it.applicationContext
      }
    }
  }
}
