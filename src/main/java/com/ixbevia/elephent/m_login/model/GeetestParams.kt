package com.ixbevia.elephent.m_login.model

import com.google.gson.annotations.SerializedName

/** The result of a passed captcha (the SDK's onDialogResult JSON), sent with the SMS code request. */
class GeetestParams(
    @SerializedName("geetest_challenge") var gtChallenge: String? = null,
    @SerializedName("geetest_seccode") var gtSeccode: String? = null,
    @SerializedName("geetest_validate") var gtValidate: String? = null,
    var gtUserId: String? = null
)
