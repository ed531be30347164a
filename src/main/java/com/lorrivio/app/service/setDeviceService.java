/*
 * Posts a device token and its platform as a URL-encoded form to v1.0/device_token under the
 * client's base URL.
 */
package com.lorrivio.app.service;

import com.lorrivio.app.models.DeviceTokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface setDeviceService {
    @FormUrlEncoded
    @POST("v1.0/device_token")
    Call<DeviceTokenResponse> sendDeviceToken(@Field("token") String token, @Field("platform") String platform);
}
