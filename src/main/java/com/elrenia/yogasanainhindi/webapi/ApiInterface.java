/*
 * Declares the one backend call: a form-encoded POST of the device's id, type and token and the
 * app id to save_device_info, relative to ApiClient's base URL. The response body comes back raw.
 */
package com.elrenia.yogasanainhindi.webapi;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's backend. A null field is left out of the form.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("save_device_info")
    Call<ResponseBody> saveDeviceInfo(@Field("device_id") String deviceId,
                                      @Field("device_type") String deviceType,
                                      @Field("device_token") String deviceToken,
                                      @Field("app_id") String appId);
}
