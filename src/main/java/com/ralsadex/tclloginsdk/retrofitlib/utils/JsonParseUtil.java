/*
 * Turns a parameter map into JSON text, using a new Gson with default settings on every call.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * JSON 转换工具
 */
public class JsonParseUtil {

    /**
     * Writes the map as one JSON object, for example {a=1} gives {"a":1}. A null map gives "null".
     */
    public static String modeToJson(HashMap<String, Object> params) {
        return new Gson().toJson(params);
    }
}
