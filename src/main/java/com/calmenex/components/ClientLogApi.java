/*
 * Retrofit interface that posts form fields data and md5 to the relative path client_logging, with
 * the response body parsed into a map.
 */
package com.calmenex.components;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ClientLogApi {
    @FormUrlEncoded
    @POST("client_logging")
    Call<HashMap<String, Object>> uploadLog(@Field("data") String data,
                                            @Field("md5") String md5);
}
