/*
 * Retrofit endpoint: GET /init, with the response body read as a String.
 */
package com.ralsadex.ff.component.core.http.core.service;

import retrofit2.Call;
import retrofit2.http.GET;

public interface InitService {
    @GET("/init")
    Call<String> init();
}
