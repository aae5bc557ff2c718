/*
 * Parses a response body into T with a Gson TypeAdapter, insists the whole JSON document was
 * consumed, then runs HttpCore's ApiErrorFilter list so a parsed but error-carrying result is
 * thrown as an ApiException. The body is closed in every case, including when parsing or a filter
 * throws.
 */
package com.ralsadex.ff.component.core.http.core.converters;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.ralsadex.ff.component.core.http.api.ApiErrorFilter;
import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.exception.ApiException;
import com.ralsadex.ff.component.utils.common.LogUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T>{
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        long st = System.currentTimeMillis();
        JsonReader jsonReader = gson.newJsonReader(value.charStream());

        try {
            T result = adapter.read(jsonReader);
            LogUtils.e("-> json解析耗时："+ (System.currentTimeMillis() - st));
            // Trailing content after the first value, e.g. {}{}, makes the conversion fail rather
            // than silently ignoring the rest.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            // 数据正常获取时过滤错误数据
            for (ApiErrorFilter apiErrorFilter : HttpCore.getInstance().getFilters()) {
                // Only the first filter that claims the result's type is consulted: its exception
                // is thrown, or if it returns null the loop stops and the result is returned.
                if (apiErrorFilter.instanceOf(result)) {
                    ApiException exception = apiErrorFilter.create(result);
                    if (exception != null) {
                        throw exception;
                    }
                    break;
                }
            }
            return result;

        } finally {
            value.close();
        }
    }
}
