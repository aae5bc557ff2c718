/*
 * Wraps one shared Gson instance for converting objects to and from JSON.
 */
package com.ralsadex.ff.component.utils.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * <pre>
 *     desc   : Gson 相关工具类；共享的 Gson 输出 null 字段，不转义 HTML 字符。
 * </pre>
 */
public final class GsonUtils {

    /**
     * Built once at class load; Gson instances can be shared across threads, so this one serves
     * every call.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Use this overload for generic targets, where a Class object would lose the type arguments.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * @return the type of Map&lt;keyType, valueType&gt;
     */
    public static Type getMapType(Type keyType, Type valueType) {
        // For example, getMapType(String.class, Integer.class) gives the Type of Map<String,
        // Integer>, which can then be passed to fromJson.
        return TypeToken.getParameterized(Map.class, keyType, valueType).getType();
    }
}
