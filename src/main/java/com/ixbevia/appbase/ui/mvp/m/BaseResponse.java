package com.ixbevia.appbase.ui.mvp.m;

import com.ixbevia.lib_common.ui.mvp.model.ApiResult;

/**
 * The server's envelope {code, msg, data}: lib_common's ApiResult under appbase's name.
 */
public class BaseResponse<T> extends ApiResult<T> {
}
