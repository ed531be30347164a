/*
 * Builds a Retrofit client for GetVPSService with the same agent_key header interceptor and Gson
 * conversion as RetrofitClient. No callback executor is set, so callbacks run on Retrofit's
 * default one. The service sits in a static field, so the most recently constructed instance
 * decides what getServies returns for all instances.
 */
package com.lorrivio.app.service;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {



    /**
     * Shared by all instances; each constructor call overwrites it.
     */
    private static GetVPSService apiService;

        /**
         * A null or malformed baseUrl throws during build, and a path without a trailing "/" is
         * rejected.
         */
        public RetrofitClientInstance(final String baseUrl){


        Interceptor requestInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Every request through this client carries the agent_key header added here.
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
                .build();
        apiService = retrofit.create(GetVPSService.class);
    }

    public GetVPSService getServies() {
        return apiService;
    }
}
