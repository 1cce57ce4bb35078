package com.ixbevia.elephent.m_login.model

import com.google.gson.annotations.SerializedName

/**
 * The captcha registration ("API1") answer of geetestRegisterUrl: success 1 means the captcha can run.
 * Its JSON is handed to the Geetest SDK as is.
 */
class GeeTestRegisterBean(
    var success: Int = 0,
    var gt: String? = null,
    var challenge: String? = null,
    @SerializedName("new_captcha") var newCaptcha: Boolean = false,
    var gtUserId: String? = null
)

/** LoginModel's name for the same registration answer. */
typealias CaptchaResult = GeeTestRegisterBean
