/*
 * Returns null for a response whose body declares a length of zero, and hands every other body,
 * including one of unknown length (-1), to the next converter Retrofit would have picked.
 */
package com.ralsadex.ff.component.core.http.core.converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonNullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The delegate is the first factory registered after this one that accepts the type.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return (Converter<ResponseBody, Object>) value -> {
            if (value.contentLength() == 0) return null;
            return delegate.convert(value);
        };
    }
}
