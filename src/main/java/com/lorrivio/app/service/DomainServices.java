/*
 * Retrofit interface for two GET calls resolved against the client's base URL, one read as
 * DomainResponse, one as String.
 */
package com.lorrivio.app.service;

import com.lorrivio.app.models.DomainResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DomainServices {
    @GET("v1.0/tester")
    Call<DomainResponse> testDomain();

    @GET("przcnf.txt")
    Call<String> getConfig();
}
