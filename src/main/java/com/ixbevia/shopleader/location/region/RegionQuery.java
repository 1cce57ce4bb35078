/*
 * Looks up region data for a coordinate by sending an OkGo GET to RegionApi.REGION_URL with lat
 * and lng as query parameters. Results come back through RegionCallback. A response whose message
 * list has a non-null first entry is copied into a new CityItem carrying the queried coordinates.
 * Any other response, or a failed request that was not cancelled, gives onRegionFailed with an
 * empty CityItem.
 */
package com.ixbevia.shopleader.location.region;

import com.ixbevia.appbase.bean.CityItem;
import com.ixbevia.appbase.bean.CityListResponse;
import com.ixbevia.appbase.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * 根据经纬度查询区域信息
 */

public class RegionQuery {

    public interface RegionCallback {
        void onRegionFound(@NotNull CityItem cityItem);
        void onRegionFailed(@NotNull CityItem cityItem);
    }

    /**
     * 开始查询区域
     * lat 纬度
     * lng 经度
     */
    public static void requestRegion(double lat, double lng, RegionCallback callback) {
        // The request runs asynchronously, so requestRegion returns before either callback method
        // runs.
        GetRequest<CityListResponse> request = OkGo.get(RegionApi.REGION_URL);
        request.params("lat", lat);
        request.params("lng", lng);
        // 请求接口
        request.execute(new JsonCallback<CityListResponse>() {
            @Override
            public void onSuccess(Response<CityListResponse> response) {
                CityListResponse body = response.body();
                if (body != null && body.getMessage() != null &&
                        !body.getMessage().isEmpty()
                        && body.getMessage().get(0) != null) {
                    // 解析成功
                    CityListResponse.RegionEntry cityListItem = body.getMessage().get(0);
                    CityItem cityItem = new CityItem();
                    // Only the first entry is used; after fillRecord copies its fields, lat and
                    // lng are set to the queried values, so the item always holds the request
                    // point.
                    cityListItem.fillRecord(cityItem);
                    cityItem.setLng(lng);
                    cityItem.setLat(lat);
                    // A null callback is allowed; the result is then simply dropped.
                    if (callback != null) {
                        callback.onRegionFound(cityItem);
                    }
                } else {
                    // 解析失败
                    if (callback != null) {
                        callback.onRegionFailed(new CityItem());
                    }
                }
            }

            @Override
            public void onError(Response<CityListResponse> response) {
                super.onError(response);
                Call call = response.getRawCall();
                // A missing or cancelled call gets no callback at all, so callers must not wait
                // for one after cancelling.
                if (call == null || call.isCanceled()) {
                    // 请求为空或已取消时不回调错误
                    return;
                }
                if (callback != null) {
                    callback.onRegionFailed(new CityItem());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
