/*
 * Adapts a Gson instance into Retrofit request and response converters, looking up a TypeAdapter
 * for each declared type and wrapping it in the project's Gson body converters.
 */
package com.ralsadex.ff.component.core.http.core.converters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.ff.component.utils.common.GsonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Null is refused up front so every converter this factory returns has a usable Gson.
        if (gson == null) {
            throw new NullPointerException("gson is null");
        }
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        // Derives a lenient copy of the shared GsonUtils instance, so relaxed JSON such as
        // unquoted names is accepted without changing the shared Gson's settings.
        return create(GsonUtils.getGson().newBuilder().setLenient().create());
    }


    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }


    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }


}
