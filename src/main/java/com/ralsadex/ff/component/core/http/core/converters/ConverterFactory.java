/*
 * Picks a JSON or XML converter per Retrofit method from its Protocol annotation, using Simple XML
 * for "xml" and the project's lenient Gson factory for "json" and for everything else. Request
 * bodies and response bodies follow the same rule, so one method speaks one format in both
 * directions.
 */
package com.ralsadex.ff.component.core.http.core.converters;

import com.ralsadex.ff.component.core.http.core.annotation.Protocol;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ConverterFactory extends Converter.Factory {

    private static final String TAG = "ConverterFactory";

    /**
     * Both delegates are built once per ConverterFactory and reused for every method it serves.
     */
    private final Converter.Factory xmlFactory = SimpleXmlConverterFactory.create();
    private final Converter.Factory jsonFactory = GsonConverterFactory.create();

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The first Protocol annotation whose value is json or xml decides; a Protocol with any
        // other value is skipped and the scan goes on, and with no match the JSON converter is
        // used.
        for (Annotation methodAnnotation : methodAnnotations) {
            if(methodAnnotation instanceof Protocol){
                String protocol = ((Protocol) methodAnnotation).value();
                if("json".equals(protocol)){
                    return jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
                }else if("xml".equals(protocol)){
                    return xmlFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
                }
            }
        }
        return jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);

    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {

        // Retrofit passes the method's annotations here, so the same Protocol lookup applies to
        // responses.
        for (Annotation methodAnnotation : annotations) {
            if(methodAnnotation instanceof Protocol){
                String protocol = ((Protocol) methodAnnotation).value();
                if("json".equals(protocol)){
                    return jsonFactory.responseBodyConverter(type, annotations, retrofit);
                }else if("xml".equals(protocol)){
                    return xmlFactory.responseBodyConverter(type, annotations, retrofit);
                }
            }
        }

        return jsonFactory.responseBodyConverter(type, annotations, retrofit);

    }


}
