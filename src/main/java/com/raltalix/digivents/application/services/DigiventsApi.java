/*
 * Retrofit description of the server's HTTP endpoints; paths are relative to the base URL passed
 * to ServiceFactory.init, and bodies are converted with its Gson.
 */
package com.raltalix.digivents.application.services;

import com.google.gson.JsonElement;
import com.raltalix.digivents.domain.models.EvtUser;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DigiventsApi {
    @POST("login")
    Call<ServiceResponse<EvtUser>> login(@Body Map<String, String> credentials);

    @POST("export/{model}")
    Call<ServiceResponse<JsonElement>> export(@HeaderMap Map<String, String> headers, @Path("model") String model, @Body Map<String, Object> params);

    @POST("user/save")
    Call<ServiceResponse<EvtUser>> saveUser(@Header("Cookie") String cookie, @Body EvtUser user);

    /**
     * Cookie values are the session cookie kept by PrefHelper.authCookie.
     */
    @GET("recentchats")
    Call<ServiceResponse<List<Long>>> recentChats(@Header("Cookie") String cookie);

    @POST("mediolanum/registration")
    Call<ServiceResponse<Boolean>> traceRegistration(@Header("Cookie") String cookie, @Body Map<String, Object> registration);

    @GET("wow")
    Call<ResponseBody> wowMedia(@Header("Cookie") String cookie);
}
