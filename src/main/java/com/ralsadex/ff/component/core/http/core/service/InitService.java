package com.ralsadex.ff.component.core.http.core.service;

import retrofit2.Call;
import retrofit2.y.f_2;

public interface InitService {
    /**
     * Call<String> needs a converter that can produce String bodies.
     */
    @f_2("/init")
    Call<String> init();
}
