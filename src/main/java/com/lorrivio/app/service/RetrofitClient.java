/*
 * Builds a Retrofit client for setDeviceService against a given base URL. Each request passes
 * through an OkHttp interceptor that adds a fixed agent_key header, and Gson converts the bodies.
 * The service is kept in a static field, so building any RetrofitClient replaces what getServies
 * returns on every instance.
 */
package com.lorrivio.app.service;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Static, so the last constructed client decides which base URL every instance's getServies
     * uses.
     */
    private static setDeviceService apiService;

    /**
     * Retrofit rejects a base URL whose path does not end in "/", throwing
     * IllegalArgumentException.
     */
    public RetrofitClient(final String baseUrl) {
        Interceptor requestInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The original request is immutable; a copy with the added header is built and
                // sent on in its place.
                Request newRequest = originalRequest.newBuilder()
                        .addHeader("agent_key", "YOUR_AGENT_KEY")
                        .build();

                return chain.proceed(newRequest);
            }
        };

        OkHttpClient.Builder okclient = new OkHttpClient.Builder();
        okclient.addInterceptor(requestInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okclient.build())
                // The adapter's callbacks touch views: run them on the main thread, as on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // Retrofit generates the implementation of the interface's annotated methods from this
        // configuration.
        apiService = retrofit.create(setDeviceService.class);
    }

    public setDeviceService getServies() {
        return apiService;
    }
}
