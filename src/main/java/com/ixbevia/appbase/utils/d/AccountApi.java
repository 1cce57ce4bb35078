/*
 * Wraps two server calls built with HttpRequest, both with caching turned off: a status check that
 * reduces its response to a yes/no for the small callback below, and an entry query that hands its
 * typed response straight to the caller's callback.
 */
package com.ixbevia.appbase.utils.d;

import androidx.annotation.NonNull;

import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.bean.EntryResponse;
import com.ixbevia.appbase.bean.SpecialResponse;
import com.ixbevia.appbase.http.HttpRequest;

public class AccountApi {
    /**
     * onResult(false) covers both an empty response and a server-reported failure, while onError
     * is kept for requests that end in an error.
     */
    public interface ResultCallback {
        void onResult(boolean success);

        void onError();
    }

    /**
     * 检查状态，有内容时回调 true
     */
    public static void checkStatus(@NonNull ResultCallback callback) {
        new HttpRequest.RequestBuilder().setUrl(AppConstants.ApiUrls.tbkCheckUrl)
                .setUseCache(false).build().post(new com.ixbevia.appbase.http.ResultCallback<SpecialResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(SpecialResponse content) {
                // Reports true only when both the response and its content are present.
                if (content != null && content.getContent() != null) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }

            @Override
            public void onFailed(int code, String msg, SpecialResponse extra) {
                callback.onResult(false);
            }

            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 按商品 ID 和入口码查询
     */
    public static void queryGoodsEntry(String goodsId, String entryCode, com.ixbevia.appbase.http.ResultCallback<EntryResponse> callback) {
        // Sends a GET with goodsId and entryCode as parameters, and every outcome goes to the
        // caller's callback unchanged.
        new HttpRequest.RequestBuilder().setUrl(AppConstants.ApiUrls.tbkCreatePwdUrl)
                .setUseCache(false).addParam("goodsId", goodsId).addParam("entryCode", entryCode).build().get(callback);
    }
}
