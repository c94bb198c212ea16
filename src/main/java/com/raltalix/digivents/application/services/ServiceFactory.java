/*
 * Holds the single Retrofit client and Gson instance and runs calls synchronously, turning HTTP
 * error statuses into exceptions.
 */
package com.raltalix.digivents.application.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    // The server's JSON names are UpperCamelCase ("Id", "IdObject").
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create();
    /**
     * Null until init runs.
     */
    private static DigiventsApi service;

    public static void init(String baseUrl) {
        service = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GSON)).build().create(DigiventsApi.class);
    }

    public static DigiventsApi getService() {
        return service;
    }

    // The response of a call that the server answered with success; otherwise it throws.
    public static <T> Response<T> execute(Call<T> call) throws Exception {
        // Blocks the calling thread, so it must not run on the main thread; for example, status
        // 404 throws an Exception whose message starts with "404".
        Response<T> res = call.execute();
        if (!res.isSuccessful()) throw new Exception(res.code() + " " + res.message());
        return res;
    }
}
